/*
 * Shows measurement statistics as one tab per unit for a section and room passed in the launching
 * intent. `start` puts both ids into the intent and `initBefore` reads them back. `initWidget`
 * then requests the section's units. The response builds one `MeasureStatisticsPage` per non-null
 * unit and hands the pages and unit names to a `ViewPagerAdapter`, which the `TabLayout` mirrors
 * as tabs.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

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

public class MeasureStatisticsActivity extends Activity {


    @BindView(R.id.measureStatisticsBar)
    Toolbar measureStatisticsBar;
    @BindView(R.id.measureStatisticsTab)
    TabLayout measureStatisticsTab;
    @BindView(R.id.measureStatisticsVB)
    ViewPager measureStatisticsVB;

    /**
     * Filled from the intent extras written by `start`; the same two values go to every page, so
     * all tabs show the same section and room.
     */
    private String realSectionId,roomId;

    /**
     * Replaced with a new adapter each time the unit list arrives.
     */
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Both ids stay null if the activity was launched without them; they are then passed on to
        // the request and the pages as null.
        if (getIntent() != null){
            realSectionId = getIntent().getStringExtra("realSectionId");
            roomId = getIntent().getStringExtra("roomId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        measureStatisticsBar.setNavigationOnClickListener(v -> finish());

        // Runs after the back-navigation listener is set, so the toolbar works while the unit
        // request is pending.
        getUnitList();
    }

    private void getUnitList(){
        // The dialog opened here is closed in `doOnComplete` below.
        showDialog();
        ApiTask.getUnitWithRealSectionId(realSectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> listCommonBean) {
                        List<CharSequence> titles = new ArrayList<>();
                        List<Fragment> fragments = new ArrayList<>();

                        // A null or empty list still falls through to the adapter setup, giving a
                        // pager with no pages and no tabs.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0){
                            for (ProjectBaseSurveyBean.UnitInfo datum : listCommonBean.getData()) {
                                if (datum != null){
                                    titles.add(datum.getUnitName());
                                    // The unit's property, not its name, becomes the page's
                                    // `unitId` argument; the name is used only as the tab title.
                                    fragments.add(MeasureStatisticsPage.getInstance(realSectionId,roomId,datum.getUnitProperty()));

                                }
                            }
                        }

                        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments,titles);
                        measureStatisticsVB.setAdapter(pagerAdapter);
                        // Keeps every page alive (for example 3 for three units) so each chart is
                        // not rebuilt when swiping. `ViewPager` raises a limit below 1 to its
                        // default.
                        measureStatisticsVB.setOffscreenPageLimit(fragments.size());
                        // Called after `setAdapter` so the tabs are created from the adapter's
                        // titles.
                        measureStatisticsTab.setupWithViewPager(measureStatisticsVB);

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();

                    }
                });
    }



    /**
     * The extra keys here must match the ones read in `initBefore`.
     */
    public static void start(Context context,String realSectionId,String roomId){
        Intent intent = new Intent(context,MeasureStatisticsActivity.class);
        intent.putExtra("realSectionId",realSectionId);
        intent.putExtra("roomId",roomId);
        context.startActivity(intent);
    }
}
