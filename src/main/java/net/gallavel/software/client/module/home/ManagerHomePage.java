/*
 * Manager home tab: it shows four counts, a line chart of monthly or seasonal scores, and tiles
 * that open detail screens. A pull-to-refresh, also fired once automatically during setup, calls
 * getNum. getNum's completion callback then calls getHistoryScore, so the two requests run one
 * after the other. The refresh indicator stops only when the score request completes. initChart
 * runs before autoRefresh, so the chart is styled before any data is set.
 */
package net.gallavel.software.client.module.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.ManageHomeNumBean;
import net.gallavel.software.client.module.statistics.HistoryRankingActivity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.widget.MyMarkerView;

public class ManagerHomePage extends Fragment {

    @BindView(R.id.managerHomeRectifyNum)
    TextView managerHomeRectifyNum;
    @BindView(R.id.managerHomeRectifyLayout)
    LinearLayout managerHomeRectifyLayout;
    @BindView(R.id.managerHomeMaterialNum)
    TextView managerHomeMaterialNum;
    @BindView(R.id.managerHomeMaterialLayout)
    LinearLayout managerHomeMaterialLayout;
    @BindView(R.id.managerHomeNodeNum)
    TextView managerHomeNodeNum;
    @BindView(R.id.managerHomeNodeLayout)
    LinearLayout managerHomeNodeLayout;
    @BindView(R.id.managerHomeSampleNum)
    TextView managerHomeSampleNum;
    @BindView(R.id.managerHomeSampleLayout)
    LinearLayout managerHomeSampleLayout;
    @BindView(R.id.managerHomeOneHouseLayout)
    LinearLayout managerHomeOneHouseLayout;
    @BindView(R.id.managerHomeEach)
    TextView managerHomeEach;
    @BindView(R.id.managerHomeChart)
    LineChart managerHomeChart;

    @BindView(R.id.manageHomeRefresh)
    SmartRefreshLayout manageHomeRefresh;

    @Override
    protected int getContentLayoutId() {
        return R.layout.manager_home_page;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        manageHomeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Each pull starts only getNum; the chart is reloaded from getNum's completion callback.
        manageHomeRefresh.setOnRefreshListener(refreshLayout -> {
            getNum();
        });

        initChart();

        // Starts the first load without a user pull by firing the refresh listener above, which
        // runs getNum.
        manageHomeRefresh.autoRefresh();
    }


    /**
     * A single handler serves all six listed views; the switch on view id picks the destination.
     */
    @OnClick({R.id.managerHomeRectifyLayout, R.id.managerHomeMaterialLayout, R.id.managerHomeNodeLayout,
            R.id.managerHomeSampleLayout, R.id.managerHomeOneHouseLayout, R.id.managerHomeEach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.managerHomeRectifyLayout:
                ActivityUtils.startActivity(ManageRecStatisticsActivity.class);
                break;
            case R.id.managerHomeMaterialLayout:
                // The material and sample tiles open the same HomeAcceptActivity and are told
                // apart only by the code passed: "02" here and "01" for samples.
                HomeAcceptActivity.start(getTheContext(), "02");
                break;
            case R.id.managerHomeNodeLayout:
                new MaterialDialog.Builder(getTheContext())
                        .title("选择查看方式")
                        .items("按位置查看", "按节点查看")
                        .itemsCallback((dialog1, itemView, position, text) -> {
                            // Position 0 is the first item (view by place) and 1 is the second
                            // (view by node); any other position does nothing.
                            switch (position) {
                                case 0:
                                    ActivityUtils.startActivity(NodeProcessByPlaceActivity.class);
                                    break;
                                case 1:
                                    ActivityUtils.startActivity(NodeProcessByNodeActivity.class);
                                    break;
                            }
                        })
                        .show();

                break;
            case R.id.managerHomeSampleLayout:
                HomeAcceptActivity.start(getTheContext(), "01");
                break;
            case R.id.managerHomeOneHouseLayout:
                ActivityUtils.startActivity(RoomRecordActivity.class);
                break;
            case R.id.managerHomeEach:
                ActivityUtils.startActivity(HistoryRankingActivity.class);
                break;
        }
    }


    /**
     * 初始化图表
     */
    private void initChart() {
        // The description label and grid background are off, and only vertical scaling is
        // disabled, so pinch zoom stretches the x axis only.
        managerHomeChart.getDescription().setEnabled(false);
        managerHomeChart.setDrawGridBackground(false);
        managerHomeChart.setScaleYEnabled(false);

        XAxis xAxis = managerHomeChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole numbers, which match the list indexes used as x
        // values in getHistoryScore.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = managerHomeChart.getAxisLeft();
        // With both y axes' grid lines off, only the x axis draws grid lines, so they run
        // vertically.
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = managerHomeChart.getAxisRight();
        rightAxis.setDrawGridLines(false);

        // The marker layout comes from custom_marker_view and is shown for highlighted entries.
        MyMarkerView mv = new MyMarkerView(getTheContext(), R.layout.custom_marker_view);
        mv.setChartView(managerHomeChart); // For bounds control
        managerHomeChart.setMarker(mv); // Set the marker to the chart
    }


