/*
 * Paints a red circle of 8 dp radius at the point given to the constructor, using the paint
 * inherited from SubPainter; the scaled draw variant paints nothing.
 */
package net.gallavel.software.client.widget;

import android.graphics.Canvas;
import android.graphics.Color;

import com.blankj.utilcode.util.SizeUtils;

public class CirclePainter extends SubPainter {
    private float touchX;
    private float touchY;

    public CirclePainter(float x, float y) {
        this.touchX = x;
        this.touchY = y;
        mPaint.setColor(Color.RED);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(touchX, touchY, SizeUtils.dp2px(8), mPaint);
    }

    @Override
    public void draw(Canvas canvas, float scale) {

    }
}
