/*
 * Shows a bar chart of assessment scores by month and lets the user narrow it with a four-level
 * cascading filter (flag, category, group, item) plus a section choice. initWidget sets up the
 * chart, loads the first filter level and requests the chart with no filter. The filter lives in a
 * popup that is built once. Picking an entry at one level clears every level below it and fetches
 * the next level through getFilterItems. The confirm button copies the chosen entries into the
 * flag, categoryId, groupId and itemId fields, and getRankingByTemplate reads those fields
 * together with sectionId each time the chart reloads; reset clears all of them.
 */
package net.gallavel.software.client.module.statistics;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.SectionListPopupUtil;

/**
 * @info: 评定记录统计
 */
public class HistoryRankingActivity extends Activity {
    @BindView(R.id.historyRankingBar)
    Toolbar historyRankingBar;
    @BindView(R.id.historyRankingFilterText)
    EditText historyRankingFilterText;
    @BindView(R.id.historyRankingSectionName)
    EditText historyRankingSectionName;
    @BindView(R.id.historyRankingFilterArrow)
    ImageView historyRankingFilterArrow;
    @BindView(R.id.historyRankingFilterBt)
    RelativeLayout historyRankingFilterBt;
    @BindView(R.id.historyRankingReset)
    TextView historyRankingReset;
    @BindView(R.id.historyRankingChart)
    BarChart historyRankingChart;

    /**
     * These four lists exist only after initFilterPopupWindow has inflated the popup layout, so
     * until then they are null.
     */
    private RecyclerView flagRv, categoryRv, groupRv, itemRv;
    //     分数筛选条件
    private String flag, categoryId, groupId, itemId, sectionId;
    /**
     * flagAdapter may be created early by a level-0 getFilterItems response, so first-level
     * options can arrive before the popup exists. The other three adapters are created only inside
     * initFilterPopupWindow.
     */
    private RankingFliterAdapter flagAdapter, categoryAdapter, groupAdapter, itemAdapter;
    /**
     * Created on the first open and reused afterwards, so the selections in the adapters persist
     * between openings.
     */
    private PopupWindow popupWindow;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_ranking;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar's navigation icon closes the screen.
        historyRankingBar.setNavigationOnClickListener(v -> {
            finish();
        });

        // A picked section is stored and the chart reloads with the last confirmed filter fields,
        // so the section is combined with that filter rather than replacing it.
        SectionListPopupUtil.getInstance(this, historyRankingSectionName, (sectionId) -> {
            this.sectionId = sectionId;
            getRankingByTemplate(flag, categoryId, groupId, itemId, sectionId);
        });
//        chart相关配置
        historyRankingChart.getDescription().setEnabled(false);
        // Zooming is off on both axes. The number of visible bars is set on each load in
        // getRankingByTemplate instead.
        historyRankingChart.setDrawGridBackground(false);
        historyRankingChart.setDrawBarShadow(false);
        historyRankingChart.setScaleYEnabled(false);
        historyRankingChart.setScaleXEnabled(false);
        historyRankingChart.setNoDataText("暂无数据");

//        设置左下角的说明文字样式
        Legend l = historyRankingChart.getLegend();
        // The only data set is created with an empty label, so the legend is hidden.
        l.setEnabled(false);
        XAxis xAxis = historyRankingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
//        设置间距
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = historyRankingChart.getAxisLeft();
//        设为左轴个数
        leftAxis.setLabelCount(5,false);

