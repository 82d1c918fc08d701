// Stand-in for HorizontalRefreshLayout (not served by the Maven registry): an edge header showing a spinning progress circle.
package xiao.free.horizontalrefreshlayout.refreshhead;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import xiao.free.horizontalrefreshlayout.RefreshHeader;

/**
 * Builds a frame holding a centred 36 dp progress bar that fades in with the pull fraction, is
 * fully shown while refreshing and hides on reset.
 */
public class MaterialRefreshHeader implements RefreshHeader {
    private final int startOrEnd;
    private ProgressBar progressBar;

    /** startOrEnd: HorizontalRefreshLayout.START (left) or END (right). */
    public MaterialRefreshHeader(int startOrEnd) {
        this.startOrEnd = startOrEnd;
    }

    public int getStartOrEnd() {
        return startOrEnd;
    }

    @Override
    public View getView(ViewGroup container) {
        FrameLayout frame = new FrameLayout(container.getContext());
        int size = (int) (36 * container.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(container.getContext());
        progressBar.setVisibility(View.INVISIBLE);
        frame.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onDragging(float percent, View refreshHead) {
        progressBar.setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
        progressBar.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void onRefreshing(View refreshHead) {
        progressBar.setAlpha(1f);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset(View refreshHead) {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
