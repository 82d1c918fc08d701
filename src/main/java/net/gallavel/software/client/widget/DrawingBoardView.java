package net.gallavel.software.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows a drawing stretched over the whole view (its container is sized to the drawing's aspect
 * ratio) and lets the user mark one point on it with a tap. Points are given as ratios of the
 * view's width and height (0 to 1), the way markers store them; a tap moves the dot and reports
 * the new ratios to the dot listener.
 */
public class DrawingBoardView extends AppCompatImageView {

    private SubPainter dot;
    private float dotX = -1;
    private float dotY = -1;
    private DotListener dotListener;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setDotListener(DotListener dotListener) {
        this.dotListener = dotListener;
    }

    /**
     * Places the dot at the given ratios without telling the listener, e.g. to show a stored
     * marker.
     */
    public void simulateClick(float xRatio, float yRatio) {
        dotX = xRatio;
        dotY = yRatio;
        dot = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 0 || getHeight() <= 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) return true;
                simulateClick(x / getWidth(), y / getHeight());
                if (dotListener != null) dotListener.onDot(dotX, dotY);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotX < 0 || dotY < 0) return;
        if (dot == null) dot = new CirclePainter(dotX * getWidth(), dotY * getHeight());
        dot.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dot is placed again for the new size.
        dot = null;
    }

    public interface DotListener {
        /**
         * The tapped point as ratios of the width and height.
         */
        void onDot(float cx, float cy);
    }
}
