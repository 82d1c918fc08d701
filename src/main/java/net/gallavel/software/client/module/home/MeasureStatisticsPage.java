/*
 * One tab page that plots a line chart of historical measurement scores for a unit, with a
 * pull-to-refresh and a cascading filter. The filter popup holds four linked lists: flag,
 * category, group and item. Picking a higher level clears the lower ones and fetches the next
 * level's options through `getFilterItems`. Confirming copies the picks into the applied filter
 * fields and calls `getHistoryScore` again, which redraws the chart. The level-0 flag list is
 * fetched as soon as the page is built. The popup itself is built lazily on the first filter tap
 * and reused afterwards, so the picks persist until reset.
 */
package net.gallavel.software.client.module.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.MeasureStatisticsBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.widget.MyMarkerView;

public class MeasureStatisticsPage extends Fragment {


    @BindView(R.id.measureStatisticsChart)
    LineChart measureStatisticsChart;
    @BindView(R.id.measureStatisticsFilter)
    TextView measureStatisticsFilter;
    @BindView(R.id.measureStatisticsFilterLayout)
    RelativeLayout measureStatisticsFilterLayout;
    @BindView(R.id.measureStatisticsReset)
    TextView measureStatisticsReset;
    @BindView(R.id.measureStatisticsRefresh)
    SmartRefreshLayout measureStatisticsRefresh;

    /**
     * Read from the arguments written by `getInstance`; sent unchanged with every history request.
     */
    private String realSectionId, roomId, unitId;
    /**
     * The applied filter. Null means not filtered at that level; only the popup's confirm button
     * sets them and only reset clears them all.
     */
    private String flag,categoryId,groupId,itemId;

    /**
     * Built on the first filter tap and reused afterwards.
     */
    private PopupWindow popupWindow;

    /**
     * These lists live inside the popup view, so they stay null until `initFilterPopupWindow`
     * first runs.
     */
    private RecyclerView flagRv;
    private RecyclerView categoryRv;
    private RecyclerView groupRv;
    private RecyclerView itemRv;

    /**
     * `flagAdapter` may be created either by the level-0 response or by the popup setup, whichever
     * runs first. The other three are created only in the popup setup.
     */
    private RankingFliterAdapter flagAdapter;
    private RankingFliterAdapter categoryAdapter;
    private RankingFliterAdapter groupAdapter;
    private RankingFliterAdapter itemAdapter;


    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Without arguments all three ids stay null and are sent as null.
        if (bundle != null) {
            unitId = bundle.getString("unitId");
            realSectionId = bundle.getString("realSectionId");
            roomId = bundle.getString("roomId");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.measure_statistics_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // The chart is configured before any data can arrive from the request below.
        initChart();

        measureStatisticsRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Reloads with whatever filter is currently applied.
        measureStatisticsRefresh.setOnRefreshListener(refreshLayout -> {
            getHistoryScore();
        });

        showDialog();
        getHistoryScore();
        // Level 0 needs no parent ids, so empty strings are sent; this preloads the flag options
        // before the popup exists.
        getFilterItems(0, "", "", "");
    }

