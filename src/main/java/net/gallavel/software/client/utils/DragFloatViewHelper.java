package net.gallavel.software.client.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a floating copy of the dragged item(s) under the finger while a drag runs, with a title
 * line telling where a drop would go. The copy lives in the activity's content frame and follows
 * the raw (screen) coordinates given to updateView.
 */
public class DragFloatViewHelper {

    private boolean drag;
    private ViewGroup container;
    private LinearLayout floatView;
    private TextView titleView;

    public boolean isDrag() {
        return drag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    /**
     * Builds the floating copy from touchView, scaled by scale, centred on (rawX, rawY). When
     * isMulti is set and several views are dragged, their number is shown too.
     */
    public void createView(List<View> itemViews, View touchView, float rawX, float rawY, float scale, boolean isMulti) {
        removeView();
        if (touchView == null) return;
        View root = touchView.getRootView();
        View content = root.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            container = (ViewGroup) content;
        } else if (root instanceof ViewGroup) {
            container = (ViewGroup) root;
        } else {
            return;
        }

        floatView = new LinearLayout(touchView.getContext());
        floatView.setOrientation(LinearLayout.VERTICAL);
        floatView.setGravity(Gravity.CENTER_HORIZONTAL);
        floatView.setAlpha(0.85f);

        titleView = new TextView(touchView.getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(12, 4, 12, 4);
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(0xCC000000);
        titleBackground.setCornerRadius(8f);
        titleView.setBackground(titleBackground);
        titleView.setVisibility(View.GONE);
        floatView.addView(titleView);

        Bitmap snapshot = WaterMarkerUtils.getViewBitMap(touchView);
        if (snapshot != null) {
            ImageView imageView = new ImageView(touchView.getContext());
            imageView.setImageBitmap(snapshot);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            floatView.addView(imageView, new LinearLayout.LayoutParams(
                    Math.max(1, (int) (snapshot.getWidth() * scale)), Math.max(1, (int) (snapshot.getHeight() * scale))));
        }
        if (isMulti && itemViews != null && itemViews.size() > 1) {
            TextView countView = new TextView(touchView.getContext());
            countView.setTextColor(Color.WHITE);
            countView.setBackgroundColor(0xCCFF5722);
            countView.setPadding(12, 2, 12, 2);
            countView.setText(itemViews.size() + "张");
            floatView.addView(countView);
        }
        container.addView(floatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateView((int) rawX, (int) rawY);
    }

    /**
     * Shows text above the floating copy.
     */
    public void setTitleText(String text) {
        if (titleView == null) return;
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the floating copy so that its centre is at the given screen point.
     */
    public void updateView(int rawX, int rawY) {
        if (floatView == null || container == null) return;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        floatView.measure(spec, spec);
        int[] origin = new int[2];
        container.getLocationOnScreen(origin);
        floatView.setTranslationX(rawX - origin[0] - floatView.getMeasuredWidth() / 2f);
        floatView.setTranslationY(rawY - origin[1] - floatView.getMeasuredHeight() / 2f);
    }

    /**
     * Ends the drag and removes the floating copy.
     */
    public void stopDrag() {
        drag = false;
        removeView();
    }

    private void removeView() {
        if (floatView != null && container != null) {
            container.removeView(floatView);
        }
        floatView = null;
        titleView = null;
        container = null;
    }
}
