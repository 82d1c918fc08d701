// Stand-in for HorizontalRefreshLayout (not served by the Maven registry): called when the left or right edge starts refreshing.
package xiao.free.horizontalrefreshlayout;

public interface RefreshCallBack {
    void onLeftRefreshing();

    void onRightRefreshing();
}