    @OnClick({R.id.measureStatisticsFilter, R.id.measureStatisticsReset})
    public void onViewClicked(View view) {
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.measureStatisticsFilter://筛选
                initFilterPopupWindow();
                break;
            case R.id.measureStatisticsReset://重置刷新
                // Clears the label, every selection and the lower lists, and nulls the applied
                // filter. `autoRefresh` then fires the refresh listener, which reloads the chart
                // unfiltered.
                measureStatisticsFilter.setText("");
                if (flagAdapter != null) {
                    flagAdapter.setSelectPosition(-1);
                }
                if (categoryAdapter != null) {
                    categoryAdapter.setSelectPosition(-1);
                    categoryAdapter.setNewData(null);
                }
                if (groupAdapter != null) {
                    groupAdapter.setSelectPosition(-1);
                    groupAdapter.setNewData(null);
                }
                if (itemAdapter != null) {
                    itemAdapter.setSelectPosition(-1);
                    itemAdapter.setNewData(null);
                }
                flag = null;
                categoryId = null;
                groupId = null;
                itemId = null;

                measureStatisticsRefresh.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * `level` selects which list the response fills: 0 flags, 1 categories, 2 groups, 3 items.
     * Each level sends the ids picked above it. Levels 1 to 3 are requested only from the popup's
     * click listeners, so their lists and adapters exist by then.
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), flag,
                categoryId, groupId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {

                        // An empty or null response leaves the target list unchanged; only an
                        // error clears it.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            switch (level) {
                                case 0:
                                    if (flagAdapter == null) {
                                        flagAdapter = new RankingFliterAdapter();
                                    }

                                    List<RankingScoreTemplateBean> measureFlag = new ArrayList<>();
                                    for (RankingScoreTemplateBean datum : listCommonBean.getData()) {
                                        // Only flags starting with "01" are offered; for example,
                                        // flags "01A" and "02B" leave only "01A" in the list.
                                        if (datum != null && !TextUtils.isEmpty(datum.getFlag()) && datum.getFlag().startsWith("01")) {//测量评价标识
                                            measureFlag.add(datum);
                                        }
                                    }

                                    flagAdapter.setNewData(measureFlag);

                                    break;
                                case 1://数据为分类
                                    // The lower lists are made visible only once their data
                                    // arrives.
                                    categoryRv.setVisibility(View.VISIBLE);
                                    categoryAdapter.setNewData(listCommonBean.getData());
                                    break;
                                case 2://数据为大项
                                    groupRv.setVisibility(View.VISIBLE);
                                    groupAdapter.setNewData(listCommonBean.getData());
                                    break;
                                case 3://数据为小项
                                    itemRv.setVisibility(View.VISIBLE);
                                    itemAdapter.setNewData(listCommonBean.getData());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error, the requested level's list is emptied so no stale options from
                        // an earlier pick stay selectable.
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

    private void initFilterPopupWindow() {
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);

            flagRv = popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = popupView.findViewById(R.id.rankingFilterItem);

            Button rankingFilterConfirm = popupView.findViewById(R.id.rankingFliterConfirm);

            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }

            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (flagAdapter.getData().size() > 0) {//标识
                    // Tapping the already selected flag does nothing, which avoids clearing the
                    // lower levels and refetching.
                    if (flagAdapter.getSelectPosition() != position) {
                        flagAdapter.setSelectPosition(position);

                        RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                        if (flagBean != null) {
                            // Changing the flag empties every lower level, and group and item are
                            // hidden until new data arrives. This stops a category from the
                            // previous flag being confirmed with the new one.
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

                            // Category options depend only on the flag, so the category and group
                            // ids are sent empty.
                            getFilterItems(1, flagBean.getFlag(), "", "");

                        }
                    }
                }
            });

            categoryAdapter = new RankingFliterAdapter();
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (categoryAdapter.getData().size() > 0) {//分类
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
                            // The flag is taken from the category bean, not from `flagAdapter`, so
                            // the request uses the ids carried by the chosen row.
                            getFilterItems(2, categoryBean.getFlag(), categoryBean.getCategoryId(), "");
                        }
                    }
                }
            });


            groupAdapter = new RankingFliterAdapter();
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0) {//大项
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
            // The last level has no children, so a tap only moves the selection; tapping the same
            // row again is harmless.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {//小项
                    itemAdapter.setSelectPosition(position);
                }
            });

            rankingFilterConfirm.setOnClickListener(v -> {
                // Nothing is applied unless a flag is selected. The lower levels are optional and
                // each is added only if something is picked there.
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (flagAdapter != null) {
                        RankingScoreTemplateBean templateBean = flagAdapter.getSelectBean();
                        if (templateBean != null) {
                            flag = templateBean.getFlag();
                            // The lower ids are reset first, so a level with no current pick does
                            // not keep its previously applied id.
                            categoryId = null;
                            groupId = null;
                            itemId = null;
                            // The label joins the chosen names with "/"; for example, a flag and a
                            // category give "FlagName/CategoryName".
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

                            measureStatisticsFilter.setText(filterText.toString());

                            popupWindow.dismiss();

                            getHistoryScore();
                        } else {
                            ToastUtils.showShort("请选择筛选项");
                        }
                    }
                }
            });

            flagRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            flagRv.setAdapter(flagAdapter);

            categoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            categoryRv.setAdapter(categoryAdapter);

            groupRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            groupRv.setAdapter(groupAdapter);

            itemRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            itemRv.setAdapter(itemAdapter);


            // The popup is as wide as the filter bar and 200dp tall. It must be built after
            // layout, since `getMeasuredWidth` returns 0 before the bar is measured. Focusable
            // plus outside-touchable lets a tap outside dismiss it.
            popupWindow = new PopupWindow(popupView, measureStatisticsFilterLayout.getMeasuredWidth(), SizeUtils.dp2px(200), true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // Shown just below the filter bar, shifted 5px left and 3px down. On later taps the same
        // popup is reopened with its earlier picks.
        popupWindow.showAsDropDown(measureStatisticsFilterLayout, -5, 3);
        popupWindow.update();
    }


    private void initChart() {
        measureStatisticsChart.getDescription().setEnabled(false);

        measureStatisticsChart.setDrawGridBackground(false);
        // Only horizontal zoom is allowed, so the score axis keeps its range.
        measureStatisticsChart.setScaleYEnabled(false);

        XAxis xAxis = measureStatisticsChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole numbers, which the label formatter below maps to
        // record indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = measureStatisticsChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = measureStatisticsChart.getAxisRight();
        rightAxis.setDrawGridLines(false);

        MyMarkerView mv = new MyMarkerView(getTheContext(), R.layout.custom_marker_view);
        mv.setChartView(measureStatisticsChart); // For bounds control
        measureStatisticsChart.setMarker(mv); // Set the marker to the chart
    }


    private void getHistoryScore() {
        // The four filter fields are null when no filter is applied.
        ApiTask.getHistoryMeasureScore(realSectionId, roomId, unitId,flag,categoryId,groupId,itemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<MeasureStatisticsBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<MeasureStatisticsBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            ArrayList<Entry> values1 = new ArrayList<>();

                            for (MeasureStatisticsBean datum : listCommonBean.getData()) {
                                // The x value is the item's list position, so distinct records get
                                // x = 0, 1, 2 in response order. The score is scaled by 100; for
                                // example, "0.853" plots as 85.3.
                                values1.add(new Entry(listCommonBean.getData().indexOf(datum), Float.parseFloat(datum.getScore()) * 100));
                            }


                            LineDataSet dataSet = new LineDataSet(values1, "");

                            dataSet.setLineWidth(2.5f);
                            dataSet.setColor(Color.parseColor("#169FFF"));
                            dataSet.setDrawCircleHole(false);
                            dataSet.setDrawCircles(false);
                            dataSet.setDrawFilled(true);
                            dataSet.setFillColor(Color.parseColor("#CFEBFF"));
                            dataSet.setDrawValues(true);
                            dataSet.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // Zero is special-cased because the ".00" pattern has no
                                    // integer digit and would print ".00". Other values keep two
                                    // decimals; for example, 85.3 shows as "85.30".
                                    if (value == 0) {
                                        return "0.00";
                                    }
                                    DecimalFormat format = new DecimalFormat(".00");
                                    String result = format.format(value);
                                    return result;
                                }
                            });


                            XAxis xAxis = measureStatisticsChart.getXAxis();
                            // x axis labels show the record creation time
                            xAxis.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // The float x is truncated to an index. Values outside the
                                    // list, such as -1 or 5 for a five-record list, get an empty
                                    // label, as do records without a creation time.
                                    int index = (int) value;
                                    if (index <= listCommonBean.getData().size() - 1 && index >= 0) {
                                        if (TextUtils.isEmpty(listCommonBean.getData().get(index).getCreateTime())) {
                                            return "";
                                        } else {
                                            return listCommonBean.getData().get(index).getCreateTime();
                                        }
                                    }
                                    return "";
                                }
                            });
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(dataSet);

                            LineData data = new LineData(dataSets);
                            measureStatisticsChart.setData(data);
                            // The line is drawn left to right over 500 ms on each reload.
                            measureStatisticsChart.animateX(500);
                        }else{
                            // An empty result clears the chart, so a filter with no data does not
                            // leave the previous line on screen.
                            measureStatisticsChart.clear();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Both the initial dialog and the pull-to-refresh spinner are closed here,
                        // since either may have started this request.
                        dismissDialog();
                        measureStatisticsRefresh.finishRefresh();
                        if (isError) {
                            measureStatisticsChart.clear();
                        }
                    }
                });
    }



    /**
     * The keys written here are the ones `initArgs` reads; the third argument is stored as
     * `unitId`.
     */
    public static MeasureStatisticsPage getInstance(String realSectionId, String roomId, String unitId) {
        MeasureStatisticsPage page = new MeasureStatisticsPage();
        Bundle bundle = new Bundle();
        bundle.putString("unitId", unitId);
        bundle.putString("realSectionId", realSectionId);
        bundle.putString("roomId", roomId);
        page.setArguments(bundle);
        return page;
    }
}
