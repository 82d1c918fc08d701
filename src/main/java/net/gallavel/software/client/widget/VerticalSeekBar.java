/*
 * Stands the stock seek bar upright: measure and size callbacks swap width and height so the
 * superclass lays out its track along the view's height, and onDraw rotates the canvas to match.
 * Touches bypass the superclass entirely; onTouchEvent maps the finger's height to progress itself
 * and calls the start and stop callbacks of the listener it keeps.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * A SeekBar drawn and dragged vertically: 0 at the bottom, max at the top.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept here because the custom touch handling has to call the start and stop callbacks that
     * the superclass would otherwise call.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go in swapped and the result is swapped back, so the superclass measures a
        // horizontal bar whose length is the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the superclass lays out its track along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A quarter turn counter-clockwise and a shift by the height bring the horizontal drawing
        // back into view with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position is computed for the rotated size, so it must be laid out again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                // Stops a scrolling parent from taking over the vertical drag.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event);
                setPressed(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                // Other actions, such as a second finger, are consumed with no effect.
                return true;
        }
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // No usable height, for example before layout, so nothing is computed.
        if (available <= 0) return;
        // Measured up from the bottom padding: height 200 with 10 px padding top and bottom,
        // touched at y 55, gives 135 of 180, a ratio of 0.75 and, with max 100, progress 75.
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        float ratio = Math.max(0f, Math.min(1f, fromBottom / available));
        int progress = Math.round(ratio * getMax());
        // setProgress is called only on a change, since each call runs onSizeChanged again.
        if (progress != getProgress()) setProgress(progress);
    }
}
