// Stand-in for HorizontalRefreshLayout (not served by the Maven registry): a layout wrapping one horizontally
// scrolling content view. Pulling the content away from its left or right edge past the header width (or
// startAutoRefresh) shows that edge's header and calls the RefreshCallBack; onRefreshComplete puts it back.
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays out one content child with an optional header on each side, all shifted horizontally by one
 * shared offset. Each header sits just outside its edge of the content, so a positive offset
 * reveals the START header and a negative one reveals the END header. Touch handling picks a side
 * once a horizontal move passes the touch slop while the content cannot scroll any further that
 * way, then sets the offset to half the finger travel. Releasing at or past the header width, or
 * calling startAutoRefresh, enters the refreshing state and calls the callback; onRefreshComplete
 * sets the offset back to zero.
 */
public class HorizontalRefreshLayout extends ViewGroup {
    public static final int START = 0;
    public static final int END = 1;

    private static final int IDLE = 0;
    private static final int DRAGGING = 1;
    private static final int REFRESHING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int headerWidth;

    private RefreshCallBack refreshCallback;
    private final RefreshHeader[] headers = new RefreshHeader[2];
    private final View[] headerViews = new View[2];
    private int state = IDLE;
    private int refreshSide = -1;
    private int offset;

    private float downX;
    private float startX;
    private int dragSide = -1;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerWidth = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.refreshCallback = callback;
    }

    /** startOrEnd: START for the left edge, END for the right edge. */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        if (startOrEnd != START && startOrEnd != END) {
            throw new IllegalArgumentException("startOrEnd must be START or END");
        }
        if (headerViews[startOrEnd] != null) {
            removeView(headerViews[startOrEnd]);
        }
        headers[startOrEnd] = header;
        View view = header.getView(this);
        headerViews[startOrEnd] = view;
        addView(view, new LayoutParams(headerWidth, LayoutParams.MATCH_PARENT));
    }

    /** Shows that edge's header as refreshing and calls the matching callback. */
    public void startAutoRefresh(int leftOrRight) {
        if (state == REFRESHING || (leftOrRight != START && leftOrRight != END)) {
            return;
        }
        // The refresh is posted, so state becomes refreshing only on a later main-thread task. Two
        // calls made before it runs both post, and startRefresh's own check drops the second one.
        handler.post(() -> startRefresh(leftOrRight));
    }

    public void onRefreshComplete() {
        int side = refreshSide;
        state = IDLE;
        refreshSide = -1;
        setOffset(0);
        if (side >= 0 && headers[side] != null) {
            headers[side].onReset(headerViews[side]);
        }
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    private void startRefresh(int side) {
        if (state == REFRESHING) {
            return;
        }
        state = REFRESHING;
        refreshSide = side;
        setOffset(side == START ? headerWidth : -headerWidth);
        if (headers[side] != null) {
            headers[side].onRefreshing(headerViews[side]);
        }
        if (refreshCallback != null) {
            if (side == START) {
                refreshCallback.onLeftRefreshing();
            } else {
                refreshCallback.onRightRefreshing();
            }
        }
    }

    private void setOffset(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    private boolean isHeader(View child) {
        return child == headerViews[START] || child == headerViews[END];
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isHeader(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (content != null && content.getVisibility() != GONE) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        for (View header : headerViews) {
            if (header != null) {
                header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        int contentWidth = 0;
        if (content != null && content.getVisibility() != GONE) {
            contentWidth = content.getMeasuredWidth();
            content.layout(left + offset, top, left + offset + contentWidth, top + content.getMeasuredHeight());
        }
        if (headerViews[START] != null) {
            View header = headerViews[START];
            header.layout(left + offset - header.getMeasuredWidth(), top, left + offset, top + header.getMeasuredHeight());
        }
        if (headerViews[END] != null) {
            View header = headerViews[END];
            int x = left + offset + contentWidth;
            header.layout(x, top, x + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        }
    }

    // ---- pulling ----

    private int pullSide(float dx) {
        if (!isEnabled() || state == REFRESHING) {
            return -1;
        }
        View content = content();
        if (dx > touchSlop && headers[START] != null && (content == null || !content.canScrollHorizontally(-1))) {
            return START;
        }
        if (dx < -touchSlop && headers[END] != null && (content == null || !content.canScrollHorizontally(1))) {
            return END;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragSide = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragSide < 0) {
                    dragSide = pullSide(ev.getX() - downX);
                    startX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragSide >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return isEnabled() && state != REFRESHING;
            case MotionEvent.ACTION_MOVE:
                if (dragSide < 0) {
                    dragSide = pullSide(ev.getX() - downX);
                    startX = ev.getX();
                }
                if (dragSide >= 0) {
                    state = DRAGGING;
                    float pulled = (ev.getX() - startX) / 2;
                    int distance = (int) (dragSide == START ? Math.max(0, pulled) : Math.max(0, -pulled));
                    setOffset(dragSide == START ? distance : -distance);
                    headers[dragSide].onDragging(distance / (float) headerWidth, headerViews[dragSide]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragSide >= 0) {
                    int side = dragSide;
                    dragSide = -1;
                    if (Math.abs(offset) >= headerWidth && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = IDLE;
                        startRefresh(side);
                    } else {
                        state = IDLE;
                        setOffset(0);
                        headers[side].onReset(headerViews[side]);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
