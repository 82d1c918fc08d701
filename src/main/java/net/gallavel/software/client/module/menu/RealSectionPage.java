/*
 * Shows one real section's page: a pull-to-refresh, paged list of projects under a header. The
 * header holds a grid of icons, project info and progress entry points, a filter bar and a line
 * chart of the section's score history. A refresh resets the page index, then reloads the icons,
 * the chart and the first page of the list; load-more fetches the next page and appends it. The
 * filter bar opens a bottom dialog with four cascading lists (flag, category, group, item), filled
 * level by level through getFilterItems, and confirming stores the chosen ids in fields that only
 * the chart query sends. Tapping a row loads that project's detail and opens its menu screen,
 * while tapping an icon first calls getSmartsiteExist and continues only on a "1" reply.
 */
package net.gallavel.software.client.module.menu;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.adapter.RealSectionAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.base.IconWebActivity;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.HomeIconBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bean.RealSectionInfo;
import net.gallavel.software.client.module.model.bean.SometimeProjectBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;
import net.gallavel.software.client.widget.MyMarkerView;

/**
 * initArgs reads the two ids from the arguments bundle, so create this page through getInstance,
 * which stores them under the same keys.
 */
public class RealSectionPage extends Fragment {
    @BindView(R.id.single_recycler_view)
    RecyclerView singleRecyclerView;
    @BindView(R.id.singleSwipeRefresh)
    SmartRefreshLayout singleSwipeRefresh;

    /**
     * Views of the list header, looked up by findViewById on the separately inflated header in
     * initData rather than bound, so they stay null until that lookup has run.
     */
    CardView realSectionTitleIconLayout;
    RecyclerView realSectionTitleSolutionIconRv;
    FrameLayout realSectionTitleProjectInfo;
    FrameLayout realSectionTitleProjectProcess;
    TextView realSectionTitleFilter;
    RelativeLayout realSectionTitleFilterLayout;
    ImageView realSectionTitleFilterClear;
    LineChart realSectionTitleChart;
    CardView realSectionTitleLayout;

    /**
     * Built in initData with the two ids; getIcon fills it and its click handler drives the icon
     * navigation.
     */
    private SolutionButtonAdapter buttonAdapter;
    RealSectionAdapter sectionAdapter;
    /**
     * Read in initArgs; they go into nearly every request here and into the pages opened from the
     * header and the icons.
     */
    private String realProjectId, realSectionId;

    /**
     * Built the first time the section info loads successfully and reused by later calls of
     * initInfoDialog.
     */
    private MaterialDialog infoDialog;
    /**
     * Bottom filter dialog, created on the first call of initFilterPopupWindow and then kept; the
     * four recycler views below live inside it.
     */
    private Dialog sheetDialog;
    private RecyclerView categoryRv, groupRv, itemRv, flagRv;
    /**
     * One adapter per filter level. flagAdapter may already exist from getFilterItems level 0
     * before the dialog is built, while the other three are created together with the dialog.
     */
    private RankingFliterAdapter categoryAdapter, groupAdapter, itemAdapter, flagAdapter;
    /**
     * Zero-based page of the section list: set to 0 on refresh and when the filter is cleared,
     * raised by one on each load-more, and checked by getSectionList to choose between replacing
     * and appending.
     */
    private int pageNum;
    /**
     * Confirmed filter choices, where null means that level is not applied; set by the confirm
     * button, reset by the clear button, and sent only by getRealSectionHistoryScore.
     */
    private String flag, categoryId, groupId, itemId;

