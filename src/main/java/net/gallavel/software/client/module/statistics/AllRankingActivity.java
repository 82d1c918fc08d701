/*
 * Shows a bar chart of score rankings for one assessment round, plus a filter popup whose four
 * lists (flag, category, group, item) fill in one level at a time. The activity is started through
 * start, and initBefore reads the round id and name before initWidget sets up the chart, loads the
 * full ranking and fetches the first filter level. The popup is built on its first opening; each
 * pick in it clears the levels below and requests the next level through getFilterItems. Confirm
 * reloads the chart through getRankingByTemplate, and reset clears every pick and reloads the full
 * ranking. Both chart loaders store their list in taskList, and the marker reads it by bar index
 * to show and open a bar's project.
 */
package net.gallavel.software.client.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Transformer;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.widget.CustomXAxisRenderer;
import net.gallavel.software.client.widget.SectionMarkerView;

/**
 * Screen for the ranking chart, its filter popup and its compare action.
 */
public class AllRankingActivity extends Activity {

    /**
     * Extra keys are shared by start, which writes them, and initBefore, which reads them back, so
     * the two must stay in step.
     */
    private static final String ASSESS_INTENT_ID = "assessId";
    private static final String ASSESS_INTENT_NAME = "assessName";
    @BindView(R.id.allRankingBar)
    Toolbar allRankingBar;
    @BindView(R.id.allRankingTitle)
    TextView allRankingTitle;
    @BindView(R.id.allRankingChart)
    BarChart allRankingChart;
    @BindView(R.id.allRankingFilterText)
    EditText allRankingFilterText;
    @BindView(R.id.allRankingReset)
    TextView allRankingReset;
    @BindView(R.id.allRankingFilterArrow)
    ImageView allRankingFilterArrow;
    @BindView(R.id.allRankingFilterLayout)
    RelativeLayout allRankingFilterLayout;
    @BindView(R.id.allRankingFilterBt)
    RelativeLayout allRankingFilterBt;
    @BindView(R.id.allRankingAvgScore)
    TextView allRankingAvgScore;
    @BindView(R.id.allRankingSectionSize)
    TextView allRankingSectionSize;
    @BindView(R.id.allRankingCompare)
    TextView allRankingCompare;
    @BindView(R.id.allRankingTextTitle)
    TextView allRankingTextTitle;
    /**
     * Built on the first call to initFilterPopupWindow and reused for every later opening.
     */
    private PopupWindow popupWindow;
    private SectionMarkerView markerView;
    /**
     * Rows behind the bars now drawn. A bar's x value is its index here, which is how the marker
     * finds its row; both chart loaders replace the list on each non-empty result.
     */
    private List<ScoreRankingBean> taskList;
    /**
     * Round id sent with both ranking requests; it stays null if the activity was opened without
     * the extra.
     */
    private String assessId;
    private String assessName;

    /**
     * The four filter lists exist only after the popup is first built, so code that touches them
     * checks the matching adapter for null first.
     */
    private RecyclerView flagRv;

    private RecyclerView categoryRv;

    private RecyclerView groupRv;

    private RecyclerView itemRv;

    /**
     * The flag adapter can be created early by getFilterItems at level 0, before the popup exists.
     * The other three are created only when the popup is built, so a non-null adapter means its
     * RecyclerView also exists.
     */
    private RankingFliterAdapter flagAdapter;
    private RankingFliterAdapter categoryAdapter;
    private RankingFliterAdapter groupAdapter;
    private RankingFliterAdapter itemAdapter;

