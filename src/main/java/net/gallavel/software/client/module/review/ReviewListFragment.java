/*
 * Loads one tab of the review list page by page into a pull-to-refresh RecyclerView. The bundle
 * from getInstance fixes status, section, read state and key; startFilterSearch later adds a
 * keyword and type and replaces the status. A reload goes through autoRefresh, whose listener
 * resets pageNum to 0, while reaching the end of the list increments pageNum. Both paths call
 * getData, which captures the page number and discards replies for a page that is no longer
 * current. Two event bus messages also trigger a reload, and tapping a row opens its detail
 * screen.
 */
package net.gallavel.software.client.module.review;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.bus.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewListFragment extends Fragment {

    @BindView(R.id.singleSwipeRefresh)
    SmartRefreshLayout singleSwipeRefresh;
    @BindView(R.id.single_recycler_view)
    RecyclerView singleRecyclerView;

    private ReviewListAdapter listAdapter;
    /**
     * Zero-based page sent to the server as text; 0 replaces the list and higher values append to
     * it.
     */
    private int pageNum;
    private String reviewStatus;
    private String realSectionId;
    private String key;
    private String reviewType;
    private String searchText;
    private String readState;

    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);

        // A missing bundle leaves these null. getData sends "" for a null status, but passes key,
        // readState and realSectionId as they are.
        if (bundle != null) {

            reviewStatus = bundle.getString("reviewStatus");
            realSectionId = bundle.getString("realSectionId");
            key = bundle.getString("key");
            readState = bundle.getString("readState");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Registered here and unregistered in onDestroyView, so subscriptions last as long as the
        // view.
        EventBus.getDefault().register(this);

        singleSwipeRefresh.setEnabled(true);
        singleSwipeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        singleSwipeRefresh.setOnRefreshListener(refreshLayout -> {
            pageNum = 0;
            getData();
        });
        listAdapter = new ReviewListAdapter();
        listAdapter.bindToRecyclerView(singleRecyclerView);
        singleRecyclerView.setLayoutManager(new LinearLayoutManager(getTheContext()));
        singleRecyclerView.addItemDecoration(new DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
        singleRecyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                getData();
            }
        }, singleRecyclerView);
        // Stops load-more from firing when the first page does not fill the screen.
        listAdapter.disableLoadMoreIfNotFullPage();
        listAdapter.setOnItemClickListener((adapter, view, position) -> {

            ReviewBean reviewBean = listAdapter.getItem(position);
            if (reviewBean != null) {
                // Passes the row's id together with this tab's readState.
                ReviewDetailActivity.start(getTheContext(), reviewBean.getId(), readState);
            }
        });
        // Starts the first load through the refresh listener, so page 0 is requested first.
        singleSwipeRefresh.autoRefresh();

    }

    /**
     * 加载数据
     */
    private void getData() {

        // page is fixed at call time, and replies are used only while page == pageNum. Example:
        // load-more for page 2 is in flight, the user pulls to refresh, pageNum becomes 0, and the
        // page-2 reply is ignored.
        final int page = pageNum;
        // A null or empty keyword, type or status is sent as "".
        ApiTask.getReviewList(TextUtils.isEmpty(searchText) ? "" : searchText,
                TextUtils.isEmpty(reviewType) ? "" : reviewType,
                TextUtils.isEmpty(reviewStatus) ? "" : reviewStatus,
                key,
                readState, realSectionId, pageNum + "")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ReviewBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // The refresh indicator is stopped on each completion. On an error for the
                        // current page, page 0 shows the error layout and later pages end
                        // load-more.
                        singleSwipeRefresh.finishRefresh();
                        if (isError && page == pageNum) {
                            if (page == 0) {
                                singleSwipeRefresh.finishRefresh();
                                listAdapter.setEmptyView(R.layout.error_view_layout);
                            } else {
                                listAdapter.loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<ReviewBean>> listCommonBean) {
                        if (page != pageNum) {
                            return;
                        }

                        // A non-empty page 0 replaces the list and re-enables load-more, while
                        // later pages append. An empty or null result ends paging, or for page 0
                        // clears the list and shows the error layout.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if (page == 0) {
                                singleSwipeRefresh.finishRefresh();
                                listAdapter.setEnableLoadMore(true);
                                listAdapter.setNewData(listCommonBean.getData());
                            } else {
                                listAdapter.loadMoreComplete();
                                listAdapter.addData(listCommonBean.getData());
                            }
                        } else {
                            if (page == 0) {
                                singleSwipeRefresh.finishRefresh();
                                listAdapter.setNewData(null);
                                listAdapter.setEmptyView(R.layout.error_view_layout);
                            } else {
                                listAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                });

    }


    /**
     * Stores the drawer's values and reloads from page 0 via autoRefresh. The given status
     * replaces the one from the bundle even when it is empty, so tab 1's "1,2" becomes "" if no
     * status is checked.
     */
    public void startFilterSearch(String searchText, String reviewType, String reviewStatus) {

        this.searchText = searchText;
        this.reviewType = reviewType;
        this.reviewStatus = reviewStatus;
        singleSwipeRefresh.autoRefresh();
    }

    /**
     * Either event reloads this list from page 0 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeReviewState(EventBean.ChangeReviewState changeReviewState) {
        singleSwipeRefresh.autoRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeReadReviewState(EventBean.ReadReview changeReviewState) {
        singleSwipeRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取 ReviewListFragment 实例
     */
    public static ReviewListFragment getInstance(String reviewStatus, String realSectionId, String readState, String key) {

        // Arguments go into a Bundle under the same keys that initArgs reads back.
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("realSectionId", realSectionId);
        bundle.putString("reviewStatus", reviewStatus);
        bundle.putString("readState", readState);
        bundle.putString("key", key);
        fragment.setArguments(bundle);

        return fragment;
    }
}
