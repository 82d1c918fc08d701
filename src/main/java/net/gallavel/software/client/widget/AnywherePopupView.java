package net.gallavel.software.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup holding a custom view, shown next to the anchor view at the point of the screen where
 * it was touched last, or at the anchor's centre when it has not been touched since it became the
 * anchor. It flips left and up where it would leave the screen. A touch outside closes it.
 */
public class AnywherePopupView extends FrameLayout {

    private final PopupWindow popupWindow;
    private View anchorView;
    private float touchRawX = -1;
    private float touchRawY = -1;

    public AnywherePopupView(Context context) {
        this(context, null);
    }

    public AnywherePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCustomView(View view) {
        removeAllViews();
        if (view != null) addView(view);
    }

    /**
     * The view the popup is shown for; its next touches decide where the popup appears.
     */
    public void setAnchorView(View anchorView) {
        if (this.anchorView != anchorView) {
            touchRawX = -1;
            touchRawY = -1;
        }
        this.anchorView = anchorView;
        if (anchorView != null) {
            anchorView.setOnTouchListener((v, event) -> {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                return false;
            });
        }
    }

    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null) return;
        int x = (int) touchRawX;
        int y = (int) touchRawY;
        if (touchRawX < 0 || touchRawY < 0) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            x = location[0] + anchorView.getWidth() / 2;
            y = location[1] + anchorView.getHeight() / 2;
        }
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (x + getMeasuredWidth() > metrics.widthPixels) x = Math.max(0, x - getMeasuredWidth());
        if (y + getMeasuredHeight() > metrics.heightPixels) y = Math.max(0, y - getMeasuredHeight());
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, x, y);
        }
    }
}
