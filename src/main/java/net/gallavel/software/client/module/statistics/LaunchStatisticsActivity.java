/*
 * Builds a statistics screen in three chained requests. It first fetches the list of assessment
 * rounds and picks the last one. It then loads the top and bottom score rankings for that round
 * into a sectioned list. The first time that list is built, it also fetches historical scores and
 * plots them on a line chart. When more than one round comes back, the round label opens a picker
 * dialog whose adapter tracks the chosen row, and confirming reloads the rankings. assessId and
 * assessNumName are shared by the picker, the ranking request and the button that opens the full
 * ranking screen.
 */
package net.gallavel.software.client.module.statistics;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.LaunchStatisticsAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.AssNumBean;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;
import net.gallavel.software.client.module.model.bean.SectionRankingMap;
import net.gallavel.software.client.widget.MyMarkerView;

public class LaunchStatisticsActivity extends Activity {
    @BindView(R.id.launchStatisticsBar)
    Toolbar launchStatisticsBar;
    @BindView(R.id.launchStatisticsTurn)
    TextView launchStatisticsTurn;
    @BindView(R.id.launchStatisticsCompleteTurn)
    TextView launchStatisticsCompleteTurn;
    @BindView(R.id.launchStatisticsTurnRv)
    RecyclerView launchStatisticsTurnRv;
    @BindView(R.id.launchStatisticsHistory)
    TextView launchStatisticsHistory;
    @BindView(R.id.launchStatisticsEveryScore)
    TextView launchStatisticsEveryScore;
    @BindView(R.id.launchStatisticsExtraChart)
    LineChart launchStatisticsExtraChart;

    /**
     * Null until the first ranking response arrives; getScoreRanking uses that null to decide
     * between building the list once (plus footer and history fetch) and just swapping data.
     */
    private LaunchStatisticsAdapter launchStatisticsAdapter;

    /**
     * Built only when the round request returns more than one round; in every other case it stays
     * null and the round label gets no click listener.
     */
    private MaterialDialog assessDialog;
    private TextView assessSelectTitle;
    Button assessSelectLayoutCancel;
    Button assessSelectLayoutConfirm;
    private RecyclerView assessSelectLayoutRV;

    /**
     * Holds the picker's current selection; the confirm button reads it through
     * getSelectedSection.
     */
    private AssessSelectAdapter assessSelectAdapter;

