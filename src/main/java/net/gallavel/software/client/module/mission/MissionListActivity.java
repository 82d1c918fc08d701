/*
 * Shows the mission list with pull-to-refresh, opens a mission's details on tap and reloads after
 * a new mission is created. The first load starts in initWidget with the spinner already showing.
 * The same getMissionList serves the first load, a swipe refresh and the return from the create
 * screen, and each load ends by hiding the spinner. Tapping a row first fetches that mission's
 * full details by task id and only then starts MissionDetailActivity with them.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MissionListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MissionDetailBean;

public class MissionListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.missionListBar)
    Toolbar missionListBar;
    @BindView(R.id.missionListRv)
    RecyclerView missionListRv;
    @BindView(R.id.missionListAdd)
    TextView missionListAdd;
    @BindView(R.id.missionListSwipe)
    SwipeRefreshLayout missionListSwipe;

    /**
     * Rows are MissionListBean entries, replaced wholesale by each successful load.
     */
    private MissionListAdapter missionListAdapter;

    /**
     * Request code that ties the create screen's result to this screen's onActivityResult.
     */
    private final int ADD_MISSION = 0x01;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activcity_mission_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        missionListBar.setNavigationOnClickListener(v -> finish());

        missionListSwipe.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        missionListSwipe.setOnRefreshListener(this);
        // The spinner is turned on by hand because setRefreshing does not call onRefresh. The load
        // started at the end of initWidget turns it off again.
        missionListSwipe.setRefreshing(true);

        missionListAdapter = new MissionListAdapter();
        // Binding the adapter to the list lets setEmptyView inflate a layout id into this
        // RecyclerView.
        missionListAdapter.bindToRecyclerView(missionListRv);
        missionListRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        missionListRv.setAdapter(missionListAdapter);

        missionListAdapter.setOnItemClickListener((adapter, view, position) -> {
            MissionListBean missionListBean = missionListAdapter.getItem(position);
            // A null item is skipped, so no request is made for it.
            if (missionListBean != null) {
                // No loading indicator is shown for this request. The detail screen opens only
                // when the response carries a bean, and a failure does nothing visible.
                ApiTask.getMissionDetail(missionListBean.getTaskId())
                        .compose(bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<MissionDetailBean>>() {
                            @Override
                            public void doOnSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void doOnNext(CommonBean<MissionDetailBean> missionDetailBeanCommonBean) {
                                if (missionDetailBeanCommonBean.getData() != null) {
                                    MissionDetailActivity.startDetails(MissionListActivity.this,missionDetailBeanCommonBean.getData());
                                }
                            }

                            @Override
                            public void doOnComplete(boolean isError) {

                            }
                        });
            }
        });

        getMissionList();
    }

    private void getMissionList() {
        ApiTask.getMissionList()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<MissionListBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<MissionListBean>> listCommonBean) {
                        // A non-empty list replaces the rows. A null or empty list clears the rows
                        // and shows the error layout, so stale rows do not survive a refresh that
                        // returns nothing.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size()>0) {
                            missionListAdapter.setNewData(listCommonBean.getData());
                        }else {
                            missionListAdapter.setNewData(null);
                            missionListAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Stops the spinner on both outcomes, whether the load came from
                        // initWidget, a swipe or onActivityResult.
                        missionListSwipe.setRefreshing(false);
                        if (isError) {
                            // On error the rows are not cleared, so earlier data stays visible and
                            // the error layout shows only when the list is already empty.
                            missionListAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getMissionList();
    }

    @OnClick(R.id.missionListAdd)
    public void onViewClicked() {
        // Started for a result so that a successful create comes back through onActivityResult
        // under ADD_MISSION.
        CreateMissionActivity.start(this,ADD_MISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result other than RESULT_OK, leave the list unchanged.
        if (requestCode == ADD_MISSION && resultCode == RESULT_OK) {
            // The spinner is set by hand because this reload does not go through onRefresh.
            missionListSwipe.setRefreshing(true);
            getMissionList();
        }
    }
}
