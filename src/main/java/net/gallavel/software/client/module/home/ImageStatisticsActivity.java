/*
 * Shows one tab per unit of a section, each tab a RectifyStatisticsPage. start packs realSectionId
 * and roomId into the Intent and initBefore reads them back. initWidget then wires the back arrow,
 * sets the title and calls getUnitList. getUnitList shows a dialog, fetches the units and, on a
 * non-empty reply, builds the pager and tabs; the dialog is dismissed in doOnComplete.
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

public class ImageStatisticsActivity extends Activity {
    @BindView(R.id.measureStatisticsTitle)
    TextView measureStatisticsTitle;
    @BindView(R.id.measureStatisticsBar)
    Toolbar measureStatisticsBar;
    @BindView(R.id.measureStatisticsTab)
    TabLayout measureStatisticsTab;
    @BindView(R.id.measureStatisticsVB)
    ViewPager measureStatisticsVB;

    private ViewPagerAdapter pagerAdapter;
    private String realSectionId;
    private String roomId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // getStringExtra gives null for an absent key, so without these extras both ids stay null
        // and the null section id is still sent in the request.
        if (getIntent() != null) {
            realSectionId = getIntent().getStringExtra("realSectionId");
            roomId = getIntent().getStringExtra("roomId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar's navigation icon closes the activity.
        measureStatisticsBar.setNavigationOnClickListener(v -> finish());
        measureStatisticsTitle.setText("巡检问题");
        getUnitList();
    }

    private void getUnitList() {
        // The dialog opened here is closed only in doOnComplete, whatever value isError carries.
        showDialog();
        ApiTask.getUnitWithRealSectionId(realSectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> listCommonBean) {
                        // A null or empty list builds nothing, leaving the ViewPager with no
                        // adapter and the tab bar with no tabs.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            List<CharSequence> titles = new ArrayList<>();
                            List<Fragment> fragments = new ArrayList<>();

                            // Null entries are skipped for both lists together, so titles and
                            // fragments stay the same length and index-aligned. For example, three
                            // units with one null give two tabs.
                            for (ProjectBaseSurveyBean.UnitInfo datum : listCommonBean.getData()) {
                                if (datum != null) {
                                    titles.add(datum.getUnitName());
                                    // Every page gets the same section and room ids and differs
                                    // only by its unit's property.
                                    fragments.add(RectifyStatisticsPage.getInstance(1, datum.getUnitProperty(), realSectionId, roomId));
                                }
                            }
                            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
                            measureStatisticsVB.setAdapter(pagerAdapter);
                            // A limit equal to the page count keeps every page alive once created.
                            // With four units the limit is 4, so switching tabs never recreates a
                            // page.
                            measureStatisticsVB.setOffscreenPageLimit(fragments.size());
                            // The TabLayout builds its tabs from the adapter that is already set,
                            // so this call must follow setAdapter.
                            measureStatisticsTab.setupWithViewPager(measureStatisticsVB);
                        }

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * The extra keys here must match the ones initBefore reads, or the activity starts with null
     * ids.
     */
    public static void start(Context context, String realSectionId, String roomId) {
        Intent starter = new Intent(context, ImageStatisticsActivity.class);
        starter.putExtra("realSectionId", realSectionId);
        starter.putExtra("roomId", roomId);
        context.startActivity(starter);
    }
}