        YAxis rightAxis = historyRankingChart.getAxisRight();
        rightAxis.setLabelCount(5,false);
        // Loads the first filter level with empty parent ids, then draws the chart while every
        // filter field is still null, that is, unfiltered.
        getFilterItems(0, "", "", "");
        getRankingByTemplate(flag, categoryId, groupId, itemId, sectionId);
    }

    /**
     * Requests the options for one filter level, scoped by the assess, building and special types
     * from SPDao and by the parent values chosen above. Level 0 fills flagAdapter; levels 1 to 3
     * fill the category, group and item lists. For example, clicking a group calls level 3 with
     * that group's flag, categoryId and groupId. A failed request empties that level's adapter. A
     * successful but empty response leaves it unchanged.
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {

        ApiTask.getTemplateItems(SPDao.getAssessType(),
                SPDao.getBuildingType(),
                SPDao.getSpecialType(),
                flag,
                categoryId,
                groupId
        ).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {

            @Override
            public void doOnComplete(boolean isError) {
                if (isError) {
                    switch (level) {
                        case 0:
                            // Level 0 can finish before the popup has been built, so the adapter
                            // may need to be created here.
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

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                // Null or empty data changes nothing here; lower levels were already emptied by
                // the click handler that started the request.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    switch (level) {
                        case 0:
                            if (flagAdapter == null) {
                                flagAdapter = new RankingFliterAdapter();
                            }
                            flagAdapter.setNewData(listCommonBean.getData());
                            break;
                        case 1:
                            // A click at a higher level may have hidden this list, so valid data
                            // makes it visible again.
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
        });
    }

    /**
     * Builds the popup and wires its four lists on the first call only; every call then shows it
     * below the filter button.
     */
    private void initFilterPopupWindow() {
        if (popupWindow == null) {
            View filterView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);

            flagRv = filterView.findViewById(R.id.rankingFilterFlag);
            categoryRv = filterView.findViewById(R.id.rankingFilterCategory);
            groupRv = filterView.findViewById(R.id.rankingFilterGroup);
            itemRv = filterView.findViewById(R.id.rankingFilterItem);
            Button scoreRankingConfirm = filterView.findViewById(R.id.rankingFliterConfirm);
            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }


            // Tapping the already selected flag does nothing. A new flag clears the category,
            // group and item selections and data, hides the group and item lists, and then loads
            // categories for that flag.
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
//重新调用刷新二级分类接口
                if (flagAdapter.getData().size() > 0 && flagAdapter.getSelectPosition() != position) {
                    flagAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean flagBean = (RankingScoreTemplateBean) flagAdapter.getSelectBean();
                    if (flagBean != null) {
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
                        getFilterItems(1, flagBean.getFlag(), "", "");
                    }

                }
            });

            categoryAdapter = new RankingFliterAdapter();
            // A new category clears the group and item levels and loads groups for the flag and
            // category.
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
//重新调用刷新三级分类接口
                if (categoryAdapter.getData().size() > 0 && categoryAdapter.getSelectPosition() != position) {
                    categoryAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean categoryBean = (RankingScoreTemplateBean) categoryAdapter.getSelectBean();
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
            });
            groupAdapter = new RankingFliterAdapter();
            // A new group clears the item level and loads items for the group.
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
//重新调用刷新四级分类接口
                if (groupAdapter.getData().size() > 0 && groupAdapter.getSelectPosition() != position) {
                    groupAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean groupBean = (RankingScoreTemplateBean) groupAdapter.getSelectBean();
                    if (groupBean != null) {
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(3, groupBean.getFlag(), groupBean.getCategoryId(), groupBean.getGroupId());
                    }
                }
            });

            itemAdapter = new RankingFliterAdapter();
            // Items are the last level, so a tap only marks the selection and starts no request.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);
                }
            });

//            确定刷新页面
            scoreRankingConfirm.setOnClickListener(v -> {
                // A flag is required; without one a toast appears and the popup stays open. The
                // ids are reset to null first, so a level left unselected does not keep an earlier
                // value. Each selected lower level adds its id and "/name". For example, flag "A"
                // with category "B" and nothing below gives the text "A/B", with groupId and
                // itemId null.
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (flagAdapter != null) {
                        RankingScoreTemplateBean templateBean = (RankingScoreTemplateBean) flagAdapter.getSelectBean();
                        if (templateBean != null) {
                            flag = templateBean.getFlag();
                            categoryId = null;
                            groupId = null;
                            itemId = null;
                            StringBuilder filterText = new StringBuilder();
                            filterText.append(templateBean.getFlagName());
                            if (categoryAdapter != null && categoryAdapter.getSelectBean() != null) {
                                categoryId = ((RankingScoreTemplateBean) categoryAdapter.getSelectBean()).getCategoryId();
                                filterText.append("/" + ((RankingScoreTemplateBean) categoryAdapter.getSelectBean()).getCategoryName());
                            }
                            if (groupAdapter != null && groupAdapter.getSelectBean() != null) {
                                groupId = ((RankingScoreTemplateBean) groupAdapter.getSelectBean()).getGroupId();
                                filterText.append("/" + ((RankingScoreTemplateBean) groupAdapter.getSelectBean()).getGroupName());
                            }
                            if (itemAdapter != null && itemAdapter.getSelectBean() != null) {
                                itemId = ((RankingScoreTemplateBean) itemAdapter.getSelectBean()).getItemId();
                                filterText.append("/" + ((RankingScoreTemplateBean) itemAdapter.getSelectBean()).getItemName());
                            }
                            historyRankingFilterText.setText(filterText.toString());
                            popupWindow.dismiss();
                            getRankingByTemplate(flag, categoryId, groupId, itemId, sectionId);
                        } else {
                            ToastUtils.showShort("请选择筛选项");
                        }
                    }

                }

            });
//      设置适配器
            flagRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            // Each list gets its own vertical LinearLayoutManager before its adapter is attached.
            flagRv.setAdapter(flagAdapter);
            categoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            categoryRv.setAdapter(categoryAdapter);
            groupRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            groupRv.setAdapter(groupAdapter);
            itemRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            itemRv.setAdapter(itemAdapter);

            // The popup is as wide as the filter button's measured width and 200dp tall. The final
            // true makes it focusable, so it takes touches and the back key.
            popupWindow = new PopupWindow(filterView, historyRankingFilterBt.getMeasuredWidth(), SizeUtils.dp2px(200), true);
            popupWindow.setFocusable(true);
