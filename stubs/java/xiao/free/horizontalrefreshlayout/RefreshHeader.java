// Stand-in for HorizontalRefreshLayout (not served by the Maven registry): the view shown at an edge while pulling and refreshing.
package xiao.free.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {
    View getView(ViewGroup container);

    /** percent: how far the pull has gone, 1 = far enough to refresh on release. */
    void onDragging(float percent, View refreshHead);

    void onRefreshing(View refreshHead);

    void onReset(View refreshHead);
}