    /**
     * Puts the round id and display name into the intent under the keys that initBefore reads.
     */
    public static void start(Context context, String assessId, String assessName) {
        Intent intent = new Intent(context, AllRankingActivity.class);
        intent.putExtra(ASSESS_INTENT_ID, assessId);
        intent.putExtra(ASSESS_INTENT_NAME, assessName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_all_ranking;
    }

    /**
     * Reads the extras before the widgets are set up, because initWidget uses assessName for the
     * title and starts a request that needs assessId.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            assessId = getIntent().getStringExtra(ASSESS_INTENT_ID);
            assessName = getIntent().getStringExtra(ASSESS_INTENT_NAME);
        }
    }

    /**
     * Configures the chart, axes and marker, then starts the two initial loads. The filter popup
     * is not built here; it waits for the first tap on the filter text.
     */
    @Override
    protected void initWidget() {
        super.initWidget();

        allRankingBar.setNavigationOnClickListener(v -> finish());
        // An empty or missing name falls back to a fixed title.
        allRankingTitle.setText(TextUtils.isEmpty(assessName) ? "当前轮次所有排名" : assessName);

        allRankingChart.getDescription().setEnabled(false);

        allRankingChart.setDrawGridBackground(false);
        allRankingChart.setDrawBarShadow(false);
        // Scaling is turned off on both axes, so the user can only drag sideways; the loaders cap
        // how many bars are visible at once.
        allRankingChart.setScaleYEnabled(false);
        allRankingChart.setScaleXEnabled(false);
        allRankingChart.setNoDataText("暂无数据");
        allRankingChart.getLegend().setEnabled(false);

        // The custom x-axis renderer takes the left axis transformer to map values to screen
        // positions. The extra bottom offset leaves room below the chart for the x labels, which
        // the loaders build as two lines joined by a newline.
        Transformer trans = allRankingChart.getTransformer(YAxis.AxisDependency.LEFT);
        allRankingChart.setXAxisRenderer(new CustomXAxisRenderer(allRankingChart.getViewPortHandler(), allRankingChart.getXAxis(), trans));
        allRankingChart.setExtraBottomOffset(22);


        XAxis xAxis = allRankingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // Both y axes use the same fixed range of 0 to 105. Scores are multiplied by 100 before
        // plotting, so a score of 1 draws a bar of 100, which stays under the ceiling.
        YAxis leftAxis = allRankingChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(105f);

        YAxis rightAxis = allRankingChart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(105f);

        // The marker needs two callbacks: one fills it with the row under the highlighted bar, and
        // one opens that row's project when the marker is tapped.
        markerView = new SectionMarkerView(getTheContext(), R.layout.all_ranking_marker_view, new SectionMarkerView.RankingMarkerViewCallback() {
            @Override
            public void onMarkerViewClick(ScoreRankingBean rankingBean) {
                // Fetches the project detail while a dialog shows, and ignores the tap if the
                // marker has no row.
                if (rankingBean != null) {
                    showDialog();
                    ApiTask.getProjectDetail(rankingBean.getProjId())
                            .compose(bindToLifecycle())
                            .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                                    // The dialog is closed as soon as a response arrives. A
                                    // response with no data leaves the screen unchanged.
                                    dismissDialog();
                                    if (projectInfoBeanCommonBean.getData() != null) {
                                        List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                                        projectInfoBeans.add(projectInfoBeanCommonBean.getData());
                                        // The single fetched project is wrapped in a list and
                                        // converted; only the first result is used, to open the
                                        // project menu at the tapped row's section.
                                        List<Project> projects = ProjectOperateUtil.copyProject(false, "0", 1, projectInfoBeans);
                                        if (projects.size() > 0) {
                                            ProjectMenuActivity.startMenu(AllRankingActivity.this.getTheContext(), projects.get(0).getProjectId(), rankingBean.getSectionId());
                                        }
                                    }
                                }

                                // doOnNext already closed the dialog, so this hook closes it only
                                // when isError is true.
                                @Override
                                public void doOnComplete(boolean isError) {
                                    if (isError) {
                                        dismissDialog();
                                    }
                                }
                            });
                }
            }

            // The chart passes the bar's x value as a float. It is cut to an int and checked
            // against taskList, so a value outside the list leaves the marker's previous data in
            // place.
            @Override
            public void onShowMarkerView(float index) {
                int dataIndex = (int) index;
                if (dataIndex >= 0 && taskList != null && taskList.size() > 0 && dataIndex < taskList.size()) {
                    ScoreRankingBean scoreRankingBean = taskList.get(dataIndex);
                    markerView.setData(scoreRankingBean);
                }
            }
        });
        // The marker is tied to the chart so it can place itself, and is then set as the chart's
        // marker.
        markerView.setChartView(allRankingChart);
        allRankingChart.setMarker(markerView);

        // Two requests start together: the unfiltered ranking for the chart, and level 0 of the
        // filter (the flags), with no parent ids.
        getAllRanking();
        getFilterItems(0, "", "", "");

    }

    /**
     * Handles taps on the filter text (open the popup), reset (clear all picks) and compare (open
     * the sub-ranking screen).
     */
    @OnClick({R.id.allRankingFilterText, R.id.allRankingReset, R.id.allRankingCompare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Sends the shown filter path and the id picked at each level. A level gets an empty
            // string when its adapter does not exist yet or nothing is picked there.
            case R.id.allRankingCompare:
                SubRankingActivity.startSubRanking(getTheContext(), allRankingFilterText.getText().toString(), flagAdapter != null && flagAdapter.getSelectBean() != null ? flagAdapter.getSelectBean().getFlag() : "",
                        categoryAdapter != null && categoryAdapter.getSelectBean() != null ? categoryAdapter.getSelectBean().getCategoryId() : "",
                        groupAdapter != null && groupAdapter.getSelectBean() != null ? groupAdapter.getSelectBean().getGroupId() : "",
                        itemAdapter != null && itemAdapter.getSelectBean() != null ? itemAdapter.getSelectBean().getItemId() : "");
                break;
            case R.id.allRankingFilterText:
                // The arrow points up while the popup is open; the popup's dismiss listener turns
                // it back down.
                allRankingFilterArrow.setImageResource(R.drawable.arrow_up);
                initFilterPopupWindow();
                break;
            // Clears both filter texts and all four picks. The flag list keeps its items so a new
            // choice can be made, while the three lower lists are emptied.
            case R.id.allRankingReset:
                allRankingFilterText.setText("");
                allRankingTextTitle.setText("");
                if (flagAdapter != null) {
                    flagAdapter.setSelectPosition(-1);
                }
                if (categoryAdapter != null) {
                    categoryAdapter.setSelectPosition(-1);
                    categoryAdapter.setNewData(null);
                }
                if (groupAdapter != null) {
                    groupAdapter.setSelectPosition(-1);
                    // Group and item lists become INVISIBLE, so they keep their layout space. The
                    // category list is emptied but stays visible.
                    groupRv.setVisibility(View.INVISIBLE);
                    groupAdapter.setNewData(null);
                }
                if (itemAdapter != null) {
                    itemAdapter.setSelectPosition(-1);
                    itemRv.setVisibility(View.INVISIBLE);
                    itemAdapter.setNewData(null);
                }
                // The chart is cleared before the full ranking is requested again, so the filtered
                // bars do not stay on screen while it loads.
                allRankingChart.clear();
                getAllRanking();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the template entries for one filter level, using the stored assess, building and
     * special types plus the parent picks. Level 0 fills the flags, level 1 the categories under a
     * flag, level 2 the groups under a category, and level 3 the items under a group. Levels 1 to
     * 3 are only requested from listeners inside the popup, after their adapters exist.
     */
    private void getFilterItems(final int level, String flag, String categoryId, String groupId) {
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(),
                flag, categoryId, groupId).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        // An empty or null list leaves the level's current entries as they are;
                        // only an error empties them.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            switch (level) {
                                // Level 0 can answer before the popup exists, so the flag adapter
                                // is created here when needed, and initFilterPopupWindow reuses
                                // it.
                                case 0:
                                    if (flagAdapter == null) {
                                        flagAdapter = new RankingFliterAdapter();
                                    }
                                    // The compare button is shown when any flag starts with "01".
                                    // The break leaves the loop at the first match. No branch here
                                    // hides the button again.
                                    for (RankingScoreTemplateBean datum : listCommonBean.getData()) {
                                        if (datum != null && !TextUtils.isEmpty(datum.getFlag())) {
                                            if (datum.getFlag().startsWith("01")) {
                                                allRankingCompare.setVisibility(View.VISIBLE);
                                                break;
                                            }
                                        }
                                    }
                                    flagAdapter.setNewData(listCommonBean.getData());
                                    break;
                                // Each lower level is made visible only when it has entries. This
                                // is how group and item lists come back after a reset or a higher
                                // pick hid them.
                                case 1:
                                    categoryRv.setVisibility(View.VISIBLE);
                                    categoryAdapter.setNewData(listCommonBean.getData());
                                    break;
                                case 2:
                                    groupRv.setVisibility(View.VISIBLE);
                                    groupAdapter.setNewData(listCommonBean.getData());
                                    break;
                                case 3:
                                    itemRv.setVisibility(View.VISIBLE);
                                    itemAdapter.setNewData(listCommonBean.getData());
                                    break;
                                default:
                                    break;

                            }
                        }
                    }

                    // On an error the requested level is emptied. The flag adapter is created here
                    // too when needed, for the same reason as in doOnNext.
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            switch (level) {
                                case 0:
                                    if (flagAdapter == null) {
                                        flagAdapter = new RankingFliterAdapter();
                                    }
                                    flagAdapter.setNewData(null);
                                    break;
                                case 1:
                                    categoryAdapter.setNewData(null);
                                    break;
                                case 2:
                                    groupAdapter.setNewData(null);
                                    break;
                                case 3:
                                    itemAdapter.setNewData(null);
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                });
    }

    /**
     * Loads the unfiltered ranking for the round and redraws the chart. Up to five bars are
     * visible at once, and bars are 0.4 wide.
     */
    private void getAllRanking() {
        showDialog();
        ApiTask.getAllRanking(assessId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ScoreRankingBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<ScoreRankingBean>> listCommonBean) {
                        // A non-empty list replaces the chart. An empty or null list resets the
                        // totals to zero and clears the chart, which then shows its no-data text.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            allRankingChart.clear();
                            // Must be set before the chart gets its data, since the marker reads
                            // this list by bar index.
                            taskList = listCommonBean.getData();
                            ArrayList<BarEntry> entries = new ArrayList<>();
                            for (ScoreRankingBean datum : listCommonBean.getData()) {
                                // Bar height is the score times 100, so "0.853" draws 85.3. The x
                                // value is the first index of an equal row in the list, which for
                                // distinct rows is 0, 1, 2 in order.
                                entries.add(new BarEntry(listCommonBean.getData().indexOf(datum), Float.parseFloat(datum.getScore()) * 100));
                            }
                            BarDataSet d = new BarDataSet(entries, "");
                            d.setColors(new int[]{ContextCompat.getColor(getTheContext(), R.color.rankingBarColor)});
                            d.setHighLightAlpha(255);
                            BarData cd = new BarData(d);
                            // The value labels above the bars use two decimals.
                            cd.setBarWidth(0.4f);
                            cd.setValueTextSize(12);
                            cd.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // The "0.00" pattern keeps one integer digit, so values below
                                    // 1 print with a leading zero, e.g. 0.5 prints "0.50".
                                    // Values of 1 and up keep their integer part, e.g. 85.3 prints
                                    // "85.30".
                                    return value == 0 ? "0.00" : new DecimalFormat("0.00").format(value);
                                }
                            });
                            XAxis xAxis = allRankingChart.getXAxis();
                            // The label text size is set on the shared x axis, so it is also kept
                            // when the template loader draws later.
                            xAxis.setTextSize(11);
                            // Turns a bar index into its label: the project name, then a newline,
                            // then the section name. An index outside the list gives an empty
                            // label.
                            xAxis.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    String s = "";
                                    int intValue = (int) value;
                                    if (intValue <= listCommonBean.getData().size() - 1 && intValue >= 0) {
                                        ScoreRankingBean rankingBean = listCommonBean.getData().get(intValue);
                                        if (rankingBean != null) {
                                            String projectName = rankingBean.getProjName();
                                            // A name longer than six characters keeps its first
                                            // seven characters plus "...", so a ten-character name
                                            // shows seven characters and the ellipsis.
                                            if (!TextUtils.isEmpty(projectName) && projectName.length() > 6) {
                                                projectName = projectName.substring(0, 7) + "...";
                                            }
                                            s = projectName + "\n" + rankingBean.getSectionName();
                                        }
                                    }
                                    return s;
                                }
                            });
                            // The average is read from the first row only and scaled by 100 to
                            // match the bars. For example, "0.7234" gives 72.34.
                            float avgScore = Float.parseFloat(listCommonBean.getData().get(0).getAvgScore()) * 100;
                            // The US symbols force a dot as the decimal sign, so Float.parseFloat
                            // can read the string back below. The ".00" pattern has no required
                            // integer digit, so 72.34 prints "72.34" but 0.5 prints ".50".
                            String avgStr = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(avgScore);
                            allRankingAvgScore.setText(avgStr + "分");
                            allRankingSectionSize.setText(listCommonBean.getData().size() + "个");
                            // The average line is placed at the parsed string, not the raw float,
                            // so the line sits exactly where its rounded label says.
                            LimitLine limitLine = new LimitLine(Float.parseFloat(avgStr), "平均分:" + avgStr);
                            limitLine.setLineColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setLineWidth(2f);
                            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                            limitLine.enableDashedLine(5f, 5f, 0f);
                            limitLine.setTextColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setTextSize(12f);
                            // Old lines are removed first; without this, every reload would add
                            // one more average line to the axis.
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingChart.getAxisLeft().addLimitLine(limitLine);

                            allRankingChart.setData(cd);
                            // Clears any highlight from the previous data, so the marker does not
                            // stay on a bar index that may no longer match.
                            allRankingChart.highlightValues(null);
                            allRankingChart.setFitBars(true);
                            // At most five bars are visible at once and the rest are reached by
                            // dragging; a shorter list shows all its bars.
                            if (listCommonBean.getData().size() >= 5) {
                                allRankingChart.setVisibleXRangeMaximum(5);
                            } else {
                                allRankingChart.setVisibleXRangeMaximum(listCommonBean.getData().size());
                            }
                            allRankingChart.animateY(700);
                        } else {

                            // An empty result resets the totals to "0" and clears the chart.
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingAvgScore.setText("0分");
                            allRankingSectionSize.setText("0个");
                            allRankingChart.clear();
                        }
                    }

                    // The dialog is closed on every completion. On an error the chart and totals
                    // are reset the same way as for an empty result.
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingAvgScore.setText("0分");
                            allRankingSectionSize.setText("0个");
                            allRankingChart.clear();
                        }
                    }
                });
    }

    /**
     * Loads the ranking narrowed to the confirmed filter picks and redraws the chart with the same
     * steps as getAllRanking. The differences are narrower bars, up to six visible bars, and no
     * x-axis text size of its own. A level with no pick is passed as null.
     */
    private void getRankingByTemplate(String flag, String categoryId, String groupId, String itemId) {
        showDialog();
        ApiTask.getRankingByTemplate(assessId, flag, categoryId, groupId, itemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ScoreRankingBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<ScoreRankingBean>> listCommonBean) {
                        // A non-empty list replaces the chart; an empty or null list resets the
                        // totals to zero and clears the chart.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            allRankingChart.clear();
                            // Replaced before the data is set, so marker lookups by bar index
                            // match the filtered bars.
                            taskList = listCommonBean.getData();
                            ArrayList<BarEntry> entries = new ArrayList<>();
                            for (ScoreRankingBean datum : listCommonBean.getData()) {
                                // Bar height is the score times 100, at the row's first list
                                // index, as in getAllRanking.
                                entries.add(new BarEntry(listCommonBean.getData().indexOf(datum), Float.parseFloat(datum.getScore()) * 100));
                            }
                            BarDataSet d = new BarDataSet(entries, "");
                            d.setColors(new int[]{ContextCompat.getColor(getTheContext(), R.color.rankingBarColor)});
                            d.setHighLightAlpha(255);
                            BarData cd = new BarData(d);
                            // Bars are 0.3 wide here, narrower than the 0.4 used by the unfiltered
                            // chart.
                            cd.setBarWidth(0.3f);
                            cd.setValueTextSize(12);
                            cd.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    return value == 0 ? "0.00" : new DecimalFormat("0.00").format(value);
                                }
                            });
                            // Same label rule as in getAllRanking, but it reads this response's
                            // list, so labels always match the bars now drawn.
                            XAxis xAxis = allRankingChart.getXAxis();
                            xAxis.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    String s = "";
                                    int intValue = (int) value;
                                    if (intValue <= listCommonBean.getData().size() - 1 && intValue >= 0) {
                                        ScoreRankingBean rankingBean = listCommonBean.getData().get(intValue);
                                        if (rankingBean != null) {
                                            String projectName = rankingBean.getProjName();
                                            if (!TextUtils.isEmpty(projectName) && projectName.length() > 6) {
                                                projectName = projectName.substring(0, 7) + "...";
                                            }
                                            s = projectName + "\n" + rankingBean.getSectionName();
                                        }
                                    }
                                    return s;
                                }
                            });
                            // Same average steps: scale the first row's value by 100, format it
                            // with a dot decimal sign, and place the line at the parsed string.
                            float avgScore = Float.parseFloat(listCommonBean.getData().get(0).getAvgScore()) * 100;
                            String avgStr = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(avgScore);
                            allRankingAvgScore.setText(avgStr + "分");
                            allRankingSectionSize.setText(listCommonBean.getData().size() + "个");
                            LimitLine limitLine = new LimitLine(Float.parseFloat(avgStr), "平均分:" + avgStr);
                            limitLine.setLineColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setLineWidth(2f);
                            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                            limitLine.enableDashedLine(5f, 5f, 0f);
                            limitLine.setTextColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setTextSize(12f);
                            // Removing old lines first keeps exactly one average line on the axis.
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingChart.getAxisLeft().addLimitLine(limitLine);

                            allRankingChart.setData(cd);
                            allRankingChart.highlightValues(null);
                            allRankingChart.setFitBars(true);
                            // At most six bars are visible at once here; a shorter list shows all
                            // its bars.
                            if (listCommonBean.getData().size() >= 6) {
                                allRankingChart.setVisibleXRangeMaximum(6);
                            } else {
                                allRankingChart.setVisibleXRangeMaximum(listCommonBean.getData().size());
                            }
                            allRankingChart.animateY(700);
                        } else {

                            // An empty result resets the totals to "0" and clears the chart.
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingAvgScore.setText("0分");
                            allRankingSectionSize.setText("0个");
                            allRankingChart.clear();

                        }
                    }

                    // Closes the dialog and, on an error, resets the chart and totals.
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            allRankingChart.getAxisLeft().removeAllLimitLines();
                            allRankingAvgScore.setText("0分");
                            allRankingSectionSize.setText("0个");
                            allRankingChart.clear();
                        }
                    }
                });
    }

    /**
     * Builds the popup and its four lists on the first call only, then shows it under the filter
     * button each time it is called.
     */
    private void initFilterPopupWindow() {

        // Building only once keeps the adapters, and so the user's picks, across openings until
        // reset or a new pick clears them.
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            flagRv = popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = popupView.findViewById(R.id.rankingFilterItem);

            Button rankingFliterConfirm = popupView.findViewById(R.id.rankingFliterConfirm);

            // Reuses the flag adapter that level 0 may already have created and filled.
            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }
            // Picking a new flag empties category, group and item, with their picks set to -1,
            // then requests the categories for that flag. Tapping the flag that is already picked
            // does nothing.
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (flagAdapter.getData().size() > 0) {
                    if (flagAdapter.getSelectPosition() != position) {
                        flagAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                        if (flagBean != null) {
                            // The lower adapters are null-checked, although in this block they are
                            // created right after this listener is set.
                            if (categoryAdapter != null) {
                                categoryAdapter.setSelectPosition(-1);
                                categoryAdapter.setNewData(null);
                            }
                            if (groupAdapter != null) {
                                groupAdapter.setSelectPosition(-1);
                                groupRv.setVisibility(View.INVISIBLE);
                                groupAdapter.setNewData(null);
                            }
                            if (itemAdapter != null) {
                                itemAdapter.setSelectPosition(-1);
                                itemRv.setVisibility(View.INVISIBLE);
                                itemAdapter.setNewData(null);
                            }
                            // Only the flag is passed; the parent id arguments are empty strings.
                            getFilterItems(1, flagBean.getFlag(), "", "");
                        }
                    }

                }
            });

            // Category, group and item adapters are created new here, so their lists start empty
            // until the level above is picked.
            categoryAdapter = new RankingFliterAdapter();
            // Picking a new category clears group and item, then requests groups for that flag and
            // category. The group list is not hidden here, since the next response shows it again.
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (categoryAdapter.getData().size() > 0) {
                    if (categoryAdapter.getSelectPosition() != position) {
                        categoryAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean categoryBean = categoryAdapter.getSelectBean();
                        if (categoryBean != null) {
                            if (groupAdapter != null) {
                                groupAdapter.setSelectPosition(-1);
                                groupAdapter.setNewData(null);
                            }
                            if (itemAdapter != null) {
                                itemAdapter.setSelectPosition(-1);
                                itemRv.setVisibility(View.INVISIBLE);
                                itemAdapter.setNewData(null);
                            }
                            getFilterItems(2, categoryBean.getFlag(), categoryBean.getCategoryId(), "");
                        }
                    }

                }
            });

            // Picking a new group clears and hides the item list, then requests the items under
            // the group's flag, category and group ids.
            groupAdapter = new RankingFliterAdapter();
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0) {
                    if (groupAdapter.getSelectPosition() != position) {
                        groupAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean groupBean = groupAdapter.getSelectBean();
                        if (groupBean != null) {
                            if (itemAdapter != null) {
                                itemAdapter.setSelectPosition(-1);
                                itemRv.setVisibility(View.INVISIBLE);
                                itemAdapter.setNewData(null);
                            }
                            getFilterItems(3, groupBean.getFlag(), groupBean.getCategoryId(), groupBean.getGroupId());
                        }
                    }

                }
            });

            itemAdapter = new RankingFliterAdapter();
            // The item level is the last one: a tap only records the pick and loads nothing.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);

                }
            });

            // Confirm needs a picked flag, or a toast asks for a choice. Lower levels are
            // optional: each adds its id and a "/"-joined name to the path only when picked.
            rankingFliterConfirm.setOnClickListener(v -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (flagAdapter != null) {
                        RankingScoreTemplateBean templateBean = flagAdapter.getSelectBean();
                        if (templateBean != null) {
                            String flag = templateBean.getFlag();
                            // An unpicked level stays null in the request, while the compare
                            // button sends an empty string for the same case.
                            String categoryId = null;
                            String groupId = null;
                            String itemId = null;
                            StringBuilder filterText = new StringBuilder();
                            filterText.append(templateBean.getFlagName());
                            if (categoryAdapter != null && categoryAdapter.getSelectBean() != null) {
                                categoryId = categoryAdapter.getSelectBean().getCategoryId();
                                filterText.append("/" + categoryAdapter.getSelectBean().getCategoryName());
                            }
                            if (groupAdapter != null && groupAdapter.getSelectBean() != null) {
                                groupId = groupAdapter.getSelectBean().getGroupId();
                                filterText.append("/" + groupAdapter.getSelectBean().getGroupName());
                            }
                            if (itemAdapter != null && itemAdapter.getSelectBean() != null) {
                                itemId = itemAdapter.getSelectBean().getItemId();
                                filterText.append("/" + itemAdapter.getSelectBean().getItemName());
                            }
                            allRankingFilterText.setText(filterText.toString());
                            // The second title shows the last path part, so "A/B/C" shows "C". A
                            // name that itself holds "/" is split as well.
                            allRankingTextTitle.setText(filterText.toString().split("/")[filterText.toString().split("/").length - 1]);
                            popupWindow.dismiss();
                            // The popup is closed and the chart cleared before the filtered
                            // request starts.
                            allRankingChart.clear();
                            getRankingByTemplate(flag, categoryId, groupId, itemId);
                        } else {
                            ToastUtils.showShort("请选择筛选项");
                        }
                    }
                }
            });

            // Each list is vertical and bound to its adapter. The popup is then sized to the
            // filter button's measured width and 200 dp high, and made focusable and
            // outside-touchable so a tap outside closes it.
            flagRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            flagRv.setAdapter(flagAdapter);

            categoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            categoryRv.setAdapter(categoryAdapter);

            groupRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            groupRv.setAdapter(groupAdapter);

            itemRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            itemRv.setAdapter(itemAdapter);
            // 创建一个PopupWindow
            // 参数1：contentView 指定PopupWindow的内容
            // 参数2：width 指定PopupWindow的width
            // 参数3：height 指定PopupWindow的height
            popupWindow = new PopupWindow(popupView, allRankingFilterBt.getMeasuredWidth(), SizeUtils.dp2px(200), true);

            // 设置PopupWindow是否获取焦点
            popupWindow.setFocusable(true);
            // 设置PopupWindow是否能响应外部点击事件
            popupWindow.setOutsideTouchable(true);

            // Every way of closing the popup turns the arrow back down, matching the arrow set up
            // when the filter text was tapped.
            popupWindow.setOnDismissListener(() -> allRankingFilterArrow.setImageResource(R.drawable.arrow_down));
        }

        // 显示PopupWindow
        // 参数1：parent 相对谁来定位
        // 参数2、3：xoff、yoff 表示相对于parent的x y 坐标偏移量
        popupWindow.showAsDropDown(allRankingFilterBt, -5, 3);
        // 更新PopupWindow
        popupWindow.update();
    }
}
