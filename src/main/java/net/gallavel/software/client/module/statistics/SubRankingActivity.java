/*
 * Shows a bar chart that ranks companies by score for one scoring dimension, chosen through a
 * four-level cascading filter of flag, category, group and item. At start it fetches the flag
 * list; the drop-down popup holds four lists, and picking a flag, category or group fetches the
 * next level and clears every level below it. Confirming reads the chosen beans from the adapters,
 * writes the path into the filter field and requests the ranking. The ranking callback draws the
 * bars, marks the own company in red, adds a dashed average line and fills the rank, count and
 * average labels. The fields myCompanyTurn and needScrollPosition carry the own company's bar
 * index from that callback to the x-axis label formatter and the scroll step, so they are reset
 * before each new query.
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
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.widget.CompanyMarkerView;

/**
 * Screen state lives in these fields and the four adapters; the network callbacks write into the
 * same views the click handlers reset, so any new field that mirrors chart data must be reset in
 * both the reset branch and the empty-result branch.
 */
public class SubRankingActivity extends Activity {
    @BindView(R.id.subRankingBar)
    Toolbar subRankingBar;
    @BindView(R.id.subRankingMyRank)
    TextView subRankingMyRank;
    @BindView(R.id.subRankingCompanySize)
    TextView subRankingCompanySize;
    @BindView(R.id.subRankingAvgScore)
    TextView subRankingAvgScore;
    @BindView(R.id.subRankingFilterText)
    EditText subRankingFilterText;
    @BindView(R.id.subRankingFilterArrow)
    ImageView subRankingFilterArrow;
    @BindView(R.id.subRankingFilterBt)
    RelativeLayout subRankingFilterBt;
    @BindView(R.id.subRankingChart)
    BarChart subRankingChart;
    @BindView(R.id.subRankingTextTitle)
    TextView subRankingTextTitle;

    /**
     * filterText seeds the field text and title in initWidget; the confirm handler builds a local
     * StringBuilder with the same name, so a selection does not update this field.
     */
    private String filterText, flag, categoryId, groupId, itemId;

    private PopupWindow popupWindow;   //筛选弹窗
    private RecyclerView flagRv, categoryRv, groupRv, itemRv;  //筛选列表
    private RankingFliterAdapter flagAdapter, categoryAdapter, groupAdapter, itemAdapter;  //筛选项adapter

    private List<CompanyRankingBean> taskList;    //当前显示的任务排名数据集合
    /**
     * Index of the own company's bar in the last ranking, or -1 when it is absent; the x-axis
     * formatter and the rank label both read it after the data loop sets it.
     */
    private int myCompanyTurn = -1;
    /**
     * Bar index to center the chart on after drawing; it is set together with myCompanyTurn, but
     * only a value above zero triggers scrolling.
     */
    private int needScrollPosition = -1;
    private CompanyMarkerView markerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sub_ranking;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        subRankingBar.setNavigationOnClickListener(v -> finish());
        // An empty or null filterText leaves the field blank instead of showing "null".
        subRankingFilterText.setText(TextUtils.isEmpty(filterText) ? "" : filterText);
        // The title shows only the last segment of the slash-separated path, e.g. "A/B/C" gives
        // "C"; with no path it shows the placeholder text.
        subRankingTextTitle.setText(TextUtils.isEmpty(filterText) ? "未选择维度" : filterText.split("/")[filterText.split("/").length - 1]);

        //进行statistics初始化
        subRankingChart.getDescription().setEnabled(false);
        subRankingChart.setDrawGridBackground(false);
        subRankingChart.setDrawBarShadow(false);
        // Both zoom directions are off, so the user can only drag sideways through the bars;
        // together with the visible-range cap set after data arrives, this turns the chart into a
        // horizontally scrolling strip.
        subRankingChart.setScaleYEnabled(false);
        subRankingChart.setScaleXEnabled(false);
        subRankingChart.setNoDataText("暂无数据");

        //设置legend
        subRankingChart.getLegend().setEnabled(false);

        //设置x轴
        XAxis xAxis = subRankingChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // A granularity of 1 keeps axis labels on whole x values, which matches the int cast in
        // the label formatter, so each bar index gets exactly one label.
        xAxis.setGranularity(1f);

