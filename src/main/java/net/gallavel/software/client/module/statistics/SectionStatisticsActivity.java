/*
 * Shows a statistics page for one section. It reads drill-down parameters from the launching
 * intent, requests section statistics for the project and section from SPDao, and fills a list
 * with the returned assessment rows. The rows are filtered before display, then scanned by
 * getAverageScoreDesc to build a count line and two lists: items scoring at or above the average,
 * and items scoring below it. Tapping a row relaunches this same activity through start with that
 * row's flag and ids, so each level of detail is a separate activity instance on the back stack.
 * The extra keys written in start must match the keys read in initBefore.
 */
package net.gallavel.software.client.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.SectionStatisticsAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.SectionStatisticsBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class SectionStatisticsActivity extends Activity {

    /**
     * These view fields are filled in by SectionStatisticsActivity_ViewBinding and must be bound
     * before initWidget touches them.
     */
    @BindView(R.id.sectionStatisticsBar)
    Toolbar sectionStatisticsBar;
    @BindView(R.id.sectionStatisticsRv)
    RecyclerView sectionStatisticsRv;
    @BindView(R.id.sectionStatisticsSectionName)
    TextView sectionStatisticsSectionName;
    @BindView(R.id.sectionStatisticsMeasure)
    TextView sectionStatisticsMeasure;
    @BindView(R.id.sectionStatisticsMeasureLayout)
    LinearLayout sectionStatisticsMeasureLayout;
    @BindView(R.id.sectionStatisticsGoodText)
    TextView sectionStatisticsGoodText;
    @BindView(R.id.sectionStatisticsGoodItem)
    TextView sectionStatisticsGoodItem;
    @BindView(R.id.sectionStatisticsBadText)
    TextView sectionStatisticsBadText;
    @BindView(R.id.sectionStatisticsBadItem)
    TextView sectionStatisticsBadItem;
    @BindView(R.id.sectionStatisticsEmpty)
    RelativeLayout sectionStatisticsEmpty;
    @BindView(R.id.sectionStatisticsContent)
    ScrollView sectionStatisticsContent;

    /**
     * These drill-down parameters come from the intent extras that start writes. Each one is null
     * when its extra is absent, and they are passed unchanged into the statistics request.
     */
    private String flag;
    private String categoryId;
    private String groupId;

    private String itemId;
    /**
     * This is shown as the page title and forwarded unchanged to every deeper level opened from a
     * row tap.
     */
    private String sectionName;

    /**
     * The adapter is created on the first response that has rows left after filtering. Because of
     * that, the layout manager and click listener are attached only once.
     */
    private SectionStatisticsAdapter statisticsAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_section_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null){
            // initWidget reads sectionName and the request parameters, so these fields must be
            // filled before it runs.
            flag = getIntent().getStringExtra("flag");
            categoryId = getIntent().getStringExtra("categoryId");
            groupId = getIntent().getStringExtra("groupId");
            itemId = getIntent().getStringExtra("itemId");
            sectionName = getIntent().getStringExtra("sectionName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Navigation finishes only this instance, which returns to the previous drill-down level.
        sectionStatisticsBar.setNavigationOnClickListener(view -> finish());
        sectionStatisticsSectionName.setText(sectionName);

        if (TextUtils.isEmpty(flag)){
        }

        // The dialog is closed in doOnComplete, and an error reported there also switches to the
        // empty view.
        showDialog();
        // flag and the three ids come from the intent. compose(bindToLifecycle()) ties the
        // subscription to this activity's lifecycle.
        ApiTask.getSectionStatistics(SPDao.getProjectId(), SPDao.getSectionId(), flag, categoryId, groupId, itemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<SectionStatisticsBean>>() {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<SectionStatisticsBean> statisticsBeanCommonBean) {
                        // Three cases show the empty view instead of the content: null data, a
                        // null or empty row list, and a list left empty after filtering.
                        SectionStatisticsBean bean = statisticsBeanCommonBean.getData();
                        if (bean != null){
                            if (bean.getAssessRes() != null && bean.getAssessRes().size() > 0) {

                                // When SPDao.getSelfCheck() returns "1", every non-null row is
                                // kept. Otherwise only rows with scoreLevel above 1 are kept, so
                                // levels 0 and 1 are dropped and a level-2 row stays.
                                List<SectionStatisticsBean.AssessResBean> assessResBeans = new ArrayList<>();
                                for (SectionStatisticsBean.AssessResBean assessResBean : bean.getAssessRes()) {
                                    if (assessResBean != null) {
                                        // 外观
                                        if (SPDao.getSelfCheck().equals("1")) {
                                            assessResBeans.add(assessResBean);
                                        }
                                        // 实测 筛选掉0和1
                                        else if (assessResBean.getScoreLevel() > 1) {
                                            assessResBeans.add(assessResBean);
                                        }
                                    }
                                }

                                if (assessResBeans.size() > 0) {
                                    if (statisticsAdapter == null){
                                        statisticsAdapter = new SectionStatisticsAdapter();
                                        sectionStatisticsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                                        sectionStatisticsRv.setAdapter(statisticsAdapter);
                                        // A level-2 row drills down by its realFlag and any other
                                        // level by its flag. A flag starting with "01" opens the
                                        // next level only when scoreLevel is below 6, and any
                                        // other flag needs next above 0. Otherwise a short toast
                                        // is shown. For example, scoreLevel 3 with flag "0102"
                                        // opens the next level, while flag "02" with next 0 shows
                                        // the toast.
                                        statisticsAdapter.setOnItemClickListener((adapter, view, position) -> {
                                            if (statisticsAdapter.getData().size() > 0){
                                                SectionStatisticsBean.AssessResBean item = statisticsAdapter.getItem(position);
                                                if (item != null){

                                                    // 实测
                                                    if (item.getScoreLevel() == 2) {
                                                        if (!TextUtils.isEmpty(item.getRealFlag())) {
                                                            if (item.getRealFlag().startsWith("01")) {
                                                                if (item.getScoreLevel() < 6) {
                                                                    start(getTheContext(), item.getRealFlag(), item.getCategoryId(), item.getGroupId(), item.getItemId(), sectionName);
                                                                } else {
                                                                    ToastUtils.showShort("无下一级");
                                                                }
                                                            } else {
                                                                if (item.getNext() > 0) {
                                                                    start(getTheContext(), item.getRealFlag(), item.getCategoryId(), item.getGroupId(), item.getItemId(), sectionName);
                                                                } else {
                                                                    ToastUtils.showShort("无下一级");
                                                                }
                                                            }

                                                        } else {
                                                            ToastUtils.showShort("无下一级");
                                                        }
                                                    } else {
                                                        // Unlike the level-2 branch, an empty flag here
                                                        // shows no toast and the tap does nothing.
                                                        if (!TextUtils.isEmpty(item.getFlag())) {
                                                            if (item.getFlag().startsWith("01")) {
                                                                if (item.getScoreLevel() < 6) {
                                                                    start(getTheContext(), item.getFlag(), item.getCategoryId(), item.getGroupId(), item.getItemId(), sectionName);
                                                                } else {
                                                                    ToastUtils.showShort("无下一级");
                                                                }
                                                            } else {
                                                                if (item.getNext() > 0) {
                                                                    start(getTheContext(), item.getFlag(), item.getCategoryId(), item.getGroupId(), item.getItemId(), sectionName);
                                                                } else {
                                                                    ToastUtils.showShort("无下一级");
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    // setNewData replaces the whole list, so a later response
                                    // never appends to rows already shown.
                                    statisticsAdapter.setNewData(assessResBeans);

                                    // An empty avgScore counts as 0, which places every row with a
                                    // numeric score of 0 or more among the good items.
                                    float avg = TextUtils.isEmpty(bean.getAvgScore()) ? 0 : Float.parseFloat(bean.getAvgScore());
                                    getAverageScoreDesc(avg, assessResBeans);


                                } else {
                                    sectionStatisticsEmpty.setVisibility(View.VISIBLE);
                                    sectionStatisticsContent.setVisibility(View.GONE);
                                }

                            } else {
                                sectionStatisticsEmpty.setVisibility(View.VISIBLE);
                                sectionStatisticsContent.setVisibility(View.GONE);
                            }
                        } else{
                            sectionStatisticsEmpty.setVisibility(View.VISIBLE);
                            sectionStatisticsContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            sectionStatisticsEmpty.setVisibility(View.VISIBLE);
                            sectionStatisticsContent.setVisibility(View.GONE);
                        }
                    }


                });
    }

    /**
     * 计算平均分描述
     * @param avg
     */
    private void getAverageScoreDesc(float avg, List<SectionStatisticsBean.AssessResBean> assessResBeans){
        // Both builders start empty and join score names with ";". An empty result is displayed as
        // the placeholder text instead.
        StringBuilder good = new StringBuilder();
        StringBuilder bad = new StringBuilder();

        // finish sums calcPoint and unQuality sums unqualifiedPoint over the filtered rows. For
        // example, rows with 5/1 and 7/2 give "12/3".
        int finish = 0;
        int unQuality = 0;

        // This is set when any row's realFlag or flag starts with "01". The count row is visible
        // only in that case.
        boolean isExitMeasure = false;

        // A score equal to "#DIV/0!" and an empty score are left out of both lists. A numeric
        // score at or above avg goes to good and one below goes to bad, so avg 0.85 puts "0.9" in
        // good and "0.7" in bad.
        for (SectionStatisticsBean.AssessResBean assessResBean : assessResBeans){
            // 累计合格数
            if (assessResBean != null) {
                finish += assessResBean.getCalcPoint();
                unQuality += assessResBean.getUnqualifiedPoint();

                // 是否存在触发项
                if (!TextUtils.isEmpty(assessResBean.getRealFlag()) && assessResBean.getRealFlag().startsWith("01")){
                    isExitMeasure = true;
                }
                if (!TextUtils.isEmpty(assessResBean.getFlag()) && assessResBean.getFlag().startsWith("01")){
                    isExitMeasure = true;
                }

                // 获取优秀项和差异项
                if (!TextUtils.isEmpty(assessResBean.getScore()) && assessResBean.getScore().equals("#DIV/0!")) {
                } else if (!TextUtils.isEmpty(assessResBean.getScore())) {
                    // 优秀项
                    if (Float.parseFloat(assessResBean.getScore()) >= avg){
                        // The separator goes only between names, so "A" followed by "B" yields
                        // "A;B".
                        if (good.length() > 0) {
                            good.append(";" + assessResBean.getScoreName());
                        } else {
                            good.append(assessResBean.getScoreName());
                        }
                    }
                    // 差异项
                    else if (Float.parseFloat(assessResBean.getScore()) < avg) {
                        if (bad.length() > 0) {
                            bad.append(";" + assessResBean.getScoreName());
                        } else {
                            bad.append(assessResBean.getScoreName());
                        }
                    }

                }

            }

        }

        sectionStatisticsMeasureLayout.setVisibility(isExitMeasure? View.VISIBLE: View.GONE);
        sectionStatisticsMeasure.setText(finish + "/" + unQuality);
        // avg is read as a fraction: 0.85 appears in both labels as 85.00%, with two decimals.
        sectionStatisticsGoodText.setText("优秀项（大于" + String.format("%.2f", avg * 100) + "%)：");
        sectionStatisticsGoodItem.setText(TextUtils.isEmpty(good.toString()) ? "无": good.toString());
        sectionStatisticsBadText.setText("较差项（小于" + String.format("%.2f", avg * 100) + "%)：");
        sectionStatisticsBadItem.setText(TextUtils.isEmpty(bad.toString()) ? "无": bad.toString());
    }


    /**
     * The intent carries the same five extra keys that initBefore reads. The row click handler
     * calls this to open the next level with the tapped row's values and the current sectionName.
     */
    public static void start(Context context, String flag, String categoryId, String groupId, String itemId, String sectionName){
        Intent intent = new Intent(context, SectionStatisticsActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("sectionName", sectionName);
        context.startActivity(intent);
    }

}
