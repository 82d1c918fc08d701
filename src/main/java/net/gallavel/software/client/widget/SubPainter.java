/*
 * Base for drawing helpers: subclasses draw with one shared anti-aliased Paint, which keeps a
 * fixed default color until setColor changes it, with or without alpha.
 */
package net.gallavel.software.client.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 绘图抽象画笔
 */
public abstract class SubPainter {
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SubPainter() {
        mPaint.setColor(0xFFFF0000);
    }

    public void setColor(int color){
        mPaint.setColor(color);
    }

    public abstract void draw(Canvas canvas);

    public abstract void draw(Canvas canvas, float alpha);
}
