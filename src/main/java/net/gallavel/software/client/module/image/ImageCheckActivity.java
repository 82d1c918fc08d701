/*
 * Shows a project's checked photos as a paged, pull-to-refresh list that the user can narrow by
 * keyword, sort column, a side-drawer filter and a four-level template picker, and in which the
 * user can select photos to export or assign. Every change of criteria ends in queryImage. That
 * method reads the current criteria fields and the search box text, so callers first set those
 * fields and reset pageNum to 0. Page 0 replaces the adapter's rows, and higher pages from the
 * load-more callback are appended. EventBus events for collect changes and finished assignments
 * patch rows already on screen, and the activity registers for them in initWidget and unregisters
 * in onDestroy.
 */
package net.gallavel.software.client.module.image;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ImageCheckFilterAdapter;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.adapter.RectificationListAdapter;
import net.gallavel.software.client.adapter.SortAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.QueryImageBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements both the swipe-refresh and the adapter load-more listener, so a pull restarts from
 * page 0 and reaching the list end asks for pageNum + 1, both through queryImage.
 */
public class ImageCheckActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.imageCheckBar)
    Toolbar imageCheckBar;
    @BindView(R.id.imageCheckToggle)
    ImageView imageCheckToggle;
    @BindView(R.id.imageCheckSelect)
    TextView imageCheckSelect;
    @BindView(R.id.imageCheckIssue)
    Button imageCheckIssue;
    @BindView(R.id.imageCheckExport)
    Button imageCheckExport;
    @BindView(R.id.imageCheckSortDefault)
    TextView imageCheckSortDefault;
    @BindView(R.id.imageCheckSortFixFlow)
    TextView imageCheckSortFixFlow;
    @BindView(R.id.imageCheckSortFixFlowIcon)
    ImageView imageCheckSortFixFlowIcon;
    @BindView(R.id.imageCheckSortFixFlowLayout)
    LinearLayout imageCheckSortFixFlowLayout;
    @BindView(R.id.imageCheckSortNature)
    TextView imageCheckSortNature;
    @BindView(R.id.imageCheckSortNatureIcon)
    ImageView imageCheckSortNatureIcon;
    @BindView(R.id.imageCheckSortNatureLayout)
    LinearLayout imageCheckSortNatureLayout;
    @BindView(R.id.imageCheckScreen)
    TextView imageCheckScreen;
    @BindView(R.id.imageCheckSwipe)
    SwipeRefreshLayout imageCheckSwipe;
    @BindView(R.id.imageCheckList)
    RecyclerView imageCheckList;
    @BindView(R.id.imageCheckBottom)
    LinearLayout imageCheckBottom;
    @BindView(R.id.imageCheckSelectAll)
    Button imageCheckSelectAll;
    @BindView(R.id.imageCheckEdit)
    EditText imageCheckEdit;
    @BindView(R.id.imageCheckSearchIcon)
    ImageView imageCheckSearchIcon;
    @BindView(R.id.imageCheckSearchClear)
    ImageView imageCheckSearchClear;
    @BindView(R.id.rectification_list_drawer)
    DrawerLayout rectificationListDrawer;
    @BindView(R.id.imageCheckScreenRv)
    RecyclerView imageCheckScreenRv;
    @BindView(R.id.imageCheckScreenReset)
    Button imageCheckScreenReset;
    @BindView(R.id.imageCheckScreenConfirm)
    Button imageCheckScreenConfirm;

    /**
     * Tracks only which toggle icon is shown: true for the list icon and false for the thumbnail
     * icon. The row layout itself is switched by imageCheckAdapter.setItemType, and new rows copy
     * imageCheckAdapter.getItemType.
     */
    private boolean thumbType = true;
    private BottomSheetDialog sheetDialog;

    /**
     * The four template-picker lists. They are assigned only when initFilterPopupWindow first
     * inflates the bottom sheet and stay null before that.
     */
    private RecyclerView flagRv, categoryRv, groupRv, itemRv;
    /**
     * Top level of the template filter, set by the picker's confirm button and cleared by the
     * title clear icon. A null or empty value is sent to the server as "".
     */
    private String flag;
    /**
     * One adapter per picker level. flagAdapter may already exist before the sheet does, because
     * initWidget calls getFilterItems(0, ...), so initFilterPopupWindow reuses it instead of
     * replacing it.
     */
    private RankingFliterAdapter flagAdapter, categoryAdapter, groupAdapter, itemAdapter;
    //单位分项ID
    private String itemId;
    //部位ID
    private String groupId;
    //分类ID
    private String categoryId;
    /**
     * 问题等级排序
     * 1=正序，2=倒序
     */
    private int fixFlowType = 2;
    /**
     * Direction state for the nature sort column, flipped on each tap in the same way as
     * fixFlowType.
     */
    private int natureType = 2;
    private PopupWindow sortPopupWindow;
    private SortAdapter sortAdapter;
    private RectificationListAdapter imageCheckAdapter;
    @BindView(R.id.rectificationTemplateTitle)
    TextView rectificationTemplateTitle;
    /**
     * Sort field name and "ASC"/"DESC" sent to the server. Null means the server's default order,
     * and both the default-sort button and the filter confirm button reset them to null.
     */
    private String sortCondition;
    private String sortWay;
    /**
     * Zero-based page of the latest request. Zero means the response replaces the list, and any
     * higher value means the response is appended.
     */
    private int pageNum;
    /**
     * These five fields hold the drawer filter selections as strings. They are copied from
     * filterAdapter only when the confirm button is pressed and keep their values until the next
     * confirm.
     */
    private String nature;
    private String photoState;
    private String houseHold;
    private String timeOut;
    private String hasDesc;
    private EditText filterTemplateEt;
    private ImageCheckFilterAdapter filterAdapter;
    private String projAssessType;
    private String projBuildingType;
    private String projSpecialType;
    @BindView(R.id.rectificationTemplateTitleLayout)
    RelativeLayout rectificationTemplateTitleLayout;
    @BindView(R.id.rectificationTemplateTitleClear)
    ImageView rectificationTemplateTitleClear;
    /**
     * Taken from the launching intent's "dataSource" extra and passed unchanged to every
     * getAllImage call. It stays null when the extra is absent.
     */
    private String dataSource;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_check;
    }


    /**
     * Reads the data-source extra and loads this user's Project row for the current project from
     * the LitePal store. Only the first match is used, and the three project type fields stay null
     * when no row exists.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            dataSource = getIntent().getStringExtra("dataSource");
        }
        // The two placeholders bind in order, user id first and project id second, so the argument
        // order must follow the clause.
        List<Project> projects = DataSupport.where("userId = ? and projectId = ?", SPDao.getUserId(), SPDao.getProjectId()).find(Project.class);
        if (projects != null && projects.size() > 0) {
            Project project = projects.get(0);
            if (project != null) {
                projAssessType = project.getAssessType();
                projBuildingType = project.getBuildingType();
                projSpecialType = project.getSpecialType();
            }
        }
    }

    /**
     * Registers for events, wires every listener, and then starts three independent requests: the
     * drawer filter's house list, the first page of photos and the top level of the template
     * picker.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // Needed for onCollectEvent and onIssue to receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The navigation arrow first leaves selection mode when the list has rows and selected is
        // 1. It finishes the activity only when the list is not in selection mode, which is the
        // same rule onBackPressed applies.
        imageCheckBar.setNavigationOnClickListener(v -> {
            if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0 && imageCheckAdapter.getSelected() == 1) {
                //取消选择
                imageCheckBottom.setVisibility(View.GONE);
                imageCheckSelect.setText("选择");
                imageCheckAdapter.setSelected(0);
            } else {
                finish();
            }
        });
        //设置按钮状态
        imageCheckIssue.setVisibility((SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 || SPDao.getGroupLeader() == 1) ? View.GONE : View.VISIBLE);
        //设置适配器
        imageCheckAdapter = new RectificationListAdapter(1);
        // Kept final so the scroll listener below can ask it for the first visible position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getTheContext());
        imageCheckList.setLayoutManager(layoutManager);
        imageCheckList.setAdapter(imageCheckAdapter);
        imageCheckAdapter.setOnLoadMoreListener(this, imageCheckList);
        // Stops the adapter from requesting page 1 when page 0 does not fill the screen. With a
        // preload number of 6, the next page is requested once the user scrolls within six rows of
        // the end.
        imageCheckAdapter.disableLoadMoreIfNotFullPage();
        imageCheckAdapter.setPreLoadNumber(6);
        // When scrolling stops, the title is rewritten to describe the first visible row. The
        // title is a prefix followed by the category, group and item names, each preceded by "/"
        // and each skipped when empty. For example, flagName "A", category "B", an empty group and
        // item "D" give "A/B/D".
        imageCheckList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && imageCheckAdapter.getData().size() > 0) {
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    DownloadImageResponse.ABean aBean = imageCheckAdapter.getData().get(firstIndex);
                    if (rectificationTemplateTitle != null) {
                        // Rows whose st is "02" get a fixed label instead of their flagName.
                        // Export and assignment also leave out rows with this st value.
                        if (aBean.getSt().equals("02")) {
                            rectificationTemplateTitle.setText("优秀照片"
                                    + (TextUtils.isEmpty(aBean.getCategoryName()) ? "" : "/" + aBean.getCategoryName())
                                    + (TextUtils.isEmpty(aBean.getGroupName()) ? "" : "/" + aBean.getGroupName())
                                    + (TextUtils.isEmpty(aBean.getItemName()) ? "" : "/" + aBean.getItemName()));
                        } else {
                            rectificationTemplateTitle.setText(aBean.getFlagName()
                                    + (TextUtils.isEmpty(aBean.getCategoryName()) ? "" : "/" + aBean.getCategoryName())
                                    + (TextUtils.isEmpty(aBean.getGroupName()) ? "" : "/" + aBean.getGroupName())
                                    + (TextUtils.isEmpty(aBean.getItemName()) ? "" : "/" + aBean.getItemName()));
                        }
                    }
                }
            }
        });
        // The keyboard search action restarts the list from page 0 with the current text. Only
        // IME_ACTION_SEARCH returns true, so other editor actions keep their default handling.
        imageCheckEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean action = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNum = 0;
                imageCheckSwipe.setRefreshing(true);
                if (imageCheckAdapter != null) {
                    // Puts the adapter's load-more into its ended state so no append request fires
                    // while the new first page loads. queryImage enables load-more again when page
                    // 0 comes back with rows.
                    imageCheckAdapter.loadMoreEnd(false);
                }
                queryImage();
                action = true;
            }
            return action;
        });
        imageCheckEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the search box holds text. Setting the text to
                // "" in the clear handler therefore hides the icon again.
                imageCheckSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageCheckSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Routes pull-to-refresh to onRefresh, which reloads page 0.
        imageCheckSwipe.setOnRefreshListener(this);
        // 添加筛选条件
        getFilterData();
        //获取图片列表
        imageCheckSwipe.setRefreshing(true);
        // The spinner is set before the first query so the guards that check isRefreshing block
        // toggling, sorting and opening the drawer until page 0 answers.
        queryImage();
        //打开筛选对话框获取数据
        getFilterItems(0, "", "", "");
    }

    /**
     * Builds the drawer filter in two steps. The nature, progress, timeout and description
     * sections are added synchronously, and the location section is appended only after the house
     * request answers. Until then filterAdapter is null, and the screen button ignores taps.
     */
    private void getFilterData() {
        final List<ImageCheckFilterAdapter.ImageCheckFilterSection> filterSections = new ArrayList<>();
        //问题性质
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "问题性质"));
        // The first constructor argument is the same within a section: 0 for nature, 1 for
        // progress, 5 for timeout and 6 for description. House entries get 2 through
        // setFilterType, so each section has its own code.
        ImageCheckFilterAdapter.ImageCheckFilter zeroFilter = new ImageCheckFilterAdapter.ImageCheckFilter(0, "轻微", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(zeroFilter));
        ImageCheckFilterAdapter.ImageCheckFilter oneFilter = new ImageCheckFilterAdapter.ImageCheckFilter(0, "一般", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(oneFilter));
        ImageCheckFilterAdapter.ImageCheckFilter twoFilter = new ImageCheckFilterAdapter.ImageCheckFilter(0, "严重", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(twoFilter));
        ImageCheckFilterAdapter.ImageCheckFilter oneFilter1 = new ImageCheckFilterAdapter.ImageCheckFilter(0, "个别", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(oneFilter1));
        ImageCheckFilterAdapter.ImageCheckFilter oneFilter2 = new ImageCheckFilterAdapter.ImageCheckFilter(0, "部分", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(oneFilter2));
        ImageCheckFilterAdapter.ImageCheckFilter oneFilter3 = new ImageCheckFilterAdapter.ImageCheckFilter(0, "普遍", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(oneFilter3));

        //整改进度
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "整改进度"));
        // The third argument carries each progress state's value: 10, 12, 17, 13 and -2. These
        // values are listed in the same order the entries are added.
        ImageCheckFilterAdapter.ImageCheckFilter nineFilter = new ImageCheckFilterAdapter.ImageCheckFilter(1, "待整改", 10);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(nineFilter));
        ImageCheckFilterAdapter.ImageCheckFilter tenFilter = new ImageCheckFilterAdapter.ImageCheckFilter(1, "待复核", 12);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(tenFilter));
        ImageCheckFilterAdapter.ImageCheckFilter elevenFilter = new ImageCheckFilterAdapter.ImageCheckFilter(1, "未通过", 17);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(elevenFilter));
        ImageCheckFilterAdapter.ImageCheckFilter twelveFilter = new ImageCheckFilterAdapter.ImageCheckFilter(1, "已完成", 13);

        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(twelveFilter));
        ImageCheckFilterAdapter.ImageCheckFilter thirteenFilter = new ImageCheckFilterAdapter.ImageCheckFilter(1, "异常流程", -2);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(thirteenFilter));
        /*
         *   0：未超时，1：超时
         */
        //是否超时
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "是否超时"));
        ImageCheckFilterAdapter.ImageCheckFilter noTimeOut = new ImageCheckFilterAdapter.ImageCheckFilter(5, "否", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(noTimeOut));
        ImageCheckFilterAdapter.ImageCheckFilter yesTimeOut = new ImageCheckFilterAdapter.ImageCheckFilter(5, "是", 1);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(yesTimeOut));
        //是否描述
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "是否描述"));
        // This local variable hides the hasDesc field inside this method, so the field is left
        // untouched here.
        ImageCheckFilterAdapter.ImageCheckFilter hasDesc = new ImageCheckFilterAdapter.ImageCheckFilter(6, "已描述", 1);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(hasDesc));
        ImageCheckFilterAdapter.ImageCheckFilter noDesc = new ImageCheckFilterAdapter.ImageCheckFilter(6, "未描述", 0);
        filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(noDesc));
        //位置
        ApiTask.updateHouse(SPDao.getProjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Runs on the io scheduler. An empty body, or a parse that yields null, is
                    // replaced by CommonBean.getServiceNull(). This means map never returns null,
                    // which RxJava 2 rejects with an error.
                    CommonBean<ImageCheckFilterAdapter.ImageCheckHouseBean> houseBeanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        houseBeanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ImageCheckFilterAdapter.ImageCheckHouseBean.class);
                    }
                    if (houseBeanCommonBean == null) {
                        houseBeanCommonBean = (CommonBean<ImageCheckFilterAdapter.ImageCheckHouseBean>) CommonBean.getServiceNull();
                    }
                    return houseBeanCommonBean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean<ImageCheckFilterAdapter.ImageCheckHouseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBean<ImageCheckFilterAdapter.ImageCheckHouseBean> imageCheckHouseBeanCommonBean) {
                        // The location header and entries are added only when the house list is
                        // non-empty. Each entry's type is forced to 2 so it falls into the
                        // location group.
                        if (imageCheckHouseBeanCommonBean != null && imageCheckHouseBeanCommonBean.getData() != null) {
                            if (imageCheckHouseBeanCommonBean.getData().getHouseList() != null && imageCheckHouseBeanCommonBean.getData().getHouseList().size() > 0) {
                                filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "位置分类"));
                                for (ImageCheckFilterAdapter.ImageCheckFilter filter : imageCheckHouseBeanCommonBean.getData().getHouseList()) {
                                    filter.setFilterType(2);
                                    filterSections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(filter));
                                }
                            }
                        }
                        // The adapter is built on both success and error, so the static sections
                        // still appear when the house request fails.
                        initFilterAdapterData(filterSections);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request or parse error still shows the drawer, just without a
                        // location section.
                        initFilterAdapterData(filterSections);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Creates the drawer filter adapter from the collected sections and shows it as a three-column
     * grid. After this, filterAdapter is non-null and the screen button works.
     */
    private void initFilterAdapterData(List<ImageCheckFilterAdapter.ImageCheckFilterSection> filterSections) {
        filterAdapter = new ImageCheckFilterAdapter(filterSections);
        imageCheckScreenRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        imageCheckScreenRv.setAdapter(filterAdapter);
    }

    /**
     * One handler for all bound views, dispatched by view id. Several branches return early
     * instead of breaking, which skips nothing else because each case ends the method.
     */
    @OnClick({R.id.imageCheckToggle, R.id.imageCheckExport, R.id.imageCheckIssue, R.id.imageCheckScreen, R.id.imageCheckSelect, R.id.imageCheckSelectAll, R.id.imageCheckSortDefault, R.id.imageCheckSortNatureLayout, R.id.imageCheckSortFixFlowLayout, R.id.imageCheckScreenReset, R.id.imageCheckScreenConfirm, R.id.imageCheckSearchClear, R.id.rectificationTemplateTitleLayout, R.id.rectificationTemplateTitleClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //切换样式
            case R.id.imageCheckToggle:
                // Ignored while a load is running or the list is empty, so the layout never
                // switches under a half-loaded list. queryImage stamps new rows with the adapter's
                // current item type, so pages appended later use the same layout.
                if (!imageCheckSwipe.isRefreshing() && imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0) {
                    //缩略图（正方形）
                    if (thumbType) {
                        imageCheckToggle.setImageResource(R.drawable.icon_toggled_style);
                        thumbType = false;
                    }
                    //列表
                    else {
                        imageCheckToggle.setImageResource(R.drawable.icon_toggle_style);
                        thumbType = true;
                    }
                    imageCheckAdapter.setItemType();
                }
                break;
            //导出
            case R.id.imageCheckExport:
                // Works only in selection mode. The handler collects the image names of checked
                // rows, leaving out st "02", and sends them as a JSON array. For example, three
                // checked rows where one is "02" send two names.
                if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0 && imageCheckAdapter.getSelected() == 1) {
                    List<String> images = new ArrayList<>();
                    for (DownloadImageResponse.ABean datum : imageCheckAdapter.getData()) {
                        if (datum.getChecked() == 1 && !datum.getSt().equals("02")) {
                            images.add(datum.getImgName());
                        }
                    }
                    //判断是否选择了一张以上的照片
                    if (images.isEmpty()) {
                        ToastUtils.showShort("至少选择一张进行导出");
                        return;
                    }
                    // The progress dialog opens before the request. doOnComplete closes it whether
                    // the request succeeded or failed.
                    showDialog();
                    ApiTask.exportRectifyFow(GsonUtils.toJson(images))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribe(new DefaultObserver<Response<File>>() {

                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void doOnComplete(boolean isError) {
                                    dismissDialog();
                                }

                                @Override
                                public void doOnNext(Response<File> fileResponse) {
                                    // Opens the downloaded file through the intent built by
                                    // FileUtils. ActivityNotFoundException means no installed app
                                    // handles the file and gets its own message, any other
                                    // exception gets a general failure message, and a missing file
                                    // counts as a failed export.
                                    if (FileUtils.isFileExist(fileResponse.body())) {
                                        try {
                                            startActivity(FileUtils.getFileOpenIntent(getTheContext(), fileResponse.body()));
                                        } catch (Exception ex) {
                                            if (ex instanceof ActivityNotFoundException) {
                                                ToastUtils.showShort("请安装Office应用查看！");
                                            } else {
                                                ToastUtils.showShort("查看失败");
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShort("导出失败");
                                    }
                                }
                            });
                }
                break;
            //指派
            case R.id.imageCheckIssue:
                // A checked row qualifies for assignment when its st is not "02", its seriousFlag
                // is below 10, and either isSelfCheck is "1" or its description is non-empty. For
                // example, a checked row with flag 3, isSelfCheck "0" and an empty description is
                // skipped, while the same row with isSelfCheck "1" is taken.
                if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0 && imageCheckAdapter.getSelected() == 1) {
                    ArrayList<DownloadImageResponse.ABean> aBeans = new ArrayList<>();
                    for (DownloadImageResponse.ABean datum : imageCheckAdapter.getData()) {
                        //1.选择的图片不能是优秀照片 2.非样板图片问题描述不能为空， 3.样板图片页可以选择让合作单位自检的图片
                        if (datum.getChecked() == 1 && !datum.getSt().equals("02") && datum.getSeriousFlag() < 10) {
                            if ("1".equals(datum.getIsSelfCheck())) {
                                aBeans.add(datum);
                            } else if (!TextUtils.isEmpty(datum.getProblemDesc())) {
                                aBeans.add(datum);
                            }
                        }
                    }
                    //判断是否选择了一张以上的照片
                    if (aBeans.isEmpty()) {
                        ToastUtils.showShort("选择的列表中没有可以指派的");
                        return;
                    }
                    // Passes only the qualifying rows. When the assignment succeeds, onIssue marks
                    // them with flag 10, which keeps them out of later assignments.
                    ImageIssueActivity.start(ImageCheckActivity.this, aBeans);
                }
                break;
            //筛选
            case R.id.imageCheckScreen:
                //判断是否正在刷新
                if (imageCheckSwipe.isRefreshing() || filterAdapter == null) {
                    return;
                }
                if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                    rectificationListDrawer.closeDrawer(Gravity.END);
                } else {
                    rectificationListDrawer.openDrawer(Gravity.END);
                }
                break;
            //选择
            case R.id.imageCheckSelect:
                if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0) {
                    // Selection mode is the adapter's selected value, 0 or 1. The button label and
                    // the bottom bar's visibility change with it.
                    switch (imageCheckAdapter.getSelected()) {
                        case 0:
                            imageCheckSelect.setText("取消");
                            imageCheckBottom.setVisibility(View.VISIBLE);
                            imageCheckAdapter.setSelected(1);
                            break;
                        case 1:
                            imageCheckSelect.setText("选择");
                            imageCheckBottom.setVisibility(View.GONE);
                            imageCheckAdapter.setSelected(0);
                            break;
                    }
                }
                break;
            //全选
            case R.id.imageCheckSelectAll:
                if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0) {
                    imageCheckAdapter.setAllCheck();
                }
                break;
            //默认排序
            case R.id.imageCheckSortDefault:
                // Ignored while loading. The handler clears sortCondition and sortWay so
                // queryImage sends "", and it resets both arrow icons to descending. natureType
                // and fixFlowType keep their values, so the next tap on a column continues from
                // that column's last state.
                if (!imageCheckSwipe.isRefreshing()) {
                    imageCheckSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                    imageCheckSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    imageCheckSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    pageNum = 0;
                    sortCondition = null;
                    sortWay = null;
                    imageCheckSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                    imageCheckSortNatureIcon.setImageResource(R.drawable.sort_desc);
                    imageCheckSwipe.setRefreshing(true);
                    queryImage();
                }
                break;
            //整改性质
            case R.id.imageCheckSortNatureLayout:
                // Each tap flips natureType and the direction. Starting from 2, the first tap
                // sorts ASC and stores 1, and the second tap sorts DESC and stores 2 again. The
                // other column's arrow resets to descending, but its state value is kept.
                if (!imageCheckSwipe.isRefreshing()) {
                    pageNum = 0;
                    imageCheckSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                    //修改排序图标状态
                    imageCheckSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    imageCheckSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    switch (natureType) {
                        //正序
                        case 1:
                            natureType = 2;
                            imageCheckSortNatureIcon.setImageResource(R.drawable.sort_desc);
                            imageCheckSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                            sortCondition = "nature";
                            sortWay = "DESC";
                            break;
                        //倒序
                        case 2:
                            natureType = 1;
                            imageCheckSortNatureIcon.setImageResource(R.drawable.sort_asc);
                            imageCheckSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                            sortCondition = "nature";
                            sortWay = "ASC";
                            break;
                    }
                    imageCheckSwipe.setRefreshing(true);
                    queryImage();
                }
                break;
            //问题等级
            case R.id.imageCheckSortFixFlowLayout:
                // Works like the nature column, but with sortCondition "seriousFlag". fixFlowType
                // flips between 2 and 1 on each tap, and the nature arrow resets to descending.
                if (!imageCheckSwipe.isRefreshing()) {
                    pageNum = 0;
                    imageCheckSortNatureIcon.setImageResource(R.drawable.sort_desc);
                    //修改排序图标状态
                    imageCheckSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    imageCheckSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    switch (fixFlowType) {
                        //正序
                        case 1:
                            fixFlowType = 2;
                            imageCheckSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                            imageCheckSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                            sortCondition = "seriousFlag";
                            sortWay = "DESC";
                            break;
                        //倒序
                        case 2:
                            fixFlowType = 1;
                            imageCheckSortFixFlowIcon.setImageResource(R.drawable.sort_asc);
                            imageCheckSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                            sortCondition = "seriousFlag";
                            sortWay = "ASC";
                            break;

                    }
                    imageCheckSwipe.setRefreshing(true);
                    queryImage();
                }
                break;
            //重置筛选条件
            case R.id.imageCheckScreenReset:
                // Clears only the drawer's checked entries. No query runs, and the captured
                // criteria fields keep their values until the confirm button copies the cleared
                // state.
                if (filterAdapter != null) {
                    if (filterTemplateEt != null) {
                        filterTemplateEt.setText("");
                    }
                    filterAdapter.resetChecked();
                }
                break;
            //搜索
            case R.id.imageCheckScreenConfirm:
                // Confirming the drawer drops any sort, including the sort adapter's selection,
                // and copies the five drawer selections into fields. It then closes the drawer and
                // reloads page 0.
                pageNum = 0;
                sortCondition = null;
                sortWay = null;
                imageCheckSwipe.setRefreshing(true);
                if (imageCheckAdapter != null) {
                    imageCheckAdapter.loadMoreEnd(false);
                }
                nature = filterAdapter.getNatureStr();
                photoState = filterAdapter.getProcessStr();
                houseHold = filterAdapter.getHouseStr();
                timeOut = filterAdapter.getTimeOutStr();
                hasDesc = filterAdapter.getHasDescStr();
                if (sortAdapter != null) {
                    sortAdapter.setSelectPosition(-1);
                }
                if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                    rectificationListDrawer.closeDrawer(Gravity.END);
                }
                // The screen button turns primary when any drawer or template-picker criterion is
                // set, and grey only when all nine are empty.
                if (TextUtils.isEmpty(nature) && TextUtils.isEmpty(photoState) && TextUtils.isEmpty(timeOut) && TextUtils.isEmpty(hasDesc) && TextUtils.isEmpty(houseHold) && TextUtils.isEmpty(flag) && TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(groupId) && TextUtils.isEmpty(itemId)) {
                    imageCheckScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                } else {
                    imageCheckScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                }
                queryImage();
                break;
            //清除搜索
            case R.id.imageCheckSearchClear:
                // Clearing the text also hides the clear icon through the text watcher. Page 0 is
                // then reloaded with no keyword.
                imageCheckEdit.setText("");
                pageNum = 0;
                imageCheckSwipe.setRefreshing(true);
                if (imageCheckAdapter != null) {
                    imageCheckAdapter.loadMoreEnd(false);
                }
                queryImage();
                break;
            //标题筛选条件
            case R.id.rectificationTemplateTitleLayout:
                // Opens the template picker bottom sheet, building it on first use.
                initFilterPopupWindow();
                break;
            //清除标题筛选条件
            case R.id.rectificationTemplateTitleClear:
                // Drops all four template ids and hides the clear icon, then reloads page 0 with
                // no template filter.
                rectificationTemplateTitleClear.setVisibility(View.GONE);
                rectificationTemplateTitle.setText("");
                flag = null;
                categoryId = null;
                groupId = null;
                itemId = null;
                pageNum = 0;
                imageCheckSwipe.setRefreshing(true);
                if (imageCheckAdapter != null) {
                    imageCheckAdapter.loadMoreEnd(false);
                }
                queryImage();
                break;
        }
    }

    /**
     * Runs on the main thread. The handler finds the first shown row with the same image name and
     * copies its collected state, then stops looking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(DownloadImageResponse.ABean event) {
        if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0) {
            for (DownloadImageResponse.ABean datum : imageCheckAdapter.getData()) {
                if (datum.getImgName().equals(event.getImgName())) {
                    datum.setIsCollected(event.getIsCollected());
                    break;
                }
            }
        }
    }

    /**
     * 问题指派事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssue(EventBean.IssueSuccess event) {
        // Every shown row whose image name matches any assigned image gets seriousFlag "10", and
        // then the whole list is redrawn. The work grows with rows times images.
        if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0 && event != null && event.getImages() != null && event.getImages().size() > 0) {
            for (DownloadImageResponse.ABean datum : imageCheckAdapter.getData()) {
                for (DownloadImageResponse.ABean image : event.getImages()) {
                    if (datum.getImgName().equals(image.getImgName())) {
                        datum.setSeriousFlag("10");
                    }
                }
            }
            imageCheckAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按当前筛选与排序条件查询照片，pageNum 为 0 时刷新列表，否则追加
     */
    private void queryImage() {
        // Snapshot of the page this request is for. The callbacks compare it with pageNum to drop
        // answers that a newer refresh or load-more has overtaken.
        final int requestPage = pageNum;
        // Null or empty criteria are sent as "", and the slots unused here are filled with "".
        // dataSource, timeOut and hasDesc are passed as they stand. The search box is read at call
        // time, so refresh, sort and load-more also apply text that was typed but not submitted.
        ApiTask.getAllImage(SPDao.getProjectId(), SPDao.getSectionId(),
                "", "", ""
                , dataSource
                , TextUtils.isEmpty(flag) ? "" : flag
                , TextUtils.isEmpty(categoryId) ? "" : categoryId
                , TextUtils.isEmpty(groupId) ? "" : groupId
                , TextUtils.isEmpty(itemId) ? "" : itemId
                , TextUtils.isEmpty(imageCheckEdit.getText().toString()) ? "" : imageCheckEdit.getText().toString()
                , "" + pageNum, TextUtils.isEmpty(nature) ? "" : nature
                , TextUtils.isEmpty(photoState) ? "" : photoState
                , TextUtils.isEmpty(houseHold) ? "" : houseHold
                , TextUtils.isEmpty(sortCondition) ? "" : sortCondition
                , TextUtils.isEmpty(sortWay) ? "" : sortWay, "", "", "", "", ""
                , timeOut
                , hasDesc)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<DownloadImageResponse>>() {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Error handling applies only to a request that is still current. Page 0
                        // stops the spinner and sets the empty view, while a later page ends
                        // load-more with its footer gone.
                        if (isError && requestPage == pageNum) {
                            if (pageNum == 0) {
                                imageCheckSwipe.setRefreshing(false);
                                if (imageCheckAdapter != null) {
                                    imageCheckAdapter.setEmptyView(R.layout.empty_view_layout);
                                }
                            } else {
                                imageCheckAdapter.loadMoreEnd(true);
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<DownloadImageResponse> downloadImageResponseCommonBean) {
                        // Drops stale answers. For example, a load-more for page 3 that is still
                        // running when the user pulls to refresh (pageNum 0) arrives with
                        // requestPage 3 and is ignored.
                        if (requestPage != pageNum) {
                            return;
                        }
                        if (downloadImageResponseCommonBean.getData() != null && downloadImageResponseCommonBean.getData().getA() != null && downloadImageResponseCommonBean.getData().getA().size() > 0) {
                            if (imageCheckAdapter != null) {
                                // Each new row gets the adapter's current item type so it matches
                                // the list or thumbnail style chosen with the toggle.
                                for (DownloadImageResponse.ABean bean : downloadImageResponseCommonBean.getData().getA()) {
                                    bean.setItemType(imageCheckAdapter.getItemType());
                                }
                                if (pageNum == 0) {
                                    imageCheckSwipe.setRefreshing(false);
                                    // Callers end load-more before restarting at page 0, so it is
                                    // enabled again here before the new rows replace the old ones.
                                    imageCheckAdapter.setEnableLoadMore(true);
                                    imageCheckAdapter.setNewData(downloadImageResponseCommonBean.getData().getA());
                                } else {
                                    // Clears the loading footer and appends the rows, allowing the
                                    // next page to be requested.
                                    imageCheckAdapter.loadMoreComplete();
                                    imageCheckAdapter.addData(downloadImageResponseCommonBean.getData().getA());
                                }
                            }
                        } else {
                            // No rows came back. Page 0 stops the spinner and sets the empty view,
                            // while a later page ends load-more with the footer gone, so no
                            // further pages are requested.
                            if (pageNum == 0) {
                                imageCheckSwipe.setRefreshing(false);
                                if (imageCheckAdapter != null) {
                                    imageCheckAdapter.setEmptyView(R.layout.empty_view_layout);
                                }
                            } else {
                                imageCheckAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    /**
     * Restarts at page 0 and ends load-more first, so no append request runs alongside the
     * refresh.
     */
    @Override
    public void onRefresh() {
        pageNum = 0;
        imageCheckSwipe.setRefreshing(true);
        if (imageCheckAdapter != null) {
            imageCheckAdapter.loadMoreEnd(false);
        }
        queryImage();
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        queryImage();
    }

    private void initSortPopupView() {
        if (sortAdapter == null || sortPopupWindow == null) {
            sortAdapter = new SortAdapter();
            sortAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (sortPopupWindow.isShowing() && sortAdapter.getData().size() > 0) {
                    sortAdapter.setSelectPosition(position);
                    QueryImageBean.SortBean sortBean = sortAdapter.getSelectValue(sortAdapter.getItem(position));
                    if (sortBean != null) {
                        sortCondition = sortBean.getSortCondition();
                        sortWay = sortBean.getSortWay();
                    }
                    pageNum = 0;
                    nature = null;
                    photoState = null;
                    imageCheckSwipe.setRefreshing(true);
                    queryImage();
                    adapter.loadMoreEnd(false);
                    imageCheckScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
                    sortPopupWindow.dismiss();
                }
            });
            View popupView = getLayoutInflater().inflate(R.layout.sort_popup_view, null);
            RecyclerView sortRV = popupView.findViewById(R.id.sortPopupList);
            LinearLayout sortDismissLayout = popupView.findViewById(R.id.sortDismissLayout);
            sortRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
            sortRV.addItemDecoration(new DividerItemDecoration(getTheContext(), DividerItemDecoration.VERTICAL));
            sortRV.setAdapter(sortAdapter);
            sortDismissLayout.setOnClickListener(v -> sortPopupWindow.dismiss());
            sortPopupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sortPopupWindow.setFocusable(true);
            sortPopupWindow.setOutsideTouchable(true);
        }
        sortPopupWindow.update();
    }

    /**
     * Builds the bottom sheet once and reuses it afterwards, so selections survive between
     * openings. The four levels form a cascade: picking a row clears the selections and data of
     * the levels below it, hides the lower lists where shown, and asks getFilterItems for the next
     * level, whose answer makes that list visible.
     */
    private void initFilterPopupWindow() {
        if (sheetDialog == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            // -1 is MATCH_PARENT for the width, and the height is fixed at 250dp converted to
            // pixels.
            popupView.setLayoutParams(new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(250)));
            flagRv = popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = popupView.findViewById(R.id.rankingFilterItem);
            Button rankingFliterConfirm = popupView.findViewById(R.id.rankingFliterConfirm);
            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Tapping the row that is already selected does nothing, so no duplicate request
                // is sent and lower selections are kept.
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
                        // Asks for level 1, the categories, of the chosen flag. The category and
                        // group ids are empty because nothing below the flag has been chosen.
                        getFilterItems(1, flagBean.getFlag(), "", "");
                    }
                }
            });
            //分项名字
            categoryAdapter = new RankingFliterAdapter();
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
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
                        // Asks for level 2, the groups, under the chosen flag and category.
                        getFilterItems(2, categoryBean.getFlag(), categoryBean.getCategoryId(), "");
                    }
                }
            });
            //部位名字
            groupAdapter = new RankingFliterAdapter();
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0 && groupAdapter.getSelectPosition() != position) {
                    groupAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean groupBean = groupAdapter.getSelectBean();
                    if (groupBean != null) {
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        // Asks for level 3, the items, under the chosen flag, category and group.
                        getFilterItems(3, groupBean.getFlag(), groupBean.getCategoryId(), groupBean.getGroupId());
                    }
                }
            });
            //子项名字
            itemAdapter = new RankingFliterAdapter();
            // Items are the last level, so selecting one only marks it and loads nothing.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);
                }
            });
            // Requires a selected flag, and otherwise shows a toast. Each lower id is taken only
            // when its level has a selection, and the title joins the chosen names with "/". For
            // example, flag "X" with category "Y" and no group gives the title "X/Y", a null
            // groupId and a null itemId.
            rankingFliterConfirm.setOnClickListener(v -> {
                if (sheetDialog != null && sheetDialog.isShowing() && flagAdapter != null) {
                    RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                    if (flagBean != null) {
                        flag = flagBean.getFlag();
                        // Lower ids are cleared before being re-read, so a deeper choice from an
                        // earlier confirm cannot stay in effect.
                        categoryId = null;
                        groupId = null;
                        itemId = null;
                        StringBuilder titleBuilder = new StringBuilder();
                        titleBuilder.append(flagBean.getFlagName());
                        //categoryId
                        if (categoryAdapter != null && categoryAdapter.getSelectBean() != null) {
                            categoryId = categoryAdapter.getSelectBean().getCategoryId();
                            titleBuilder.append("/" + categoryAdapter.getSelectBean().getCategoryName());
                        }
                        //groupId
                        if (groupAdapter != null && groupAdapter.getSelectBean() != null) {
                            groupId = groupAdapter.getSelectBean().getGroupId();
                            titleBuilder.append("/" + groupAdapter.getSelectBean().getGroupName());
                        }
                        //itemId
                        if (itemAdapter != null && itemAdapter.getSelectBean() != null) {
                            itemId = itemAdapter.getSelectBean().getItemId();
                            titleBuilder.append("/" + itemAdapter.getSelectBean().getItemName());
                        }
                        // The builder always starts with the flag name, so the clear icon is
                        // hidden only when that name is empty.
                        if (titleBuilder.length() > 0) {
                            rectificationTemplateTitleClear.setVisibility(View.VISIBLE);
                        } else {
                            rectificationTemplateTitleClear.setVisibility(View.GONE);
                        }
                        rectificationTemplateTitle.setText(titleBuilder.toString());
                        sheetDialog.dismiss();
                        pageNum = 0;
                        imageCheckSwipe.setRefreshing(true);
                        if (imageCheckAdapter != null) {
                            imageCheckAdapter.loadMoreEnd(false);
                        }
                        queryImage();
                    } else {
                        ToastUtils.showShort("请选择筛选项");
                    }
                }
            });

            // Each level gets a vertical list bound to its own adapter.
            flagRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            flagRv.setAdapter(flagAdapter);
            categoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            categoryRv.setAdapter(categoryAdapter);
            groupRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            groupRv.setAdapter(groupAdapter);
            itemRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            itemRv.setAdapter(itemAdapter);

            sheetDialog = new BottomSheetDialog(getTheContext(), R.style.ActionSheetDialogStyle);
            sheetDialog.setContentView(popupView);
        }
        sheetDialog.show();
    }

    /**
     * 获取筛选模板列表，level 对应要填充的层级
     */
    private void getFilterItems(final int level, String flag, String typeId, String unitItemId) {
        // level selects which picker list is filled: 0 for flags, 1 for categories, 2 for groups
        // and 3 for items. On error, that level's list is emptied. A successful, non-empty answer
        // makes the list visible and replaces its rows. An empty answer changes nothing, but the
        // click handlers have already cleared the lower lists.
        ApiTask.getHasImageTemplate(flag, typeId, unitItemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            switch (level) {
                                case 0:
                                    // Level 0 runs from initWidget before the sheet exists, so the
                                    // flag adapter may have to be created here.
                                    // initFilterPopupWindow later reuses it.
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
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            switch (level) {
                                case 0:
                                    if (flagAdapter == null) {
                                        flagAdapter = new RankingFliterAdapter();
                                    }
                                    flagAdapter.setNewData(listCommonBean.getData());
                                    break;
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
                            }
                        }


                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Works like the toolbar arrow: back first leaves selection mode, and the activity closes
        // only when the list is not in selection mode.
        if (imageCheckAdapter != null && imageCheckAdapter.getData().size() > 0 && imageCheckAdapter.getSelected() == 1) {
            //取消选择
            imageCheckBottom.setVisibility(View.GONE);
            imageCheckSelect.setText("选择");
            imageCheckAdapter.setSelected(0);
        } else {
            super.onBackPressed();
        }
    }

    private List<DBBigItem> getLocalItems() {
        List<DBBigItem> queryItems = DataSupport.where("projectId = ? and userId = ?", SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
        return queryItems;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus registration made in initWidget, so events stop reaching this
        // activity once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 启动入口
     *
     * @param context
     * @param dataSource 数据来源
     */
    public static void start(Context context, String dataSource) {
        // The extra key must match the one initBefore reads. Otherwise dataSource would be null in
        // every query.
        Intent intent = new Intent(context, ImageCheckActivity.class);
        intent.putExtra("dataSource", dataSource);
        context.startActivity(intent);
    }
}
