/*
 * Shows the history of a section as one tab per user, or an empty layout when there is nothing to
 * show. The section id arrives as the "sectionId" extra and is read in initBefore. initWidget
 * clears files under ConstantValues.SD_PATH, shows a loading dialog and requests the history
 * project info. The reply builds a HistoryLivePage for each non-null user. Files under SD_PATH are
 * cleared again in onDestroy.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.utils.FileUtils;

public class HistoryLiveActivity extends Activity {
    @BindView(R.id.historyLiveBar)
    Toolbar historyLiveBar;
    @BindView(R.id.historyLiveTab)
    TabLayout historyLiveTab;

    @BindView(R.id.historyLiveVP)
    ViewPager historyLiveVP;
    @BindView(R.id.historyLiveEmptyLayout)
    RelativeLayout historyLiveEmptyLayout;
    @BindView(R.id.historyLiveContentLayout)
    LinearLayout historyLiveContentLayout;

    /**
     * Null when the extra is missing. It is passed unchanged to the request and to every page.
     */
    private String sectionId;

    /**
     * Set from the first non-null response data and shared by every page built from it.
     */
    private LiveDetailBean detailBean;

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            sectionId = getIntent().getStringExtra("sectionId");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_live;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Clears SD_PATH when the screen opens, so files left from an earlier visit are not shown.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        historyLiveBar.setNavigationOnClickListener(v -> finish());
        // Closed in doOnComplete, which runs after a success as well as after an error.
        showDialog();
        ApiTask.getHistoryProjectInfo(sectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<LiveDetailBean>>() {

                    @Override
                    public void doOnComplete(boolean isError) {
                        HistoryLiveActivity.this.dismissDialog();
                        // On a failure, the content is hidden and the empty layout is shown.
                        if (isError) {
                            historyLiveEmptyLayout.setVisibility(View.VISIBLE);
                            historyLiveContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<LiveDetailBean> liveDetailBeanCommonBean) {
                        // Null data or an empty user list skips the block and falls through to the
                        // empty layout below.
                        if (liveDetailBeanCommonBean.getData() != null) {
                            detailBean = liveDetailBeanCommonBean.getData();
                            if (detailBean.getUserList() != null && detailBean.getUserList().size() > 0) {
                                historyLiveEmptyLayout.setVisibility(View.GONE);
                                historyLiveContentLayout.setVisibility(View.VISIBLE);
                                List<CharSequence> titles = new ArrayList<>();
                                List<Fragment> fragments = new ArrayList<>();
                                // Null users are skipped, so the titles and fragments lists stay
                                // the same length and aligned by index.
                                for (LiveDetailBean.UserListBean userListBean : detailBean.getUserList()) {
                                    if (userListBean != null) {
                                        titles.add(userListBean.getCname());
                                        fragments.add(HistoryLivePage.getInstance(detailBean, sectionId, userListBean.getEmpNo()));
                                    }
                                }

                                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(HistoryLiveActivity.this.getSupportFragmentManager(), fragments, titles);
                                // Setting the limit to the page count keeps every page alive when
                                // the user switches tabs.
                                historyLiveVP.setOffscreenPageLimit(fragments.size());
                                historyLiveVP.setAdapter(viewPagerAdapter);
                                historyLiveTab.setupWithViewPager(historyLiveVP);
                                // The return skips the empty-layout lines, which are reached only
                                // when no page was built.
                                return;
                            }
                        }
                        historyLiveEmptyLayout.setVisibility(View.VISIBLE);
                        historyLiveContentLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same clearing runs as in initWidget, so files written while the screen was open are
        // removed when it closes.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    }

    /**
     * The id is passed as the "sectionId" extra, which initBefore reads.
     */
    public static void start(Context context, String sectionId) {
        Intent intent = new Intent(context, HistoryLiveActivity.class);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }
}