    /**
     * 获取 历史分数
     */
    private void getHistoryScore() {
        ApiTask.getHistoryScoreMonth()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<HistoryScoreBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<HistoryScoreBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {

                            ArrayList<Entry> values = new ArrayList<>();
                            for (HistoryScoreBean datum : listCommonBean.getData()) {
                                // A point's x is its index in the list and its y is the score
                                // times 100. For example, score "0.875" becomes the point (index,
                                // 87.5).
                                values.add(new Entry(listCommonBean.getData().indexOf(datum),
                                        Float.parseFloat(datum.getScore()) * 100));
                            }

                            LineDataSet set1 = new LineDataSet(values, "");
                            set1.setLineWidth(2.5f);
                            set1.setColor(Color.parseColor("#169FFF"));
                            set1.setDrawCircleHole(false);
                            set1.setDrawCircles(false);
                            set1.setDrawFilled(true);
                            set1.setFillColor(Color.parseColor("#CFEBFF"));
                            set1.setDrawValues(true);
                            // Point labels show two decimals, so 87.5 is printed as 87.50.
                            set1.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // Zero is spelled out because the ".00" pattern has no
                                    // required integer digit and would print ".00".
                                    return value == 0.0f ? "0.00" : new DecimalFormat(".00").format(value);
                                }
                            });

                            XAxis xAxis = managerHomeChart.getXAxis();
                            // The formatter is replaced on each load and reads the list captured
                            // from this response, so the labels match the data being set.
                            xAxis.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    int pos = (int) value;
                                    // A position outside 0..size-1 gets an empty label.
                                    if (pos <= listCommonBean.getData().size() - 1 && pos >= 0) {
                                        // The month label is preferred; when it is null or empty,
                                        // the season label is used instead.
                                        return TextUtils.isEmpty(listCommonBean.getData().get(pos).getAssessMonth()) ?
                                                listCommonBean.getData().get(pos).getAssessSeason() :
                                                listCommonBean.getData().get(pos).getAssessMonth();
                                    }

                                    return "";
                                }
                            });

                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set1); // add the datasets

                            LineData lineData = new LineData(dataSets);
                            // Setting new data replaces the previous data set, and animateX then
                            // draws it in over 500 ms.
                            managerHomeChart.setData(lineData);
                            managerHomeChart.animateX(500);
                        } else {
                            // A missing or empty list clears the chart, so points from an earlier
                            // refresh do not linger.
                            managerHomeChart.clear();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Ends the pull-to-refresh as the last step of the getNum →
                        // getHistoryScore chain; nothing else in this class calls finishRefresh.
                        manageHomeRefresh.finishRefresh();
                        if(isError) {
                            // On error the chart is cleared so no earlier data stays on screen.
                            managerHomeChart.clear();
                        }
                    }
                });
    }


    /**
     * 获取各个数字
     */
    private void getNum() {
        // Counts are requested for the range from DateUtil.getOldDate(-7) to today's date in
        // yyyy-MM-dd format.
        ApiTask.getManageHomeNum(DateUtil.getOldDate(-7),
                                    DateUtil.getCurrentTime("yyyy-MM-dd"))
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ManageHomeNumBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ManageHomeNumBean> manageHomeNumBeanCommonBean) {
                        ManageHomeNumBean bean = manageHomeNumBeanCommonBean.getData();
                        if(bean != null) {
                            // The "" prefix turns each value into a String, so setText shows it as
                            // text. The rectification tile shows the image count.
                            managerHomeRectifyNum.setText("" + bean.getImageNum());
                            managerHomeSampleNum.setText("" + bean.getSampleNum());
                            managerHomeNodeNum.setText("" + bean.getNodeNum());
                            managerHomeMaterialNum.setText("" + bean.getMaterialNum());
                        } else {
                            // A response without data shows 0 in all four tiles.
                            managerHomeRectifyNum.setText("" + 0);
                            managerHomeSampleNum.setText("" + 0);
                            managerHomeNodeNum.setText("" + 0);
                            managerHomeMaterialNum.setText("" + 0);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if(isError) {
                            // On error all four counts reset to 0, so values from an earlier
                            // refresh are not kept.
                            managerHomeRectifyNum.setText("" + 0);
                            managerHomeSampleNum.setText("" + 0);
                            managerHomeNodeNum.setText("" + 0);
                            managerHomeMaterialNum.setText("" + 0);
                        }

                        // The score request starts here after the counts finish, whether or not
                        // they failed. Without this call the refresh indicator would never be
                        // finished.
                        getHistoryScore();

                    }
                });
    }

}