    private TextView realSectionInfoCity, realSectionInfoAddress, realSectionInfoStartDate, realSectionInfoDeliveryDate, realSectionInfoUnit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.single_recyclerview_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // A null bundle leaves both ids null, and they are then passed on as null.
        if (bundle != null) {
            realProjectId = bundle.getString("realProjectId");
            realSectionId = bundle.getString("realSectionId");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        singleSwipeRefresh.setEnabled(true);
        singleSwipeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // pageNum is reset before reloading so getSectionList treats the result as a first page
        // and replaces the list instead of appending.
        singleSwipeRefresh.setOnRefreshListener(refreshLayout -> {
            pageNum = 0;
            getIcon();
            getRealSectionHistoryScore();
            getSectionList();
        });

        sectionAdapter = new RealSectionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        singleRecyclerView.setLayoutManager(linearLayoutManager);
        singleRecyclerView.setAdapter(sectionAdapter);

        // Raising pageNum before the call makes getSectionList append the result and end the
        // load-more state instead of the pull refresh.
        sectionAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            getSectionList();
        }, singleRecyclerView);
        // Keeps load-more from triggering when the first page does not fill the screen.
        sectionAdapter.disableLoadMoreIfNotFullPage();
        sectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The size check skips clicks while the adapter is empty; getItem can still return
            // null, which is checked as well.
            if (sectionAdapter.getData().size() > 0) {
                SometimeProjectBean projectBean = sectionAdapter.getItem(position);
                if (projectBean != null) {
                    checkProjectDetail(projectBean.getProjId(), projectBean.getSectionId());
                }
            }
        });
        sectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (sectionAdapter.getData().size() > 0) {

                switch (view.getId()) {
                    // A tap on the score list inside a row opens the same project detail as a tap
                    // on the row itself.
                    case R.id.realSectionItemScoreRv:
                        SometimeProjectBean projectBean = sectionAdapter.getItem(position);
                        if (projectBean != null) {
                            checkProjectDetail(projectBean.getProjId(), projectBean.getSectionId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        // Inflated with no parent and later added as the adapter's header, so it scrolls with the
        // list; its views must be looked up here before getIcon and initChart use them.
        View headerView = getLayoutInflater().inflate(R.layout.real_section_title, null);

        realSectionTitleIconLayout = (CardView) headerView.findViewById(R.id.realSectionTitleIconLayout);
        realSectionTitleSolutionIconRv = (RecyclerView) headerView.findViewById(R.id.realSectionTitleSolutionIconRv);
        realSectionTitleProjectInfo = (FrameLayout) headerView.findViewById(R.id.realSectionTitleProjectInfo);
        realSectionTitleProjectProcess = (FrameLayout) headerView.findViewById(R.id.realSectionTitleProjectProcess);
        realSectionTitleFilter = (TextView) headerView.findViewById(R.id.realSectionTitleFilter);
        realSectionTitleFilterLayout = (RelativeLayout) headerView.findViewById(R.id.realSectionTitleFilterLayout);

        realSectionTitleFilterClear = (ImageView) headerView.findViewById(R.id.realSectionTitleFilterClear);
        realSectionTitleChart = (LineChart) headerView.findViewById(R.id.realSectionTitleChart);
        realSectionTitleLayout = (CardView) headerView.findViewById(R.id.realSectionTitleLayout);

        buttonAdapter = new SolutionButtonAdapter(realProjectId, realSectionId);
        // Four icons per grid row.
        realSectionTitleSolutionIconRv.setLayoutManager(new GridLayoutManager(getTheContext(), 4));
        realSectionTitleSolutionIconRv.setAdapter(buttonAdapter);
        // An icon tap shows a loading dialog, then asks getSmartsiteExist for the stored company
        // id; only a reply whose data is exactly "1" leads on to navigation.
        buttonAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeIconBean iconBean = buttonAdapter.getItem(position);
            if (iconBean != null) {
                showDialog();
                ApiTask.getSmartsiteExist(SPDao.getCompanyId()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<String>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<String> stringCommonBean) {
                        // Empty data and any value other than "1" both end in the same toast, so
                        // only one reply value opens a page.
                        if (!TextUtils.isEmpty(stringCommonBean.getData())) {
                            if (stringCommonBean.getData().equals("1")) {
                                // A non-empty jump URL wins and opens the web page with both ids;
                                // otherwise the icon name is matched by substring in the order 视频,
                                // 整改, 审批, and a name matching none of them does nothing.
                                if (!TextUtils.isEmpty(iconBean.getJumpUrl())) {
                                    IconWebActivity.start(getTheContext(), iconBean.getIconName(), iconBean.getJumpUrl(), realProjectId, realSectionId);
                                } else if (!TextUtils.isEmpty(iconBean.getIconName())) {
                                    if (iconBean.getIconName().contains("视频")) {
                                        RealSectionLiveActivity.start(getTheContext(), realSectionId);
                                    } else if (iconBean.getIconName().contains("整改")) {
                                        // The 整改 and 审批 pages are opened through HtmlCacheUtils
                                        // with a version read from SPDao; the first gets only the
                                        // section id, the second both ids joined by a semicolon.
                                        HtmlCacheUtils.getInstance().startCacheHtml((Activity) getActivity(), "questionFix", SPDao.getRectifyVersion(), realSectionId);
                                    } else if (iconBean.getIconName().contains("审批")) {
                                        HtmlCacheUtils.getInstance().startCacheHtml((Activity) getActivity(), "reviewFlow", SPDao.getReviewVersion(), realProjectId + ";" + realSectionId);
                                    }
                                }
                            } else {
                                ToastUtils.showShort("智慧工地暂无数据");
                            }
                        } else {
                            ToastUtils.showShort("智慧工地暂无数据");
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Closes the loading dialog opened by the tap; an error also shows the
                        // same toast as a missing reply.
                        dismissDialog();
                        if (isError) {
                            ToastUtils.showShort("智慧工地暂无数据");
                        }
                    }
                });

            }

        });

        // Loads the icons right away; each later refresh loads them again.
        getIcon();
        initChart();
        // Opens (and on first use builds) the filter dialog.
        realSectionTitleFilterLayout.setOnClickListener(v -> initFilterPopupWindow());
        // Clearing resets every filter field and the page index, hides this button and empties the
        // label, then starts a refresh, which reloads the chart without a filter together with the
        // first list page.
        realSectionTitleFilterClear.setOnClickListener(v -> {
            flag = null;
            categoryId = null;
            groupId = null;
            itemId = null;
            pageNum = 0;

            realSectionTitleFilterClear.setVisibility(View.GONE);
            realSectionTitleFilter.setText("");

            singleSwipeRefresh.autoRefresh();
            if (null != sectionAdapter)
                sectionAdapter.loadMoreEnd(false);
        });

        // Both entry points open cached HTML pages keyed by a version stored in SPDao and the
        // section id, one for project info and one for image progress.
        realSectionTitleProjectInfo.setOnClickListener(v -> {
            HtmlCacheUtils.getInstance().startCacheHtml((Activity) getActivity(), "projInfo", SPDao.getProjectInfoVersion(), realSectionId);
        });
        realSectionTitleProjectProcess.setOnClickListener(v -> {
            HtmlCacheUtils.getInstance().startCacheHtml((Activity) getActivity(), "imageProgress", SPDao.getImageProgressVersion(), realSectionId);
        });

        // Added only after the header is fully wired, so it shows up above the project rows.
        sectionAdapter.addHeaderView(headerView);

        // Preloads level 0 (the flags) with no parent ids, so the filter dialog already has its
        // first list when it is opened for the first time.
        getFilterItems(0, "", "", "");
        // The first load goes through the refresh listener, which fetches icons, chart and the
        // first page.
        singleSwipeRefresh.autoRefresh();
    }

    /**
     * Requests page pageNum of the section's projects with the assess, building and special types
     * from SPDao; the filter fields of this page are not sent. A first page replaces the data and
     * ends the pull refresh, a later page is appended and ends the load-more state.
     */
    private void getSectionList() {
        ApiTask.getProjectWithRealSection(pageNum, realSectionId, SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<SometimeProjectBean>>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<List<SometimeProjectBean>> listCommonBean) {
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    if (pageNum > 0) {
                        sectionAdapter.loadMoreComplete();
                        sectionAdapter.addData(listCommonBean.getData());
                    } else {
                        //需要设置分数可见的情况
                        if (listCommonBean.getData().size() <= 3) {//第一页的总数不超过三个的时候，就默认可见
                            // For example a first page of 3 beans shows all three scores, while a
                            // first page of 4 leaves every bean's score visibility as it arrived.
                            for (SometimeProjectBean datum : listCommonBean.getData()) {
                                if (null != datum) {
                                    datum.setScoreVisible(true);
                                }
                            }
                        }

                        singleSwipeRefresh.finishRefresh();
                        // setNewData replaces what an earlier refresh or load-more left in the
                        // list.
                        sectionAdapter.setNewData(listCommonBean.getData());
                    }
                } else {
                    // An empty later page means the list has ended; an empty first page clears the
                    // list and stops the refresh spinner.
                    if (pageNum > 0) {
                        sectionAdapter.loadMoreEnd(true);
                    } else {
                        singleSwipeRefresh.finishRefresh();
                        sectionAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                // An error takes the same path as an empty result, so a failing first page leaves
                // an empty list rather than stale rows.
                if (isError) {
                    if (pageNum > 0) {
                        sectionAdapter.loadMoreEnd(true);
                    } else {
                        singleSwipeRefresh.finishRefresh();
                        sectionAdapter.setNewData(null);
                    }
                }
            }
        });
    }

    /**
     * Replaces the icon grid with the server's list and shows the icon card only when that list
     * has at least one entry; a null or empty list or a failed request hides the whole card.
     */
    private void getIcon() {
        ApiTask.getRealSectionButtonIcon(realProjectId, realSectionId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<HomeIconBean>>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<List<HomeIconBean>> listCommonBean) {
                if (null != buttonAdapter) {
                    buttonAdapter.setNewData(listCommonBean.getData());
                }
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    realSectionTitleIconLayout.setVisibility(View.VISIBLE);
                } else {
                    realSectionTitleIconLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                if (isError) {
                    if (null != buttonAdapter) {
                        buttonAdapter.setNewData(null);
                    }
                    realSectionTitleIconLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the dialog on the first call only and shows it on every call, so the adapters keep
     * their data and selections between openings.
     */
    private void initFilterPopupWindow() {
        if (sheetDialog == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            // Fixed at 200dp, the same height given to the dialog window below.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200));
            popupView.setLayoutParams(params);
            flagRv = (RecyclerView) popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = (RecyclerView) popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = (RecyclerView) popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = (RecyclerView) popupView.findViewById(R.id.rankingFilterItem);
            Button rankingFliterConfirm = (Button) popupView.findViewById(R.id.rankingFliterConfirm);
            // Reuses the adapter already filled by getFilterItems level 0 so the preloaded flags
            // survive the dialog's creation.
            if (null == flagAdapter)
                flagAdapter = new RankingFliterAdapter();
            // Picking a different flag resets category, group and item (selection -1, data
            // emptied, group and item lists hidden) and then fetches the categories for that flag;
            // tapping the flag already selected does nothing.
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (flagAdapter.getData().size() > 0) {
                    if (flagAdapter.getSelectPosition() != position) {
                        flagAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                        if (null != flagBean) {
                            if (null != categoryAdapter) {
                                categoryAdapter.setSelectPosition(-1);
                                categoryAdapter.setNewData(null);
                            }
                            if (null != groupAdapter) {
                                groupAdapter.setSelectPosition(-1);
                                groupRv.setVisibility(View.INVISIBLE);
                                groupAdapter.setNewData(null);
                            }
                            if (null != itemAdapter) {
                                itemAdapter.setSelectPosition(-1);
                                itemRv.setVisibility(View.INVISIBLE);
                                itemAdapter.setNewData(null);
                            }
                            getFilterItems(1, flagBean.getFlag(), "", "");
                        }
                    }
                }
            });

            categoryAdapter = new RankingFliterAdapter();
            // Same cascade one level down: a new category clears group and item and fetches groups
            // for that category's flag and id.
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (categoryAdapter.getData().size() > 0) {
                    if (categoryAdapter.getSelectPosition() != position) {
                        categoryAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean categoryBean = categoryAdapter.getSelectBean();
                        if (null != categoryBean) {
                            if (null != groupAdapter) {
                                groupAdapter.setSelectPosition(-1);
                                groupAdapter.setNewData(null);
                            }
                            if (null != itemAdapter) {
                                itemAdapter.setSelectPosition(-1);
                                itemRv.setVisibility(View.INVISIBLE);
                                itemAdapter.setNewData(null);
                            }
                            getFilterItems(2, categoryBean.getFlag(), categoryBean.getCategoryId(), "");
                        }
                    }
                }
            });
            groupAdapter = new RankingFliterAdapter();
            // A new group clears only the item level and fetches items for the group's flag,
            // category and group ids.
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0) {
                    if (groupAdapter.getSelectPosition() != position) {
                        groupAdapter.setSelectPosition(position);
                        RankingScoreTemplateBean groupBean = groupAdapter.getSelectBean();
                        if (null != groupBean) {
                            if (null != itemAdapter) {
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
            // Item is the last level, so a tap only records the selection and fetches nothing.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);
                }
            });


            // Confirm works only while the dialog is showing and a flag is chosen; it copies the
            // chosen ids into the filter fields, writes a label, closes the dialog and reloads the
            // chart.
            rankingFliterConfirm.setOnClickListener(v -> {
                if (sheetDialog != null && sheetDialog.isShowing()) {
                    if (null != flagAdapter) {
                        RankingScoreTemplateBean templateBean = flagAdapter.getSelectBean();
                        if (null != templateBean) {
                            flag = templateBean.getFlag();
                            // Lower ids are reset before reading, so a level left unselected is
                            // sent as null instead of keeping an earlier choice.
                            categoryId = null;
                            groupId = null;
                            itemId = null;
                            // The label joins the chosen names with slashes; for example flag name
                            // A and category name B, with no group or item chosen, gives A/B.
                            StringBuilder filterText = new StringBuilder();
                            filterText.append(templateBean.getFlagName());
                            if (null != categoryAdapter) {
                                if (null != categoryAdapter.getSelectBean()) {
                                    categoryId = categoryAdapter.getSelectBean().getCategoryId();
                                    filterText.append("/" + categoryAdapter.getSelectBean().getCategoryName());
                                }
                            }
                            if (null != groupAdapter) {
                                if (null != groupAdapter.getSelectBean()) {
                                    groupId = groupAdapter.getSelectBean().getGroupId();
                                    filterText.append("/" + groupAdapter.getSelectBean().getGroupName());
                                }
                            }
                            if (null != itemAdapter) {
                                if (null != itemAdapter.getSelectBean()) {
                                    itemId = itemAdapter.getSelectBean().getItemId();
                                    filterText.append("/" + itemAdapter.getSelectBean().getItemName());
                                }
                            }

                            //当筛选的text有值的时候才展示清除按钮
                            if (filterText.length() > 0) {
                                realSectionTitleFilterClear.setVisibility(View.VISIBLE);
                            } else {
                                realSectionTitleFilterClear.setVisibility(View.GONE);
                            }

                            realSectionTitleFilter.setText(filterText.toString());
                            // The dialog closes and the old chart is cleared before a loading
                            // dialog appears; only the chart is reloaded, the project list stays
                            // as it is.
                            sheetDialog.dismiss();
                            realSectionTitleChart.clear();
                            showDialog();
                            getRealSectionHistoryScore();
                        } else {
                            // Without a chosen flag nothing is stored and the dialog stays open.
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
            // A plain Dialog placed as a bottom sheet: bottom gravity, 200dp high, full width,
            // with its window background removed.
            sheetDialog = new Dialog(getTheContext());
            sheetDialog.setContentView(popupView);
            WindowManager.LayoutParams lp = sheetDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = SizeUtils.dp2px(200);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            sheetDialog.getWindow().setAttributes(lp);
            sheetDialog.getWindow().setBackgroundDrawable(null);

        }
        sheetDialog.show();
    }

    /**
     * Loads the project's detail, wraps it in a one-element list for
     * ProjectOperateUtil.copyProject and opens the project menu for the first resulting Project
     * with the row's section id; a null detail or an empty conversion opens nothing.
     */
    private void checkProjectDetail(String projectId, String sectionId) {
        showDialog();
        ApiTask.getProjectDetail(projectId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                // The loading dialog is closed as soon as a reply arrives, before the conversion
                // and navigation.
                dismissDialog();
                if (projectInfoBeanCommonBean.getData() != null) {
                    List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                    projectInfoBeans.add(projectInfoBeanCommonBean.getData());
                    List<Project> projects = ProjectOperateUtil.copyProject(false, "0", 1, projectInfoBeans);
                    if (projects.size() > 0) {
                        ProjectMenuActivity.startMenu(getTheContext(), projects.get(0).getProjectId(), sectionId);
                    }
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                // Errors close the loading dialog here because doOnNext did not run.
                if (isError) {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Sets chart options once; the data comes later from getRealSectionHistoryScore. Vertical
     * scaling is off, grid lines are drawn only for the x axis, and a MyMarkerView is attached as
     * the value marker.
     */
    private void initChart() {
        realSectionTitleChart.getDescription().setEnabled(false);
        realSectionTitleChart.setDrawGridBackground(false);
        realSectionTitleChart.setScaleYEnabled(false);

        XAxis xAxis = realSectionTitleChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A step of 1 keeps x labels on whole indices, which the x formatter turns back into list
        // positions.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // Labels are tilted 45 degrees at the bottom of the chart.
        xAxis.setLabelRotationAngle(45f);

        YAxis leftAxis = realSectionTitleChart.getAxisLeft();

        YAxis rightAxis = realSectionTitleChart.getAxisRight();
        leftAxis.setDrawGridLines(false);
        rightAxis.setDrawGridLines(false);

        MyMarkerView mv = new MyMarkerView(getTheContext(), R.layout.custom_marker_view);
        mv.setChartView(realSectionTitleChart);
        realSectionTitleChart.setMarker(mv);
    }

    /**
     * level chooses the adapter that receives the result: 0 flags, 1 categories, 2 groups, 3
     * items. Levels 1 to 3 use views and adapters that exist only once initFilterPopupWindow has
     * built the dialog, and they are requested only from its click handlers; level 0 runs from
     * initData, before the dialog exists, so it creates flagAdapter itself when needed.
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), flag, categoryId, groupId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                // A null or empty result leaves the target adapter as the caller left it, so a
                // level whose parent had no children just stays empty.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    switch (level) {
                        case 0:
                            if (null == flagAdapter) {
                                flagAdapter = new RankingFliterAdapter();
                            }
                            flagAdapter.setNewData(listCommonBean.getData());
                            break;
                        case 1:
                            // Levels 1 to 3 make their list visible only when it has data.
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
            public void doOnComplete(boolean isError) {
                // On error the target level is emptied, and level 0 still makes sure flagAdapter
                // exists.
                if (isError) {
                    switch (level) {
                        case 0:
                            if (null == flagAdapter) {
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
     * Loads the section's score history with the current filter fields and draws it as one filled
     * line; fewer than three points, no data or a failed request clears the chart and hides its
     * card.
     */
    private void getRealSectionHistoryScore() {
        ApiTask.getRealSectionHistoryScore(realSectionId, flag, categoryId, groupId, itemId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<HistoryScoreBean>>>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean<List<HistoryScoreBean>> listCommonBean) {
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    //少于三个数据时不显示图表，否则让它显示
                    if (listCommonBean.getData().size() < 3) {
                        realSectionTitleChart.clear();
                        realSectionTitleLayout.setVisibility(View.GONE);
                    } else {
                        realSectionTitleLayout.setVisibility(View.VISIBLE);
                        // Each point's x is its position in the list and its y the score string
                        // times 100; a score of 0.853 at position 2 becomes the point (2, 85.3).
                        ArrayList<Entry> values1 = new ArrayList<>();
                        for (HistoryScoreBean datum : listCommonBean.getData()) {
                            values1.add(new Entry(listCommonBean.getData().indexOf(datum), Float.parseFloat(datum.getScore()) * 100));
                        }
                        LineDataSet dataSet = new LineDataSet(values1, "");
                        dataSet.setLineWidth(2.5f);
                        dataSet.setColor(Color.parseColor("#ff6c00"));
                        dataSet.setDrawCircleHole(false);
                        dataSet.setDrawCircles(false);
                        dataSet.setDrawFilled(true);
                        dataSet.setFillColor(Color.parseColor("#fcb581"));
                        dataSet.setDrawValues(true);
                        // Point labels use two decimals, so 85.3 shows as 85.30. Zero is returned
                        // as 0.00 directly because the .00 pattern has no integer digit and would
                        // print .00.
                        dataSet.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                if (value == 0) {
                                    return "0.00";
                                } else {
                                    DecimalFormat df = new DecimalFormat(".00");
                                    return df.format(value);
                                }
                            }
                        });
                        XAxis xAxis = realSectionTitleChart.getXAxis();
                        // Turns an x value back into the bean at that index and shows its month,
                        // or its season when the month is empty; any x outside the list gets an
                        // empty label.
                        xAxis.setValueFormatter(new ValueFormatter() {
                            @Override
                            public String getFormattedValue(float value) {
                                int valueInt = (int) value;
                                //有月份时显示月份，否则显示季度
                                if (valueInt < listCommonBean.getData().size() && valueInt >= 0) {
                                    if (TextUtils.isEmpty(listCommonBean.getData().get(valueInt).getAssessMonth())) {
                                        return listCommonBean.getData().get(valueInt).getAssessSeason();
                                    } else {
                                        return listCommonBean.getData().get(valueInt).getAssessMonth();
                                    }
                                } else {
                                    return "";
                                }


                            }
                        });
                        ArrayList<ILineDataSet> sets = new ArrayList<>();
                        sets.add(dataSet);

                        LineData data = new LineData(sets);
                        // Setting new data replaces the previous line; animateX then draws it over
                        // 500 ms.
                        realSectionTitleChart.setData(data);
                        realSectionTitleChart.animateX(500);
                    }
                } else {
                    realSectionTitleChart.clear();
                    realSectionTitleLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void doOnComplete(boolean isError) {
                // Closes the loading dialog that the filter confirm opens before calling this.
                dismissDialog();
                if (isError) {
                    realSectionTitleChart.clear();
                    realSectionTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Fetches the section info once and shows it in a MaterialDialog built around a custom view;
     * later calls show that cached dialog. A null data reply keeps no dialog, so the next call
     * requests the info again.
     */
    private void initInfoDialog() {
        if (infoDialog == null) {
            showDialog();
            ApiTask.getRealSectionInfo(realSectionId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<RealSectionInfo>>() {
                @Override
                public void doOnSubscribe(Disposable disposable) {

                }

                @Override
                public void doOnNext(CommonBean<RealSectionInfo> realSectionInfoCommonBean) {
                    RealSectionInfo info = realSectionInfoCommonBean.getData();
                    if (info != null) {
                        // The info view and its text fields are created only on a successful
                        // reply, so these fields stay null until then.
                        View infoView = getLayoutInflater().inflate(R.layout.real_section_info_layout, null);
                        realSectionInfoCity = (TextView) infoView.findViewById(R.id.realSectionInfoCity);
                        realSectionInfoAddress = (TextView) infoView.findViewById(R.id.realSectionInfoAddress);
                        realSectionInfoStartDate = (TextView) infoView.findViewById(R.id.realSectionInfoStartDate);
                        realSectionInfoDeliveryDate = (TextView) infoView.findViewById(R.id.realSectionInfoDeliveryDate);
                        realSectionInfoUnit = (TextView) infoView.findViewById(R.id.realSectionInfoUnit);

                        realSectionInfoCity.setText(info.getCityName());
                        realSectionInfoAddress.setText(info.getProjAddr());
                        realSectionInfoStartDate.setText(info.getStartDate());
                        realSectionInfoDeliveryDate.setText(info.getDeliveryDate());
                        realSectionInfoUnit.setText(info.getUnitName());

                        infoDialog = new MaterialDialog.Builder(getTheContext()).customView(infoView, false).build();
                        infoDialog.show();
                    } else {
                        ToastUtils.showShort("项目信息为空");
                    }
                }

                @Override
                public void doOnComplete(boolean isError) {
                    // Closes the loading dialog opened above, whatever the reply was.
                    dismissDialog();
                }
            });

        } else {
            infoDialog.show();
        }
    }

    /**
     * Factory that stores the two ids under the keys initArgs reads back; both keys must stay in
     * step with initArgs.
     */
    public static RealSectionPage getInstance(String realProjectId, String realSectionId) {
        RealSectionPage sectionPage = new RealSectionPage();
        Bundle bundle = new Bundle();
        bundle.putString("realProjectId", realProjectId);
        bundle.putString("realSectionId", realSectionId);
        sectionPage.setArguments(bundle);
        return sectionPage;
    }

    /**
     * Grid adapter for the header icons: each HomeIconBean gets one leader_home_button cell
     * showing its icon name and an image loaded from its icon address through GlideUtils.
     */
    private static class SolutionButtonAdapter extends BaseQuickAdapter<HomeIconBean, BaseViewHolder> {
        private String realProjectId;
        private String realSectionId;

        public SolutionButtonAdapter(String realProjectId, String realSectionId) {
            super(R.layout.leader_home_button);
            this.realProjectId = realProjectId;
            this.realSectionId = realSectionId;
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeIconBean item) {
            helper.setText(R.id.leaderHomeButtonName, item.getIconName());
            GlideUtils.justLoadUrl(mContext, helper.getView(R.id.leaderHomeButtonIcon), item.getIconAddr());
        }

    }
}