    /**
     * Stays null when the round list is empty or fails, and is then sent as null both to the
     * ranking request and to AllRankingActivity.
     */
    private String assessId;//评估轮次
    private String assessNumName;//评估轮次名称


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_launcher_statistics;
    }

    @Override
    protected void initWidget() {
        // Runs after the base class setup, so the bound views are already usable by initChart and
        // the listeners set here.
        super.initWidget();
        launchStatisticsBar.setNavigationOnClickListener(v -> finish());
        // Chart axes and marker are set up before any request starts, so the history data arriving
        // later only has to supply entries and formatters.
        initChart();
        // Paired with dismissDialog in the completion callbacks; getScoreRanking calls showDialog
        // again for its own request.
        showDialog();
        getAssNum();
    }

    /**
     * Always produces two header rows, each followed by at least three item rows. A ranking list
     * shorter than three is padded with ScoreRankingBean(1) rows, and a longer list is added in
     * full. For example, firstRanking of size 2 gives header, 2 beans, 1 filler, header, then the
     * bottom section.
     */
    private void getScoreRanking(String assessId) {
        showDialog();
        ApiTask.getScoreRanking("3", assessId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<SectionRankingMap>>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void doOnNext(CommonBean<SectionRankingMap> rankingMapCommonBean) {
                List<LaunchStatisticsAdapter.LaunchStatisticsSection> sectionList = new ArrayList<>();
                // With no data at all, the else branch below still emits both headers with three
                // filler rows each, so the list keeps the same shape.
                if (rankingMapCommonBean.getData() != null) {
                    List<ScoreRankingBean> firstRankings = rankingMapCommonBean.getData().getFirstRanking();
                    List<ScoreRankingBean> lastRanking = rankingMapCommonBean.getData().getLastRanking();
                    sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(true, "标段得分前三名"));
                    if (firstRankings != null && firstRankings.size() > 0) {
                        if (firstRankings.size() < 3) {
                            for (ScoreRankingBean firstRanking : firstRankings) {
                                // The good flag separates top-section beans (true) from
                                // bottom-section beans (false) within the same adapter.
                                firstRanking.setGood(true);
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(firstRanking));
                            }
                            // Fills up to exactly three rows: with 1 real bean this loop runs 3 -
                            // 1 = 2 times.
                            for (int i = 0; i < 3 - firstRankings.size(); i++) {
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                            }
                        } else {
                            for (ScoreRankingBean firstRanking : firstRankings) {
                                firstRanking.setGood(true);
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(firstRanking));
                            }
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                        }
                    }

                    sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(true, "标段得分后三名"));

                    // Mirrors the top-section logic, with the good flag set to false.
                    if (lastRanking != null && lastRanking.size() > 0) {
                        if (lastRanking.size() < 3) {
                            for (ScoreRankingBean bean : lastRanking) {
                                bean.setGood(false);
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(bean));
                            }
                            for (int i = 0; i < 3 - lastRanking.size(); i++) {
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                            }
                        } else {
                            for (ScoreRankingBean bean : lastRanking) {
                                bean.setGood(false);
                                sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(bean));
                            }
                        }

                    } else {
                        for (int i = 0; i < 3; i++) {
                            sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                        }
                    }

                } else {
                    sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(true, "标段得分前三名"));
                    for (int i = 0; i < 3; i++) {
                        sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                    }
                    sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(true, "标段得分后三名"));
                    for (int i = 0; i < 3; i++) {
                        sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(new ScoreRankingBean(1)));
                    }


                }
                // Later calls, such as after picking another round in the dialog, only replace the
                // data. They do not add a second footer or refetch the history chart.
                if (launchStatisticsAdapter != null) {
                    launchStatisticsAdapter.setNewData(sectionList);
                } else {
                    launchStatisticsAdapter = new LaunchStatisticsAdapter(sectionList, false);

                    launchStatisticsTurnRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                    launchStatisticsTurnRv.setAdapter(launchStatisticsAdapter);
                    // The footer is added only in this first-build branch, so it appears once
                    // however many times rankings are reloaded.
                    launchStatisticsAdapter.addFooterView(getLayoutInflater().inflate(R.layout.launcher_statistics_dot_desc, null));

                    // History is fetched only after the first successful ranking response, which
                    // makes the chart depend on the ranking request reaching doOnNext.
                    getHistoryScore();
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                // Closes the dialog opened at the start of this request, whether or not it failed.
                dismissDialog();
            }
        });
    }

    /**
     * Sets up chart appearance only; data and axis labels are set later by getHistoryScore.
     */
    private void initChart() {
        launchStatisticsExtraChart.getDescription().setEnabled(false);
        launchStatisticsExtraChart.setDrawGridBackground(false);
        launchStatisticsExtraChart.setScaleYEnabled(false);//Y轴不缩放
        XAxis xAxis = launchStatisticsExtraChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels on whole numbers, which match the list indices used as
        // x values and looked up by the x-axis formatter.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // Rotated labels leave room for month or season text under each point.
        xAxis.setLabelRotationAngle(45);
        YAxis leftAxis = launchStatisticsExtraChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        YAxis rightAxis = launchStatisticsExtraChart.getAxisRight();
        rightAxis.setDrawGridLines(false);

        // The marker is bound to the chart so it can keep itself inside the chart bounds when
        // shown.
        MyMarkerView mv = new MyMarkerView(getTheContext(), R.layout.custom_marker_view);
        mv.setChartView(launchStatisticsExtraChart); // For bounds control
        launchStatisticsExtraChart.setMarker(mv);
    }


    /**
     * Chooses the round to show. One round sets it with no picker. Several rounds default to the
     * last one and enable the picker. An empty list or an error requests rankings with a null id
     * and shows the default label text.
     */
    private void getAssNum() {
        ApiTask.getAssNum().compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<AssNumBean>>>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void doOnNext(CommonBean<List<AssNumBean>> listCommonBean) {
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    if (listCommonBean.getData().size() == 1) {
                        assessId = listCommonBean.getData().get(0).getAssessId();
                        assessNumName = listCommonBean.getData().get(0).getAssessNum();
                        getScoreRanking(assessId);
                        launchStatisticsTurn.setText(assessNumName);
                    } else {
                        // With several rounds the last entry is the default, e.g. of three rounds
                        // the one at index 2.
                        assessId = listCommonBean.getData().get(listCommonBean.getData().size() - 1).getAssessId();
                        assessNumName = listCommonBean.getData().get(listCommonBean.getData().size() - 1).getAssessNum();
                        getScoreRanking(assessId);
                        launchStatisticsTurn.setText(assessNumName);
                        // The dialog is created before the click listener is attached, so
                        // assessDialog is non-null whenever the label is tapped.
                        initAssessDialog(listCommonBean.getData());
                        Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                        if (drawable != null) {
                            // setCompoundDrawables draws using the drawable's own bounds, so
                            // bounds must be set first or the arrow will not appear at a proper
                            // size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            launchStatisticsTurn.setCompoundDrawables(null, null, drawable, null);
                        }
                        launchStatisticsTurn.setOnClickListener(v -> {
                            assessDialog.show();
                        });
                    }

                } else {
                    getScoreRanking(null);
                    launchStatisticsTurn.setText("当前轮次排名");
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                // On failure the screen still loads rankings for a null round, so the list and
                // chart requests run even without a round list.
                if (isError) {
                    getScoreRanking(null);
                    launchStatisticsTurn.setText("当前轮次排名");
                }
            }
        });
    }


    /**
     * Inflates the shared selection layout, fills it with the rounds and wires the buttons.
     * Tapping a row only marks it. Confirm applies the choice and reloads rankings, but only when
     * a row is marked; otherwise the dialog stays open.
     */
    private void initAssessDialog(List<AssNumBean> sectionBeans) {
        View assessView = getLayoutInflater().inflate(R.layout.section_select_layout, null);
        assessSelectLayoutRV = assessView.findViewById(R.id.sectionSelectLayoutRV);
        assessSelectTitle = assessView.findViewById(R.id.sectionSelectTitle);
        assessSelectTitle.setText("选择轮次");
        assessSelectLayoutCancel = assessView.findViewById(R.id.sectionSelectLayoutCancel);
        assessSelectLayoutConfirm = assessView.findViewById(R.id.sectionSelectLayoutConfirm);

        assessSelectAdapter = new AssessSelectAdapter(sectionBeans);
        assessSelectLayoutRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        assessSelectLayoutRV.setAdapter(assessSelectAdapter);
        // The selection is stored in the adapter and applied only on confirm, so cancelling leaves
        // the current round unchanged.
        assessSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (assessSelectAdapter.getData().size() > 0) {
                assessSelectAdapter.setSelectPosition(position);
            }
        });
        assessSelectLayoutCancel.setOnClickListener(v -> assessDialog.dismiss());
        assessSelectLayoutConfirm.setOnClickListener(v -> {
            if (assessSelectAdapter.getData().size() > 0) {
                AssNumBean selectedSection = assessSelectAdapter.getSelectedSection();
                if (selectedSection != null) {
                    assessDialog.dismiss();
                    // The fields are updated before the reload so the full-ranking button opens
                    // the newly chosen round.
                    assessId = selectedSection.getAssessId();
                    assessNumName = selectedSection.getAssessNum();
                    launchStatisticsTurn.setText(assessNumName);
                    getScoreRanking(assessId);
                }
            }
        });
        assessDialog = new MaterialDialog.Builder(getTheContext())
                .customView(assessView, false)
                .build();
    }

    /**
     * Plots one point per history record. Empty data or an error clears the chart rather than
     * keeping old points.
     */
    private void getHistoryScore() {
        ApiTask.getHistoryScoreMonth().compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<HistoryScoreBean>>>() {
            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void doOnNext(CommonBean<List<HistoryScoreBean>> listCommonBean) {

                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    ArrayList<Entry> values1 = new ArrayList<>();
                    for (HistoryScoreBean historyScoreBean : listCommonBean.getData()) {
                        // x is the record's position in the list and y is the parsed score times
                        // 100, e.g. "0.85" at index 2 gives (2, 85.0). A non-numeric score string
                        // makes Float.parseFloat throw.
                        Entry entry = new Entry(listCommonBean.getData().indexOf(historyScoreBean), Float.parseFloat(historyScoreBean.getScore()) * 100);
                        values1.add(entry);
                    }

                    // The empty label gives the data set no legend text.
                    LineDataSet set1 = new LineDataSet(values1, "");
                    set1.setLineWidth(2.5f);
                    set1.setColor(Color.parseColor("#169FFF"));
                    set1.setDrawCircleHole(false);
                    set1.setDrawCircles(false);
                    set1.setDrawFilled(true);
                    set1.setFillColor(Color.parseColor("#CFEBFF"));
                    set1.setDrawValues(true);
                    // Zero is special-cased because the ".00" pattern prints no leading digit for
                    // values below 1. For example 85 gives "85.00", 0.5 gives ".50" and 0 gives
                    // "0.00" through the early return.
                    set1.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            if (value == 0) {
                                return "0.00";
                            }
                            DecimalFormat df = new DecimalFormat(".00");
                            return df.format(value);
                        }
                    });


                    XAxis xAxis = launchStatisticsExtraChart.getXAxis();
                    // Maps an x value back to its record by truncating to int. It uses the month
                    // text, falls back to the season when the month is empty, and returns "" for
                    // indices outside the list, e.g. -1 or size.
                    xAxis.setValueFormatter(new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {

                            int intValue = (int) value;
                            if (intValue <= listCommonBean.getData().size() - 1 && intValue >= 0) {
                                if (!TextUtils.isEmpty(listCommonBean.getData().get(intValue).getAssessMonth())) {
                                    return listCommonBean.getData().get(intValue).getAssessMonth();
                                } else {
                                    return listCommonBean.getData().get(intValue).getAssessSeason();
                                }
                            }

                            return "";
                        }
                    });
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1); // add the datasets


                    // create a data object with the data sets
                    LineData data = new LineData(dataSets);

                    // set data
                    launchStatisticsExtraChart.setData(data);
                    // Animates the line drawing along the x axis over 500 ms.
                    launchStatisticsExtraChart.animateX(500);
                } else {
                    // Clears any chart left from earlier data when the response has no records.
                    launchStatisticsExtraChart.clear();
                }

            }

            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                // Clears the chart on failure so no partial or stale line remains.
                if (isError) {
                    launchStatisticsExtraChart.clear();
                }
            }
        });
    }


    /**
     * Single-choice list for the round dialog. selectPosition starts at -1, meaning nothing is
     * chosen, so confirm does nothing until a row is tapped.
     */
    public static class AssessSelectAdapter extends BaseQuickAdapter<AssNumBean, BaseViewHolder> {
        private int selectPosition = -1;

        public AssessSelectAdapter(List<AssNumBean> data) {
            super(R.layout.section_select_item, data);
        }

        /**
         * Highlights only the row whose layout position equals selectPosition by showing its
         * marker view and using the primary color; every other row is reset to the plain style
         * because views are recycled.
         */
        @Override
        protected void convert(BaseViewHolder helper, AssNumBean item) {
            if (item != null) {
                helper.setText(R.id.sectionSelectItemName, item.getAssessNum());
                if (selectPosition == helper.getLayoutPosition()) {
                    helper.setVisible(R.id.sectionSelectItemStr, true);
                    helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.colorPrimary));
                } else {
                    helper.setVisible(R.id.sectionSelectItemStr, false);
                    helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.textBlack));
                }
            }

        }

        /**
         * Rebinds every row so the previously highlighted row loses its marker.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }


        /**
         * Returns the item at selectPosition, or null when nothing is chosen, the list is empty or
         * the position is outside the list, so no index exception is thrown.
         */
        public AssNumBean getSelectedSection() {
            if (selectPosition != -1 && mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i == selectPosition) {
                        return mData.get(i);
                    }
                }
            }

            return null;
        }
    }

    /**
     * Opens the full ranking for the current round, with assessId and assessNumName possibly null,
     * or the history ranking screen.
     */
    @OnClick({R.id.launchStatisticsCompleteTurn, R.id.launchStatisticsEveryScore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.launchStatisticsCompleteTurn:
                AllRankingActivity.start(getTheContext(), assessId, assessNumName);
                break;
            case R.id.launchStatisticsEveryScore:
                ActivityUtils.startActivity(HistoryRankingActivity.class);
                break;
        }
    }
}
