/*
 * Shows one scoring level of a project's statistics as a grouped horizontal bar chart, with a
 * description list under it and a horizontal strip of sections above. initBefore reads either a
 * project id (top level) or a parent AssessResBean plus a level from the Intent, and resets the
 * section list shared through TemplateData. It creates the presenter only when that input is
 * usable, and without a presenter initWidget builds no chart or list. initWidget asks the
 * presenter to load or split the data, and the results come back through the ProjectStatisticsView
 * methods below. Tapping a bar finds a child record among TemplateData's assessment beans and
 * opens this screen again at the next level.
 */
package net.gallavel.software.client.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.StatisticsDescAdapter;
import net.gallavel.software.client.adapter.StatisticsSectionAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.StatisticsDescBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.db.Section;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;

import org.litepal.crud.DataSupport;

public class ProjectStatisticsActivity extends Activity<ProjectStatisticsPresenter> implements ProjectStatisticsContract.ProjectStatisticsView, OnChartValueSelectedListener {


    @BindView(R.id.project_statistics_bar)
    Toolbar projectStatisticsBar;
    /**
     * Not bound by id: the chart lives in the header layout inflated in initWidget, so it stays
     * null until then, and stays null if no presenter was created.
     */
    HorizontalBarChart projectStatisticsChart;
    @BindView(R.id.project_statistics_section_rv)
    RecyclerView projectStatisticsSectionRv;
    @BindView(R.id.project_statistics_desc_rv)
    RecyclerView projectStatisticsDescRv;
    private StatisticsSectionAdapter sectionAdapter;
    private StatisticsDescAdapter descAdapter;
    /**
     * Comes from the Intent and defaults to 1; it is forced to 4 when the project's selfCheck is
     * "1".
     */
    private int scoreLevel;
    /**
     * Set only on the project-id path; it stays null when the screen is opened with a parent bean.
     */
    private Project project;
    /**
     * The record whose bar was tapped on the previous screen; it is null when the screen is opened
     * with start(Context, long).
     */
    private ProjectStatisticsResponse.AssessResBean lastLevelBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_project_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();

        if (getIntent() != null) {
            // 0 means no project id was passed. start(Context, AssessResBean, int) never puts this
            // extra, so drill-down screens take the else branch.
            long projectId = getIntent().getLongExtra("projectId", 0L);

            lastLevelBean = this.getIntent().getParcelableExtra("resBean");
            // Defaults to 1 because start(Context, long) does not pass a level.
            scoreLevel = this.getIntent().getIntExtra("scoreLevel", 1);

            if (projectId != 0) {
                //清除原有的侧边栏数据
                TemplateData.getInstance().clearSections();

                project = DataSupport.find(Project.class, projectId);
                List<Section> sectionList = DataSupport.where("project_id = ?", projectId + "").find(Section.class);
                // A presenter is created only for an existing project with at least one section;
                // otherwise presenter stays null and initWidget skips all setup.
                if (project != null && sectionList != null && sectionList.size() > 0) {
                    if (project.getSelfCheck().equals("1")) {
                        scoreLevel = 4;
                    }
                    //重新设置模版侧边栏数据
                    for (Section section : sectionList) {
                        if (section != null) {
                            // Marks as checked the section whose id matches the section id stored
                            // in SPDao.
                            if (section.getSectionId().equals(SPDao.getSectionId())) {
                                section.setChecked(true);
                            }
                            // Alternates the two colours by position: index 0 is blue, 1 is
                            // orange, 2 is blue again, and so on.
                            section.setSectionColor(getRGBColor(sectionList.indexOf(section) % 2));
                        }
                    }
                    TemplateData.getInstance().setSections(sectionList);
                    presenter = new ProjectStatisticsPresenter();
                    presenter.attachView(this);
                }
            } else {
                // Drill-down path: it reuses the sections that an earlier screen left in
                // TemplateData.
                if (lastLevelBean != null) {
                    presenter = new ProjectStatisticsPresenter();
                    presenter.attachView(this);
                }
            }

        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        projectStatisticsBar.setNavigationOnClickListener(v -> finish());

        if (presenter != null) {
            // Inflated as a list header, so the chart scrolls together with the description rows.
            View headerView = this.getLayoutInflater().inflate(R.layout.statistics_header_layout, null);
            projectStatisticsChart = headerView.findViewById(R.id.project_statistics_chart);
            projectStatisticsChart.setOnChartValueSelectedListener(this);
            projectStatisticsChart.setNoDataText("暂无数据");

            // Level 1 or 4 with a project loads by project id. Every other case splits the cached
            // TemplateData beans under the parent bean, including a level-4 drill-down, which has
            // no project.
            if ((scoreLevel == 1 || scoreLevel == 4) && project != null) {
                presenter.getProjectStatistics(project.getProjectId(), scoreLevel);
            } else {
                presenter.splitScoreLevel(lastLevelBean, scoreLevel, TemplateData.getInstance().getAssessResBeans());
            }
            descAdapter = new StatisticsDescAdapter(R.layout.statistics_desc_item);
            descAdapter.addHeaderView(headerView);
            projectStatisticsDescRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            projectStatisticsDescRv.setAdapter(descAdapter);

            // Runs when the section adapter calls back. It always re-splits the cached
            // TemplateData beans at the current level and never reloads through
            // getProjectStatistics.
            sectionAdapter = new StatisticsSectionAdapter(() -> {
                //重新请求数据
                if (scoreLevel == 1) {
                    presenter.splitScoreLevel(lastLevelBean, 1, TemplateData.getInstance().getAssessResBeans());
                } else {
                    presenter.splitScoreLevel(lastLevelBean, scoreLevel, TemplateData.getInstance().getAssessResBeans());
                }
            }, TemplateData.getInstance().getSections());

            projectStatisticsSectionRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
            projectStatisticsSectionRv.setAdapter(sectionAdapter);
        }
    }

