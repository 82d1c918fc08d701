/*
 * Shows the managers' closed-loop rectification statistics, with one tab for each participating
 * unit fetched from the server. initWidget wires the toolbar's back button and sets the title,
 * then calls getUnitList. getUnitList builds a title list and a fragment list in step and hands
 * both to a ViewPagerAdapter that is linked to the TabLayout. A progress dialog opens before the
 * request and is dismissed in the completion callback.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.model.bean.ProjectBaseSurveyBean;
import net.gallavel.software.client.module.rectification.RectifyStatisticsPage;

/**
 * 管理员问题闭环统计
 */
public class ManageRecStatisticsActivity extends Activity {

    /**
     * ManageRecStatisticsActivity_ViewBinding fills these four views in by layout id, so they are
     * package-private rather than private.
     */
    @BindView(R.id.measureStatisticsTitle)
    TextView measureStatisticsTitle;
    @BindView(R.id.measureStatisticsBar)
    Toolbar measureStatisticsBar;

    @BindView(R.id.measureStatisticsTab)
    TabLayout measureStatisticsTab;
    @BindView(R.id.measureStatisticsVB)
    ViewPager measureStatisticsVB;

    /**
     * Stays null until a non-empty unit list arrives.
     */
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_statistics;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        measureStatisticsBar.setNavigationOnClickListener(v -> {
            finish();
        });

        measureStatisticsTitle.setText("问题闭环");

        getUnitList();
    }

    /**
     * 获取参检单位
     */
    private void getUnitList() {
        showDialog();

        ApiTask.getUnitWithOrgId()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> listCommonBean) {
                        // A missing or empty list leaves the pager without an adapter, so the
                        // screen shows no tabs.
                        if(listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            List<CharSequence> titles = new ArrayList<>();
                            List<Fragment> fragments = new ArrayList<>();

                            for(ProjectBaseSurveyBean.UnitInfo datum : listCommonBean.getData()) {
                                // Null entries are skipped in both lists together, so
                                // titles.get(i) stays paired with fragments.get(i). For example,
                                // units [A, null, B] give two tabs, A then B.
                                if(datum != null) {
                                    titles.add(datum.getUnitName());
                                    // Every page gets 0, the unit's property and two empty
                                    // strings, so the pages differ only by unit property.
                                    fragments.add(RectifyStatisticsPage.getInstance(0, datum.getUnitProperty(), "", ""));
                                }
                            }

                            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

                            measureStatisticsVB.setAdapter(pagerAdapter);
                            // The offscreen limit equals the page count, so every page stays alive
                            // once built. With 5 units, all 5 fragments are kept rather than
                            // recreated when tabs are switched.
                            measureStatisticsVB.setOffscreenPageLimit(fragments.size());
                            // Called after setAdapter so the tabs are created from the titles the
                            // adapter was given.
                            measureStatisticsTab.setupWithViewPager(measureStatisticsVB);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // isError is ignored, so the dialog opened at the start of getUnitList is
                        // dismissed the same way in either case.
                        dismissDialog();
                    }
                });
    }

    /**
     * Launches this screen from the given context without any extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManageRecStatisticsActivity.class);
        context.startActivity(intent);
    }

}