        //设置左侧y轴
        YAxis leftAxis = subRankingChart.getAxisLeft();
        // Five labels are requested without forcing, so the chart may round the count to get even
        // steps.
        leftAxis.setLabelCount(5, false);


        //设置右侧y轴
        YAxis rightAxis = subRankingChart.getAxisRight();
        rightAxis.setLabelCount(5, false);

        // Loads the top-level flags before the popup exists; the callback creates flagAdapter if
        // needed, and initFilterPopupWindow reuses that adapter, so the flags are ready when the
        // popup first opens.
        getFilterItems(0, "", "", "");
    }

    @OnClick({R.id.subRankingFilterReset, R.id.subRankingFilterText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reset clears all four levels of selection and data, hides the group and item lists,
            // and puts the summary labels back to zero values.
            case R.id.subRankingFilterReset:
                subRankingFilterText.setText("");
                if (flagAdapter != null) {
                    flagAdapter.setSelectPosition(-1);
                }
                if (categoryAdapter != null) {
                    categoryAdapter.setSelectPosition(-1);
                    // Passing null data empties the category list; the category list itself stays
                    // visible, unlike the group and item lists below.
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

                // Only the average line and the three summary labels are reset here; the bars stay
                // until the next query replaces or clears them.
                subRankingChart.getAxisLeft().removeAllLimitLines();
                subRankingAvgScore.setText("0分");
                subRankingCompanySize.setText("0家");
                subRankingMyRank.setText("/"); //无公司
                break;
            case R.id.subRankingFilterText:
                //显示维度筛选pw
                subRankingFilterArrow.setImageResource(R.drawable.arrow_up);
                initFilterPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 获取筛选项目
     *  @param level      筛选项的层级
     * @param flag       评分项目flag
     * @param categoryId 评分项目分类id
     * @param groupId    评分项目Group id
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {
        // The stored assess, building and special types from SPDao go with every request, plus the
        // parent ids of the level being loaded; level picks which of the four adapters gets the
        // result.
        ApiTask.getTemplateItems(SPDao.getAssessType(),
                SPDao.getBuildingType(),
                SPDao.getSpecialType(),
                flag,
                categoryId,
                groupId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error the target level's list is emptied; level 0 may run before the
                        // popup exists, so the flag adapter is created first, while levels 1 to 3
                        // expect initFilterPopupWindow to have built their adapters.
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

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        // A null or empty result leaves the target list as it was.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            switch (level) {
                                case 0:
                                    if (flagAdapter == null) {
                                        flagAdapter = new RankingFliterAdapter();
                                    }

                                    List<RankingScoreTemplateBean> measureFlag = new ArrayList<>();
                                    for (RankingScoreTemplateBean datum : listCommonBean.getData()) {
                                        // Only entries whose flag starts with "01" are offered at
                                        // the top level; null entries and empty flags are dropped
                                        // before the list is shown.
                                        if(datum != null && !TextUtils.isEmpty(datum.getFlag()) && datum.getFlag().startsWith("01")){
                                            measureFlag.add(datum);
                                        }
                                    }
                                    flagAdapter.setNewData(measureFlag);
                                    break;
                                case 1:
                                    // The lower lists start shown or hidden by the layout and the
                                    // reset code; each becomes visible only when its level returns
                                    // data.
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

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * @param flag       筛选项目flag
     * @param categoryId 筛选项目分类id
     * @param groupId    筛选项目分组id
     * @param itemId     筛选项目id
     */
    private void getRankingByTemplate(String flag, String categoryId, String groupId, String itemId) {
        //获取数据完成之后去把数据画上图表
        showDialog();
        // Ids of levels the user did not choose arrive here as null, so the request can be made at
        // any depth of the filter path.
        ApiTask.getCompanyRanking(flag, categoryId, groupId, itemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<CompanyRankingBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // The loading dialog opened above is dismissed in this callback whatever
                        // isError says; on error the chart and labels are emptied as in the
                        // empty-result branch.
                        dismissDialog();
                        if (isError) {
                            //清空之前的图表数据
                            subRankingChart.getAxisLeft().removeAllLimitLines();
                            subRankingAvgScore.setText("0分");
                            subRankingCompanySize.setText("0家");
                            subRankingMyRank.setText("/");
                            subRankingChart.clear();
                        }

                    }

                    @Override
                    public void doOnNext(CommonBean<List<CompanyRankingBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // taskList keeps the response that is drawn on screen; the bar index
                            // of each entry is its position in this list.
                            taskList = listCommonBean.getData();
                            ArrayList<BarEntry> entries = new ArrayList<>();
                            //柱状图颜色集合
                            List<Integer> colors = new ArrayList<>();
                            for (CompanyRankingBean datum : listCommonBean.getData()) {
                                // Each bar uses its list position as x and its score times 100 as
                                // y, e.g. a score of "0.856" gives a bar about 85.6 high; a score
                                // that does not parse as a float throws here.
                                entries.add(new BarEntry(listCommonBean.getData().indexOf(datum), Float.parseFloat(datum.getScore()) * 100));

                                //判断是否是我的公司
                                if ("1".equals(datum.getMyCompany())) {
                                    //柱状图顺序根据接口返回的顺序
                                    needScrollPosition = listCommonBean.getData().indexOf(datum);
                                    // The server's order sets the bar order, so this index is also
                                    // the own company's rank, shown as index plus one.
                                    myCompanyTurn = listCommonBean.getData().indexOf(datum);
                                }
                                // colors is filled in step with entries, so color n goes to bar n:
                                // red for the own company, blue for all others.
                                colors.add("1".equals(datum.getMyCompany())
                                        ? ContextCompat.getColor(getTheContext(), android.R.color.holo_red_light)
                                        : ContextCompat.getColor(getTheContext(), android.R.color.holo_blue_bright));
                            }

                            // The data set label stays empty because the legend is turned off in
                            // initWidget.
                            BarDataSet barDataSet = new BarDataSet(entries, "");
                            barDataSet.setColors(colors);
                            // A highlight alpha of 255 makes a tapped bar's highlight fully
                            // opaque.
                            barDataSet.setHighLightAlpha(255);

                            BarData barData = new BarData(barDataSet);
                            // Bars take 0.4 of the one-unit space between x positions, leaving a
                            // wide gap between neighbours.
                            barData.setBarWidth(0.4f);
                            barData.setValueTextSize(12f);
                            barData.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    // The "0.00" pattern keeps one integer digit, so values below
                                    // one read like "0.50"; zero is also special-cased to "0.00".
                                    return value == 0 ? "0.00" : new DecimalFormat("0.00").format(value);
                                }

                            });

                            XAxis xAxis = subRankingChart.getXAxis();
                            // Labels count the other companies from 1 and skip the own company,
                            // e.g. with the own company at index 2, indexes 0 to 3 read 样本1, 样本2,
                            // 本集团, 样本3; with no own company, index i reads 样本(i+1).
                            xAxis.setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getFormattedValue(float value) {
                                    int intValue = (int) value;
                                    // Values outside the list range get an empty label, which
                                    // covers axis positions the chart may ask for beyond the bars.
                                    if (intValue <= listCommonBean.getData().size() - 1 && intValue >= 0) {
                                        CompanyRankingBean rankingBean = listCommonBean.getData().get(intValue);
                                        if (rankingBean != null) {
                                            return myCompanyTurn == intValue
                                                    ? "本集团"
                                                    : myCompanyTurn != -1 && intValue > myCompanyTurn ? "样本" + (intValue) : "样本" + (intValue + 1);
                                        } else {
                                            return "";
                                        }
                                    } else {
                                        return "";
                                    }
                                }
                            });

                            if (myCompanyTurn == -1) {
                                // myCompanyTurn stays -1 when no entry has myCompany "1", because
                                // the confirm handler resets it before each query.
                                subRankingMyRank.setText("/"); //无公司
                            } else {
                                subRankingMyRank.setText((myCompanyTurn + 1) + "位");
                            }
                            // The average comes from the first entry only and is scaled by 100
                            // like the bars, e.g. "0.5" shows as "50.0分" because a float is joined
                            // to the text.
                            subRankingAvgScore.setText(Float.parseFloat(listCommonBean.getData().get(0).getAvgScore()) * 100 + "分");
                            // The company count is simply the number of returned entries.
                            subRankingCompanySize.setText(listCommonBean.getData().size() + "家");

                            //平均线
                            LimitLine limitLine = new LimitLine(100 * Float.parseFloat(listCommonBean.getData().get(0).getAvgScore()), ("行业均分:" + Float.parseFloat(listCommonBean.getData().get(0).getAvgScore()) * 100));
                            // The dashed pattern draws 5 units and leaves 5 units blank, with no
                            // phase offset.
                            limitLine.enableDashedLine(5f, 5f, 0f);
                            limitLine.setLineColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setLineWidth(2f);
                            limitLine.setTextColor(ContextCompat.getColor(getTheContext(), R.color.alpha_red));
                            limitLine.setTextSize(12f);

                            // Removing old lines before adding keeps exactly one average line on
                            // the axis across repeated queries.
                            subRankingChart.getAxisLeft().removeAllLimitLines();
                            subRankingChart.getAxisLeft().addLimitLine(limitLine);

                            // The data is set before the visible range and centering calls below,
                            // since those work on the data now loaded.
                            subRankingChart.setData(barData);


                            // At most six bars show at once, so a list of ten scrolls sideways
                            // while a list of four fits fully.
                            if (listCommonBean.getData().size() >= 6) {
                                subRankingChart.setVisibleXRangeMaximum(6);
                            } else {
                                subRankingChart.setVisibleXRangeMaximum(listCommonBean.getData().size());
                            }

                            // Scrolling happens only when the own company is past the first bar;
                            // at index 0 the default view already starts there.
                            if (needScrollPosition > 0) {
                                subRankingChart.centerViewTo(needScrollPosition, 0, YAxis.AxisDependency.LEFT);
                            }

                            // The 700 ms upward animation runs after all settings, so the first
                            // frame already uses the final data and view range.
                            subRankingChart.animateY(700);

                        } else {
                            //清空之前的图表数据
                            subRankingChart.getAxisLeft().removeAllLimitLines();
                            subRankingAvgScore.setText("0分");
                            subRankingCompanySize.setText("0家");
                            subRankingMyRank.setText("/");
                            subRankingChart.clear();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }


    /**
     * 初始化排名筛选的popupWindow
     */
    private void initFilterPopupWindow() {
        // The popup and its four lists are built once; later calls only show the existing window
        // again, keeping the previous selections.
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            flagRv = popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = popupView.findViewById(R.id.rankingFilterItem);
            Button rankingFilterConfirm = popupView.findViewById(R.id.rankingFliterConfirm);
            // Confirm starts grey and unclickable, and item selection below is the only place that
            // turns it back to the primary color.
            rankingFilterConfirm.setClickable(false);
            rankingFilterConfirm.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.grey_400));
            //设置adapter点击事件
            //项目Flag的筛选
            if (flagAdapter == null) {
                // flagAdapter may already exist from the startup load, and reusing it keeps the
                // flags that load fetched.
                flagAdapter = new RankingFliterAdapter();
            }
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Clicking the row that is already selected, or clicking an empty list, does
                // nothing, so a repeated tap never clears the lower levels.
                if (flagAdapter.getData().size() > 0 && flagAdapter.getSelectPosition() != position) {
                    flagAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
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
                        // Any change of flag makes the chosen item invalid, so confirm goes back
                        // to grey until a new item is chosen.
                        rankingFilterConfirm.setClickable(false);
                        rankingFilterConfirm.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.grey_400));

                        //获取项目分类
                        getFilterItems(1, flagBean.getFlag(), "", "");
                    }
                }
            });

            //项目分类的筛选
            categoryAdapter = new RankingFliterAdapter();
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Same guard as the flag list: a new category clears group and item data and
                // fetches groups for that flag and category.
                if (categoryAdapter.getData().size() > 0 && categoryAdapter.getSelectPosition() != position) {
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
                        rankingFilterConfirm.setClickable(false);
                        rankingFilterConfirm.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.grey_400));

                        //获取项目分组
                        getFilterItems(2, categoryBean.getFlag(),
                                categoryBean.getCategoryId(),
                                "");
                    }
                }
            });

            //项目分组的筛选
            groupAdapter = new RankingFliterAdapter();
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                // A new group clears only the item level and then loads items using the group's
                // flag, category id and group id.
                if (groupAdapter.getData().size() > 0 && groupAdapter.getSelectPosition() != position) {
                    groupAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean groupBean = groupAdapter.getSelectBean();
                    if (groupBean != null) {
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        rankingFilterConfirm.setClickable(false);
                        rankingFilterConfirm.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.grey_400));

                        //获取项目
                        getFilterItems(3, groupBean.getFlag(),
                                groupBean.getCategoryId(),
                                groupBean.getGroupId());
                    }
                }
            });

            //项目的筛选
            itemAdapter = new RankingFliterAdapter();
            // Item clicks have no same-position check, so any tap on a filled list enables confirm
            // and selects that row.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    rankingFilterConfirm.setClickable(true);
                    rankingFilterConfirm.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                    itemAdapter.setSelectPosition(position);
                }
            });

            //确认按钮点击事件
            rankingFilterConfirm.setOnClickListener(v -> {
                // Confirm acts only while the popup is showing, and the flag adapter's selection
                // is the single requirement for a query.
                if (popupWindow != null && popupWindow.isShowing() && flagAdapter != null) {
                    RankingScoreTemplateBean templateBean = flagAdapter.getSelectBean();
                    if (templateBean != null) {
                        String flag = templateBean.getFlag();
                        // Each id stays null unless its adapter reports a selected bean, so a
                        // partial path sends nulls for the deeper levels.
                        String categoryId = null;
                        String groupId = null;
                        String itemId = null;
                        StringBuilder filterText = new StringBuilder();

                        // The shown path is built as flag name, then category, group and item
                        // names joined by "/", in the same order as the ids.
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
                        subRankingFilterText.setText(filterText.toString());
                        // The title takes the last path segment, the deepest level chosen, e.g.
                        // "F/C/G" gives "G".
                        subRankingTextTitle.setText(filterText.toString().split("/")[filterText.toString().split("/").length - 1]); //设置筛选项的title
                        // Dismissing runs the dismiss listener, which turns the arrow back down
                        // before the query starts.
                        popupWindow.dismiss();

                        // Clears the previous own-company index and scroll position before a new
                        // query, so labels, rank text and scrolling do not point at a bar from the
                        // previous result.
                        myCompanyTurn = -1;
                        needScrollPosition = -1;
                        getRankingByTemplate(flag, categoryId, groupId, itemId);
                    } else {
                        // Without a chosen flag a short toast asks the user to pick a filter and
                        // the popup stays open.
                        ToastUtils.showShort("请选择筛选项");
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

            // The width is the filter button's measured width at the moment the popup is first
            // built, and the height is a fixed 200 dp; the true flag makes the window focusable
            // from creation.
            popupWindow = new PopupWindow(popupView, subRankingFilterBt.getMeasuredWidth(), SizeUtils.dp2px(200f), true);
            popupWindow.setFocusable(true);
            // Outside touches dismiss the popup, which also resets the arrow through the dismiss
            // listener.
            popupWindow.setOutsideTouchable(true);

            popupWindow.setOnDismissListener(() -> subRankingFilterArrow.setImageResource(R.drawable.arrow_down));
        }
        // The popup drops below the filter button, shifted 5 pixels left and 3 pixels down.
        popupWindow.showAsDropDown(subRankingFilterBt, -5, 3);
        popupWindow.update();
    }


    /**
     * 启动本页面
     */
    public static void startSubRanking(Context context, String filterText, String flag, String categoryId, String groupId, String itemId) {
        // Packs the filter path text and the four ids as string extras under their own names and
        // starts this screen from the given context.
        Intent intent = new Intent(context, SubRankingActivity.class);
        intent.putExtra("filterText", filterText);
        intent.putExtra("flag", flag);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }
}