    @Override
    public void setChartProperties(final List<String> leftItems) {
        // An empty list leaves the chart unchanged. The chart is configured on the UI thread, so
        // the caller may be on any thread.
        if (leftItems.size() > 0) {
            runOnUiThread(() -> {
                projectStatisticsChart.getDescription().setEnabled(false);

                projectStatisticsChart.setPinchZoom(false);
                projectStatisticsChart.setDrawBarShadow(false);
                projectStatisticsChart.setDrawGridBackground(false);
                projectStatisticsChart.setDrawValueAboveBar(false);
                projectStatisticsChart.setScaleYEnabled(false);

                Legend l = projectStatisticsChart.getLegend();
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                l.setYOffset(0f);
                l.setXOffset(10f);
                l.setYEntrySpace(0f);
                l.setTextSize(12f);

                XAxis xAxis = projectStatisticsChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularity(1f);
                // The axis runs from 0 to n with a step of 1 and centred labels, so each label
                // falls in the middle of its unit-wide group; groupBars starts at 0 to match.
                xAxis.setCenterAxisLabels(true);
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum(leftItems.size());
                xAxis.setLabelCount(leftItems.size(), false);
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        int intValue = (int) value;
                        // A centred label position such as 0.5 truncates to 0 and shows the first
                        // item. Positions outside the list give an empty label; with 3 items,
                        // position 3.0 gives "".
                        return intValue > leftItems.size() - 1 || intValue < 0 ? "" : leftItems.get((int) value);
                    }
                });

                YAxis leftAxis = projectStatisticsChart.getAxisLeft();
                leftAxis.setDrawAxisLine(false);
                leftAxis.setDrawGridLines(false);
                leftAxis.setAxisMinimum(0f);
                leftAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // For example, 42.0 is shown as "42.0%".
                        return value + "%";
                    }
                });
                projectStatisticsChart.getAxisRight().setEnabled(false);
            });
        }
    }

    @Override
    public void setChatEmptyData() {
        // Clears the chart only when it holds at least one data set.
        if (projectStatisticsChart.getData() != null &&
                projectStatisticsChart.getData().getDataSetCount() > 0) {
            projectStatisticsChart.clear();
        }
    }

    @Override
    public void setChartData(int barCountWithGroup, List<BarDataSet> barDataSetList) {
        float groupSpace = 0.08f;
        float barSpace = 0.01f;
        // Sizes the bars so that each group fills exactly one x unit: (barWidth + barSpace) *
        // count + groupSpace = 1. With 2 bars, (1 - 0.08) / 2 - 0.01 = 0.45, and (0.45 + 0.01) * 2
        // + 0.08 = 1.0.
        float barWidth = (1 - groupSpace) / barCountWithGroup - barSpace;

        BarData data = new BarData();
        for (BarDataSet barDataSet : barDataSetList) {
            data.addDataSet(barDataSet);
        }
        projectStatisticsChart.setData(data);

        projectStatisticsChart.setFitBars(false);
        projectStatisticsChart.animateY(500);
        // The bar width is set before groupBars, which lays the bars out using the current width.
        projectStatisticsChart.getBarData().setBarWidth(barWidth);
        projectStatisticsChart.groupBars(0f, groupSpace, barSpace);
        projectStatisticsChart.invalidate();
    }

    @Override
    public void setDescData(List<StatisticsDescBean> descBeans) {
        if (descAdapter != null) {
            descAdapter.setNewData(descBeans);
        }
    }

    @Override
    public void setDescEmpty() {
        // Clears the list only when it has rows.
        if (descAdapter != null && descAdapter.getData().size() > 0) {
            descAdapter.setNewData(null);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            // Each entry's data must be an AssessResBean, otherwise this cast throws.
            ProjectStatisticsResponse.AssessResBean selectBean = (ProjectStatisticsResponse.AssessResBean) e.getData();
            if (selectBean != null) {
                ProjectStatisticsResponse.AssessResBean nextBean = null;
                //准备下一级评分的统计
                if (selectBean.getScoreLevel() == 2) {
                    nextBean = ifExistNextLevel(selectBean.getScoreLevel() + 2, selectBean);
                } else {
                    nextBean = ifExistNextLevel(selectBean.getScoreLevel() + 1, selectBean);
                }
                if (nextBean != null) {
                    //存在下一级统计数据
                    start(getTheContext(), selectBean, nextBean.getScoreLevel());
                } else {
                    ToastUtils.showShort("无下一项");
                }
            } else {
                ToastUtils.showShort("无下一项");
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 按项目ID打开统计页
     */
    public static void start(Context context, long projectId) {
        Intent intent = new Intent(context, ProjectStatisticsActivity.class);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

    /**
     * 判断当前item是否还有下一级
     */
    private ProjectStatisticsResponse.AssessResBean ifExistNextLevel(int nextLevel, ProjectStatisticsResponse.AssessResBean selectBean) {
        ProjectStatisticsResponse.AssessResBean nextBean = null;

        if (TemplateData.getInstance().getAssessResBeans().size() > 0) {
            for (ProjectStatisticsResponse.AssessResBean assessResBean : TemplateData.getInstance().getAssessResBeans()) {
                if (assessResBean.getScoreLevel() == nextLevel && assessResBean.getProjId().equals(selectBean.getProjId()) && assessResBean.getSectionId().equals(selectBean.getSectionId())) {
                    //单项评分
                    switch (nextLevel) {
                        case 2:
                            if (selectBean.getFlag().equals(assessResBean.getFlag()) && selectBean.getFlagName().equals(assessResBean.getFlagName())) {
                                nextBean = assessResBean;
                                return nextBean;
                            }
                            break;
                            //多级评分
                        case 4:
                            // At level 4, the parent's score name is compared with the child's
                            // flag name.
                            if (selectBean.getScoreName().equals(assessResBean.getFlagName())) {
                                nextBean = assessResBean;
                                return nextBean;
                            }
                            break;
                        case 5:
                            // At level 5, the flag name and the category must both match.
                            if (selectBean.getFlagName().equals(assessResBean.getFlagName()) && selectBean.getCategoryId().equals(assessResBean.getCategoryId())) {
                                nextBean = assessResBean;
                                return nextBean;
                            }
                            break;
                        case 6:
                            // Level 6 also requires the same group.
                            if (selectBean.getFlagName().equals(assessResBean.getFlagName()) && selectBean.getCategoryId().equals(assessResBean.getCategoryId()) && selectBean.getGroupId().equals(assessResBean.getGroupId())) {
                                nextBean = assessResBean;
                                return nextBean;
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }

        return nextBean;
    }

    /**
     * 打开下一级评分统计页
     */
    public static void start(Context context, ProjectStatisticsResponse.AssessResBean resBean, int scoreLevel) {
        // The bean travels as a Parcelable extra and is read back into lastLevelBean by
        // initBefore.
        Intent intent = new Intent(context, ProjectStatisticsActivity.class);
        intent.putExtra("resBean", resBean);
        intent.putExtra("scoreLevel", scoreLevel);
        context.startActivity(intent);
    }


    /**
     * 0 gives blue and 1 gives orange.
     */
    private int getRGBColor(int index) {
        int colorSelected = 0;
        switch (index) {
            case 0:
                colorSelected = Color.rgb(3, 125, 240);
                break;
            case 1:
                colorSelected = Color.rgb(255, 147, 0);
                break;
            default:
                colorSelected = Color.rgb(3, 125, 240);
                break;
        }
        return colorSelected;
    }
}
