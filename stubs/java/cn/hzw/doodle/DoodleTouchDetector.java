// Stand-in for the Doodle library (not served by the Maven registry): turns the view's touch events into
// taps and drags for a DoodleOnTouchGestureListener (one finger; further fingers are ignored).
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener listener;
    private final int touchSlop;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    DoodleOnTouchGestureListener getListener() {
        return listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    listener.onScrollBegin(downX, downY);
                }
                if (dragging) {
                    listener.onScroll(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                if (dragging) {
                    listener.onScrollEnd(event.getX(), event.getY());
                } else {
                    listener.onSingleTap(event.getX(), event.getY(), (int) event.getRawX(), (int) event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (tracking && dragging) {
                    listener.onScrollEnd(event.getX(), event.getY());
                }
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }
}