//        设置可触碰popUpWindow之外的区域
            popupWindow.setOutsideTouchable(true);
            // Opening sets the up arrow in onViewClicked; every dismissal, by confirm or by
            // touching outside, puts the down arrow back.
            popupWindow.setOnDismissListener(() -> {
                historyRankingFilterArrow.setImageResource(R.drawable.arrow_down);
            });
        }
        // Shown 5 px left of and 3 px below the filter button's lower left corner.
        popupWindow.showAsDropDown(historyRankingFilterBt, -5, 3);

//      刷新视图
        popupWindow.update();
    }

    /**
     * Shows a progress dialog, fetches the score records for the given filter and draws one bar
     * per record. doOnComplete closes the dialog whether or not the request failed. Errors and
     * empty results clear the chart, so its "暂无数据" text shows.
     */
    private void getRankingByTemplate(String flag, String categoryId, String groupId,
                                      String itemId, String sectionId) {
        /**
         *
         *@info: 调用展示接口
         */
        showDialog();
        ApiTask.getHistoryScoreByFilter(flag, categoryId, groupId, itemId, sectionId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<HistoryScoreBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        if (isError) {
                            historyRankingChart.clear();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<HistoryScoreBean>> listCommonBean) {

                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                            for (HistoryScoreBean s : listCommonBean.getData()) {
                                // Each bar's x is the record's position in the list, found by
                                // indexOf. Its height is the score times 100, so a score of
                                // "0.875" becomes a bar of 87.5 labelled "87.50". getScore must
                                // return numeric text, because Float.parseFloat throws otherwise.
                                yVals1.add(new BarEntry(listCommonBean.getData().indexOf(s), Float.parseFloat(s.getScore()) * 100));
                            }

                            BarDataSet set1;

                            set1 = new BarDataSet(yVals1, "");

                            set1.setColors(new int[]{ContextCompat.getColor(getTheContext(), R.color.colorBlue)});
                            set1.setHighLightAlpha(255);

                            BarData data = new BarData(set1);
                            // Each bar takes 0.4 of one x unit, which leaves a gap between
                            // neighbouring bars.
                            data.setBarWidth(0.4f);
                            data.setValueTextSize(12);

                            data.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // The "0.00" pattern requires an integer digit, so 0.5
                                    // prints as "0.50". Zero is spelled out directly. A value of
                                    // 87.5 prints as "87.50".
                                    if (value == 0) {
                                        return "0.00";
                                    }
                                    return new DecimalFormat("0.00").format(value);

                                }
                            });

                            // Converts an x value to the month of the record at that index. Values
                            // outside 0 to size-1 return an empty label, so axis positions with no
                            // bar stay blank.
                            historyRankingChart.getXAxis().setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    int index = (int) value;
                                    return index <= listCommonBean.getData().size() - 1 && index >= 0 ? listCommonBean.getData().get(index).getAssessMonth() : "";
                                }
                            });
                            historyRankingChart.setData(data);
                            // Clears any highlight left over from the previous data.
                            historyRankingChart.highlightValues(null);
                            historyRankingChart.setFitBars(true);
                            // At most six bars are shown at once, and the rest are reached by
                            // dragging the chart. For example, 10 records show 6 at a time, while
                            // 4 records show all 4.
                            if (listCommonBean.getData().size() >= 6) {
                                historyRankingChart.setVisibleXRangeMaximum(6);
                            } else {
                                historyRankingChart.setVisibleXRangeMaximum(listCommonBean.getData().size());
                            }
                            // The bars grow upward over 700 ms.
                            historyRankingChart.animateY(700);
                        } else {
                            historyRankingChart.clear();
                        }

                    }
                });
    }

    /**
     * The filter text raises the arrow and opens the popup. Reset clears both text fields, all
     * selections and the lower-level lists, nulls the filter fields and clears the chart, then
     * reloads with empty strings. The first-level flag options are kept; only their selection is
     * dropped.
     */
    @OnClick({R.id.historyRankingFilterText, R.id.historyRankingReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.historyRankingFilterText:
                historyRankingFilterArrow.setImageResource(R.drawable.arrow_up);
                initFilterPopupWindow();
                break;
            case R.id.historyRankingReset:
                historyRankingFilterText.setText("");
                historyRankingSectionName.setText("");
                if (flagAdapter != null) {
                    flagAdapter.setSelectPosition(-1);
                }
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
                this.sectionId = null;
                this.flag = null;
                this.categoryId = null;
                this.groupId = null;
                this.itemId = null;
                historyRankingChart.clear();
                getRankingByTemplate("", "", "", "", "");
                break;
            default:
                break;
        }
    }
}
