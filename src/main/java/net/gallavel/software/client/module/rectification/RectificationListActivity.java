/*
 * Shows a paged list of rectification photos for the current project, fetched from
 * ApiTask.getAllFixFlowImage and narrowed by launch extras, a search box, a right-side filter
 * drawer and a row of sort headers. Each list path resets or advances pageNum, sets the filter or
 * sort fields it owns, and then calls queryImage. queryImage reads all those fields at once and
 * either replaces the list with page 0 or appends a later page. The drawer holds preset option
 * sections, a start/end date pair checked by two calendar dialogs, and a four-level category
 * cascade in a popup whose choices wait in the nc fields until the drawer's Confirm copies them
 * into the query. A selection mode lets checked rows be exported, and EventBus subscribers,
 * registered in initWidget and unregistered in onDestroy, reload the list or mark rows in place.
 */
package net.gallavel.software.client.module.rectification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ImageCheckFilterAdapter;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.adapter.RectificationListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The two listener interfaces route pull-to-refresh to onRefresh and the adapter's load-more
 * trigger to onLoadMoreRequested, and both end in queryImage. Views are bound by ButterKnife from
 * R.layout.activity_rectification_list. The drawer's date fields and the category popup are
 * inflated in code and held in plain fields.
 */
public class RectificationListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rectification_list_bar)
    Toolbar rectificationListBar;
    @BindView(R.id.rectificationListSelect)
    TextView rectificationListSelect;
    @BindView(R.id.rectificationListScreen)
    TextView rectificationListScreen;
    @BindView(R.id.rectificationListBottom)
    LinearLayout rectificationListBottom;
    @BindView(R.id.rectificationListDrawer)
    DrawerLayout rectificationListDrawer;
    @BindView(R.id.rectificationListEdit)
    EditText rectificationListEdit;
    @BindView(R.id.rectificationListSearchClear)
    ImageView rectificationListSearchClear;
    @BindView(R.id.rectificationListSwipe)
    SwipeRefreshLayout rectificationListSwipe;
    @BindView(R.id.rectificationListList)
    RecyclerView rectificationListList;
    @BindView(R.id.rectificationListScreenRv)
    RecyclerView rectificationListScreenRv;
    @BindView(R.id.rectificationListScreenReset)
    Button rectificationListScreenReset;
    @BindView(R.id.rectificationListScreenConfirm)
    Button rectificationListScreenConfirm;
    @BindView(R.id.rectificationListSelectAll)
    Button rectificationListSelectAll;
    @BindView(R.id.rectificationListIssue)
    Button rectificationListIssue;
    @BindView(R.id.rectificationListExport)
    Button rectificationListExport;
    @BindView(R.id.rectificationTemplateTitle)
    TextView rectificationTemplateTitle;
    @BindView(R.id.rectificationListSortFixFlow)
    TextView rectificationListSortFixFlow;
    @BindView(R.id.rectificationListSortFixFlowIcon)
    ImageView rectificationListSortFixFlowIcon;
    @BindView(R.id.rectificationListSortFixFlowLayout)
    LinearLayout rectificationListSortFixFlowLayout;
    @BindView(R.id.rectificationListSortNature)
    TextView rectificationListSortNature;
    @BindView(R.id.rectificationListSortNatureIcon)
    ImageView rectificationListSortNatureIcon;
    @BindView(R.id.rectificationListSortNatureLayout)
    LinearLayout rectificationListSortNatureLayout;
    @BindView(R.id.rectificationListToggle)
    ImageView rectificationListToggle;
    @BindView(R.id.rectificationListSortTimeIcon)
    ImageView rectificationListSortTimeIcon;
    @BindView(R.id.rectificationListSortTimeLayout)
    LinearLayout rectificationListSortTimeLayout;
    @BindView(R.id.rectificationListSortDefault)
    TextView rectificationListSortDefault;
    @BindView(R.id.rectificationListTimeFlow)
    TextView rectificationListTimeFlow;
    /**
     * Zero-based page index, sent to the server as a decimal string. Page 0 replaces the list and
     * each later value appends to it. Every filter, sort or search change puts it back to 0, and
     * queryImage compares it with the page it asked for so that replies for an older page are
     * dropped.
     */
    private int pageNum;
    /**
     * Read from the "isAll" extra. When true, the drawer gets a progress section and Confirm
     * overwrites photoState from it. When false, photoState keeps its launch value and is left out
     * of the filter-colour check.
     */
    private boolean isAll;
    private boolean selfCheck; //自检自评
    private String startTime;
    private String endTime;
    private String photoState;
    private String timeOut; //是否超时整改
    private String position;
    private String assessNum;
    private String unitId;
    /**
     * Starts as unitId when that extra is non-empty, which also pre-checks the matching source
     * option in the drawer. The drawer's Confirm replaces it with the adapter's source string.
     */
    private String source;
    private String realSectionId; //真实标段
    private String roomId; //房间号

    /**
     * These four come from the inflated date-range view rather than from ButterKnife, so they stay
     * null until initFilterAdapterData runs. The drawer's Confirm reads the two date texts
     * directly from them.
     */
    EditText projectCheckStartTime;
    ImageView projectCheckStartTimeClear;
    EditText projectCheckEndTime;
    ImageView projectCheckEndTimeClear;
    private ImageCheckFilterAdapter filterAdapter; //筛选头adapter
    /**
     * Built once, on the first tap of the category field, and reused afterwards, so the four level
     * adapters keep their last selections between openings.
     */
    private PopupWindow itemPopupWindow; //筛选弹框
    private RecyclerView flagRv;
    private RecyclerView categoryRv;
    private RecyclerView groupRv;
    private RecyclerView itemRv;
    /**
     * One adapter per category level: flag, category, group and item. Selecting a row in one level
     * clears the levels below it and asks getFilterItems for the next level, so a selection can
     * only be built from the top down.
     */
    private RankingFliterAdapter flagAdapter;
    private RankingFliterAdapter categoryAdapter;
    private RankingFliterAdapter groupAdapter;
    private RankingFliterAdapter itemAdapter;
    private EditText filterTemplateEt; //筛选框

    /**
     * Applied query values read by queryImage; null or empty ones are sent as "". nature,
     * houseHold, flag, categoryId, groupId and itemId change only on the drawer's Confirm.
     * sortCondition and sortWay change only on sort-header taps, the default sort and Confirm.
     */
    private String nature;
    private String houseHold;
    private String sortCondition;
    private String sortWay;
    private String flag;
    private String categoryId;
    private String groupId;
    private String itemId;
    private String hasDesc;

    /**
     * Each counter starts at 2, so the first tap on its header switches it to 1 and sends ASC with
     * the sort_asc icon; the second tap sends DESC. Tapping another header resets only the icons
     * and colours, not these counters.
     */
    private int natureType = 2; //排序条件的图标 1表示小到大，2表示大到小
    private int fixFlowType = 2;//排序条件的图标 1表示小到大，2表示大到小
    private int timeType = 2;//排序条件的图标 1表示小到大，2表示大到小

    /**
     * True while the toggle shows icon_toggle_style. It flips together with
     * rectificationListAdapter.setItemType, and rows loaded later copy the adapter's current item
     * type in queryImage.
     */
    private boolean thumbType = true;

    private RectificationListAdapter rectificationListAdapter;

    /**
     * Opens the full list. Empty or null times are stored as "", so later TextUtils checks and the
     * date fields see blank text. The other strings go in as given and may be null.
     */
    public static void start(Context context, boolean isAll, boolean selfCheck, String startTime, String endTime, String photoState, String position, String assessNum, String unitId, String realSectionId, String roomId) {
        Intent intent = new Intent(context, RectificationListActivity.class);
        intent.putExtra("isAll", isAll);
        intent.putExtra("selfCheck", selfCheck);
        intent.putExtra("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        intent.putExtra("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        intent.putExtra("photoState", photoState);
        intent.putExtra("position", position);
        intent.putExtra("assessNum", assessNum);
        intent.putExtra("unitId", unitId);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * True only when the list is opened through the two-argument start. queryImage passes it as
     * the last argument of every list request.
     */
    private boolean isPush;

    /**
     * Opens the list with only photoState and position set, so isAll is false and the drawer has
     * no progress section. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it,
     * and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task.
     */
    public static void start(Context context, String photoState, String position) {
        Intent intent = new Intent(context, RectificationListActivity.class);
        intent.putExtra("photoState", photoState);
        intent.putExtra("position", position);
        intent.putExtra("isPush", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rectification_list;
    }

    /**
     * Copies the launch extras into fields that getFilterData and queryImage later read. With no
     * intent, every field keeps its default of false or null.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            isAll = getIntent().getBooleanExtra("isAll", false);
            selfCheck = getIntent().getBooleanExtra("selfCheck", false);
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            position = getIntent().getStringExtra("position");
            photoState = getIntent().getStringExtra("photoState");
            assessNum = getIntent().getStringExtra("assessNum");
            unitId = getIntent().getStringExtra("unitId");
            realSectionId = getIntent().getStringExtra("realSectionId");
            roomId = getIntent().getStringExtra("roomId");
            isPush = getIntent().getBooleanExtra("isPush", false);
            // A non-empty unitId also becomes the source filter. The drawer then pre-checks the
            // option whose value matches it, and the first request carries it.
            if (!TextUtils.isEmpty(unitId)) {
                source = unitId;
            }
            // A photoState of "16" is not sent as a state. It becomes timeOut "1" and photoState
            // is cleared, so the request carries state "" and timeout "1" instead.
            if ("16".equals(photoState)) {
                timeOut = "1";
                photoState = "";
            }
        }
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // This registration is paired with the unregister in onDestroy. Both subscribers run on
        // the main thread and may call queryImage at any time after this point.
        EventBus.getDefault().register(this);
        // While selection mode is on and rows are present, the back arrow only leaves selection
        // mode: it hides the bottom bar, restores the button text and sets selected to 0.
        // Otherwise it finishes the screen, the same as onBackPressed.
        rectificationListBar.setNavigationOnClickListener(v -> {
            if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0 && rectificationListAdapter.getSelected() == 1) {
                rectificationListBottom.setVisibility(View.GONE);
                rectificationListSelect.setText("选择");
                rectificationListAdapter.setSelected(0);
            } else {
                finish();
            }
        });
        //适配器
        rectificationListAdapter = new RectificationListAdapter(0);
        rectificationListAdapter.bindToRecyclerView(rectificationListList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getTheContext());
        rectificationListList.setLayoutManager(linearLayoutManager);
        rectificationListList.setAdapter(rectificationListAdapter);
        rectificationListAdapter.setOnLoadMoreListener(this, rectificationListList);
        // The list is still empty at this point. Load-more is switched back on by
        // setEnableLoadMore(true) when page 0 arrives in queryImage.
        rectificationListAdapter.disableLoadMoreIfNotFullPage();
        // The next page is requested once the user scrolls within six rows of the end, so
        // onLoadMoreRequested fires before the last row is reached.
        rectificationListAdapter.setPreLoadNumber(6);
        rectificationListList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the header title follows the first visible row, using the
                // same rule as page 0 in queryImage. A row whose st is "02" shows a fixed label.
                // Any other row shows flagName, plus "/categoryName" when a category name exists:
                // flag "A" with category "B" gives "A/B", and with no category just "A".
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rectificationListAdapter.getData().size() > 0) {
                    int firstIndex = linearLayoutManager.findFirstVisibleItemPosition();
                    DownloadImageResponse.ABean aBean = rectificationListAdapter.getData().get(firstIndex);
                    if (rectificationTemplateTitle != null) {
                        if (aBean.getSt().equals("02")) {
                            rectificationTemplateTitle.setText("优秀照片");
                        } else {
                            rectificationTemplateTitle.setText(aBean.getFlagName() + (TextUtils.isEmpty(aBean.getCategoryName()) ? "" : ("/" + aBean.getCategoryName())));
                        }
                    }
                }
            }
        });
        // actionId 3 is the value of EditorInfo.IME_ACTION_SEARCH. A search restarts from page 0
        // with the spinner shown. loadMoreEnd(false) marks paging as finished so no load-more
        // request runs while page 0 loads, and page 0 turns paging back on. Returning true
        // consumes the search action; any other action returns false.
        rectificationListEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == 3) {
                pageNum = 0;
                rectificationListSwipe.setRefreshing(true);
                if (rectificationListAdapter != null) {
                    rectificationListAdapter.loadMoreEnd(false);
                }
                queryImage();
                handled = true;
            }
            return handled;
        });
        rectificationListEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the search box has text. Tapping it runs the
                // rectificationListSearchClear case, which also reloads page 0.
                rectificationListSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rectificationListSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // After the refresh listener is set, getFilterData builds the drawer and sends the first
        // list request through initFilterAdapterData. The spinner is then shown until queryImage's
        // page-0 handling turns it off. Finally, getFilterItems(0, ...) loads the top category
        // level into flagAdapter before the popup exists.
        rectificationListSwipe.setOnRefreshListener(this);

        //拿筛选数据
        getFilterData();
        //下拉刷新
        rectificationListSwipe.setRefreshing(true);
        //模板
        getFilterItems(0, "", "", "");
    }

    //查询相关照片
    private void queryImage() {
        // Builds the list request from every filter, sort and search field. requestPage freezes
        // the page this call asked for, and a reply or error for any other page is ignored. For
        // example, if page 2 is loading and the user refreshes, pageNum is 0 and the page-2 reply
        // returns early.
        final int requestPage = pageNum;
        // Empty values are normalised to "" and pageNum is sent as text. The search text is read
        // from the box at call time, so text typed without pressing search also reaches the next
        // load-more request.
        ApiTask.getAllFixFlowImage("", "", SPDao.getRealProjectId(), TextUtils.isEmpty(startTime) ? "" : startTime, TextUtils.isEmpty(endTime) ? "" : endTime, source, TextUtils.isEmpty(flag) ? "" : flag, TextUtils.isEmpty(categoryId) ? "" : categoryId, TextUtils.isEmpty(groupId) ? "" : groupId, TextUtils.isEmpty(itemId) ? "" : itemId, TextUtils.isEmpty(rectificationListEdit.getText().toString()) ? "" : rectificationListEdit.getText().toString(), pageNum + "", TextUtils.isEmpty(nature) ? "" : nature, TextUtils.isEmpty(photoState) ? "" : photoState, TextUtils.isEmpty(houseHold) ? "" : houseHold, TextUtils.isEmpty(sortCondition) ? "" : sortCondition, TextUtils.isEmpty(sortWay) ? "" : sortWay, TextUtils.isEmpty(position) ? "" : position, TextUtils.isEmpty(assessNum) ? "" : assessNum, TextUtils.isEmpty(unitId) ? "" : unitId, TextUtils.isEmpty(realSectionId) ? "" : realSectionId, TextUtils.isEmpty(roomId) ? "" : roomId, TextUtils.isEmpty(timeOut) ? "" : timeOut, "1", isPush)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<DownloadImageResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<DownloadImageResponse> downloadImageResponseCommonBean) {
                        if (requestPage != pageNum) return;
                        // A reply counts as data only when the body, its list and at least one row
                        // are all present; anything else goes to the empty branch below.
                        if (downloadImageResponseCommonBean.getData() != null && downloadImageResponseCommonBean.getData().getA() != null && downloadImageResponseCommonBean.getData().getA().size() > 0) {
                            if (rectificationListAdapter != null) {
                                for (DownloadImageResponse.ABean bean : downloadImageResponseCommonBean.getData().getA()) {
                                    // New rows take the adapter's current item type, so they match
                                    // the thumbnail/list toggle already chosen.
                                    bean.setItemType(rectificationListAdapter.getItemType());
                                }
                                // Page 0 replaces the whole list, sets the title from its first
                                // row and stops the spinner. It also re-enables load-more, which
                                // the refresh paths turned off with loadMoreEnd(false).
                                if (pageNum == 0) {
                                    rectificationTemplateTitle.setVisibility(View.VISIBLE);
                                    DownloadImageResponse.ABean firstBean = downloadImageResponseCommonBean.getData().getA().get(0);
                                    if (firstBean.getSt().equals("02")) {
                                        rectificationTemplateTitle.setText("优秀照片");
                                    } else {
                                        rectificationTemplateTitle.setText(firstBean.getFlagName() + (TextUtils.isEmpty(firstBean.getCategoryName()) ? "" : ("/" + firstBean.getCategoryName())));
                                    }
                                    rectificationListSwipe.setRefreshing(false);
                                    rectificationListAdapter.setEnableLoadMore(true);
                                    rectificationListAdapter.setNewData(downloadImageResponseCommonBean.getData().getA());
                                } else {
                                    rectificationListAdapter.loadMoreComplete();
                                    rectificationListAdapter.addData(downloadImageResponseCommonBean.getData().getA());
                                }
                            }
                        } else {
                            // An empty page 0 clears and hides the title, stops the spinner and
                            // sets the empty layout. An empty later page calls loadMoreEnd(true),
                            // which stops further load-more requests.
                            if (rectificationListAdapter != null) {
                                if (pageNum == 0) {
                                    rectificationTemplateTitle.setText("");
                                    rectificationTemplateTitle.setVisibility(View.GONE);
                                    rectificationListSwipe.setRefreshing(false);
                                    rectificationListAdapter.setEmptyView(R.layout.empty_view_layout);
                                } else {
                                    rectificationListAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Only failures for the page that is still current are handled, the same
                        // way as an empty reply. Successful completion does nothing because
                        // doOnNext has already updated the list.
                        if (isError && requestPage == pageNum) {
                            if (rectificationListAdapter != null) {
                                if (pageNum == 0) {
                                    rectificationTemplateTitle.setText("");
                                    rectificationTemplateTitle.setVisibility(View.GONE);
                                    rectificationListSwipe.setRefreshing(false);
                                    rectificationListAdapter.setEmptyView(R.layout.empty_view_layout);
                                } else {
                                    rectificationListAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps every filter, sort and search value and only restarts from page 0.
        pageNum = 0;
        rectificationListSwipe.setRefreshing(true);
        if (rectificationListAdapter != null) {
            rectificationListAdapter.loadMoreEnd(false);
        }
        queryImage();
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum advances before the request, so queryImage asks for the next page and appends
        // it. If that page fails or is empty, loadMoreEnd(true) stops further requests and pageNum
        // stays at that value.
        pageNum++;
        queryImage();
    }

    /**
     * 拿筛选数据
     */
    private void getFilterData() {
        //基础筛选数据
        List<ImageCheckFilterAdapter.ImageCheckFilterSection> mList = new ArrayList<>();
        // Section headers use the (true, title) form and options use the three-argument
        // ImageCheckFilter. The first argument is the same for every option in a section: 0 under
        // the first header, 1 under the progress header, 3 under the source header and 5 under the
        // timeout header. On Confirm, the adapter's getNatureStr, getProcessStr, getSourceStr and
        // getTimeOutStr read the checked options back.
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "问题性质"));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "轻微", 0)));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "一般", 0)));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "严重", 0)));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "个别", 0)));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "部分", 0)));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "普遍", 0)));
        // The progress section exists only when isAll is true, matching Confirm, which reads
        // getProcessStr only in that case.
        if (isAll) {
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "整改进度"));
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(1, "待整改", 10)));
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(1, "待复核", 12)));
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(1, "未通过", 17)));
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(1, "已完成", 13)));
            mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(1, "异常流程", -2)));
        }
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "问题来源"));
        ImageCheckFilterAdapter.ImageCheckFilter iFilter = new ImageCheckFilterAdapter.ImageCheckFilter(3, "第三方", 1);
        ImageCheckFilterAdapter.ImageCheckFilter iFilter1 = new ImageCheckFilterAdapter.ImageCheckFilter(3, "集团自检", 2);
        ImageCheckFilterAdapter.ImageCheckFilter iFilter2 = new ImageCheckFilterAdapter.ImageCheckFilter(3, "项目自检", 3);
        // Pre-checks the source option whose value matches source; for example, source "2" checks
        // the second option. Any other value leaves all three unchecked.
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("1")) {
                iFilter.setChecked(true);
            } else if (source.equals("2")) {
                iFilter1.setChecked(true);
            } else if (source.equals("3")) {
                iFilter2.setChecked(true);
            }
        }
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(iFilter));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(iFilter1));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(iFilter2));
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "是否超时"));
        ImageCheckFilterAdapter.ImageCheckFilter iFilter3 = new ImageCheckFilterAdapter.ImageCheckFilter(5, "否", 0);
        ImageCheckFilterAdapter.ImageCheckFilter iFilter4 = new ImageCheckFilterAdapter.ImageCheckFilter(5, "是", 1);
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(iFilter3));
        // All options are added before initFilterAdapterData, which builds the adapter from this
        // list and then sends the first list request.
        mList.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(iFilter4));
        //初始化适配器
        initFilterAdapterData(mList);

    }

    /**
     * 初始化筛选适配器
     */
    private void initFilterAdapterData(List<ImageCheckFilterAdapter.ImageCheckFilterSection> mList) {
        // footView holds the date range and is added as the adapter's header, while headView holds
        // the category field and is added as its footer. Both are inflated without a parent.
        View footView = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);
        TextView tv = footView.findViewById(R.id.projectCheckFilterTitleItem);
        tv.setText("时间");
        //时间
        projectCheckStartTime = (EditText) footView.findViewById(R.id.projectCheckStartTime);
        projectCheckEndTime = (EditText) footView.findViewById(R.id.projectCheckEndTime);
        projectCheckEndTimeClear = (ImageView) footView.findViewById(R.id.projectCheckEndTimeClear);
        projectCheckStartTimeClear = (ImageView) footView.findViewById(R.id.projectCheckStartTimeClear);
        // Clearing a field empties only its text; picker fields such as startYear keep their
        // values. With the start text empty, the end picker refuses to open.
        projectCheckEndTimeClear.setOnClickListener(v -> {
                    projectCheckEndTime.setText("");
                }
        );
        projectCheckStartTimeClear.setOnClickListener(v -> {
                    projectCheckStartTime.setText("");
                }
        );
        projectCheckStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the clear icon's layout space while it is hidden, unlike GONE.
                if (s.length() > 0) {
                    projectCheckStartTimeClear.setVisibility(View.VISIBLE);
                } else {
                    projectCheckStartTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        projectCheckEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    projectCheckEndTimeClear.setVisibility(View.VISIBLE);
                } else {
                    projectCheckEndTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills the date fields from the launch extras and parses the start date. The end picker
        // can then compare against it even if the start picker is never used.
        projectCheckStartTime.setText(startTime);
        projectCheckEndTime.setText(endTime);
        parseStartTime(startTime);
        //开始时间
        projectCheckStartTime.setOnClickListener(v -> {
            // The dialog and its CalendarView are created on the first tap and reused; the date
            // listener is set again on each tap.
            if (startCalendarDialog == null) {
                startCalendarView = new CalendarView(getTheContext());
                startCalendarDialog = new MaterialDialog.Builder(getTheContext())
                        .customView(startCalendarView, false)
                        .build();
            }
            // Choosing a start date resets the end fields to 0 and clears the end text, so an end
            // date must be picked again against the new start.
            startCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
                startYear = year;
                startMonth = month + 1;
                startDay = dayOfMonth;
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                // CalendarView months are zero-based, so month + 1 is stored and shown. Month and
                // day are zero-padded to two digits: month index 8 gives "09" and index 9 gives
                // "10". The result is yyyy-MM-dd text, the form parseStartTime reads.
                String content = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : ((month + 1) + "")) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
                projectCheckStartTime.setText(content);
                projectCheckEndTime.setText("");
                startCalendarDialog.dismiss();
            });
            startCalendarDialog.show();
        });
        //结束时间
        projectCheckEndTime.setOnClickListener(v -> {
            // The end picker opens only when the start field has text, because it validates
            // against the start fields.
            if (TextUtils.isEmpty(projectCheckStartTime.getText().toString())) {
                ToastUtils.showShort("请先选择开始时间");
                return;
            }
            if (endCalendarDialog == null) {
                endCalendarView = new CalendarView(getTheContext());
                endCalendarDialog = new MaterialDialog.Builder(getTheContext())
                        .customView(endCalendarView, false)
                        .build();
            }
            endCalendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
                endYear = year;
                endMonth = month + 1;
                endDay = dayOfMonth;
                // An end date is accepted when its year is later, when the year matches and its
                // month is later, or when year and month match and its day is the same or later.
                // For a start of month 4 day 20, month 4 day 19 is refused, while month 4 day 20
                // and month 5 day 1 are accepted.
                if (endYear == startYear) {
                    if (endMonth == startMonth) {
                        if (endDay >= startDay) {
                            String content = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : ((month + 1) + "")) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
                            projectCheckEndTime.setText(content);
                            endCalendarDialog.dismiss();
                            return;
                        }
                    } else if (endMonth > startMonth) {
                        String content = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : ((month + 1) + "")) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
                        projectCheckEndTime.setText(content);
                        endCalendarDialog.dismiss();
                        return;
                    }
                } else if (endYear > startYear) {
                    String content = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : ((month + 1) + "")) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
                    projectCheckEndTime.setText(content);
                    endCalendarDialog.dismiss();
                    return;
                }
                // Reached only when none of the accepted cases returned. The dialog stays open so
                // another day can be picked.
                ToastUtils.showShort("结束时间至少与开始时间同一天");
            });
            endCalendarDialog.show();
        });

        // The category field is not focusable, so a tap opens the popup instead of the keyboard.
        // Its text shows the path chosen in the popup.
        View headView = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        filterTemplateEt = headView.findViewById(R.id.projectCheckFilterEt);
        filterTemplateEt.setFocusable(false);
        filterTemplateEt.setHint("问题分类");
        filterTemplateEt.setOnClickListener(v -> {
            initFilterPopupWindow();
        });
        // Filter options are laid out in a three-column grid.
        filterAdapter = new ImageCheckFilterAdapter(mList);
        rectificationListScreenRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        filterAdapter.addHeaderView(footView);
        filterAdapter.addFooterView(headView);
        // filterAdapter is non-null from here on, which the Screen button checks before opening
        // the drawer. The call that follows sends the first list request.
        rectificationListScreenRv.setAdapter(filterAdapter);
        //查询
        queryImage();
    }

    /**
     * Parses yyyy-MM-dd text into startYear, startMonth (one-based) and startDay; text ending in
     * "-07-09" gives startMonth 7 and startDay 9. Empty text returns at once.
     */
    private void parseStartTime(String time) {
        if (TextUtils.isEmpty(time)) return;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time));
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH) + 1;
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            // The start fields stay unset when the text is not a date.
        }
    }

    /**
     * 弹出筛选分类
     */
    private void initFilterPopupWindow() {
        // On the first call, the four lists, their click listeners and the Confirm button are set
        // up; later calls only show the popup again.
        if (itemPopupWindow == null) {
            View flagFliter = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            flagRv = flagFliter.findViewById(R.id.rankingFilterFlag);
            categoryRv = flagFliter.findViewById(R.id.rankingFilterCategory);
            groupRv = flagFliter.findViewById(R.id.rankingFilterGroup);
            itemRv = flagFliter.findViewById(R.id.rankingFilterItem);
            Button button = flagFliter.findViewById(R.id.rankingFliterConfirm);
            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }
            // Tapping the flag that is already selected does nothing. A new flag clears the
            // category, group and item levels, hides the group and item lists until their data
            // arrive, and requests the categories for that flag.
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (flagAdapter.getData().size() > 0 && flagAdapter.getSelectPosition() != position) {
                    flagAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean rankingScoreTemplateBean = flagAdapter.getSelectBean();
                    if (rankingScoreTemplateBean != null) {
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
                        getFilterItems(1, rankingScoreTemplateBean.getFlag(), "", "");
                    }
                }
            });
            categoryAdapter = new RankingFliterAdapter();
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                // A new category clears the group and item selections, empties both lists, hides
                // the item list, and requests the groups under the chosen flag and category.
                if (categoryAdapter.getData().size() > 0 && categoryAdapter.getSelectPosition() != position) {
                    categoryAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean rankingScoreTemplateBean = categoryAdapter.getSelectBean();
                    if (rankingScoreTemplateBean != null) {
                        if (groupAdapter != null) {
                            groupAdapter.setSelectPosition(-1);
                            groupAdapter.setNewData(null);
                        }
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(2, rankingScoreTemplateBean.getFlag(), rankingScoreTemplateBean.getCategoryId(), "");
                    }
                }
            });
            groupAdapter = new RankingFliterAdapter();
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0 && groupAdapter.getSelectPosition() != position) {
                    groupAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean rankingScoreTemplateBean = groupAdapter.getSelectBean();
                    if (rankingScoreTemplateBean != null) {
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(3, rankingScoreTemplateBean.getFlag(), rankingScoreTemplateBean.getCategoryId(), rankingScoreTemplateBean.getGroupId());
                    }
                }
            });
            itemAdapter = new RankingFliterAdapter();
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The item level is the last one, so a tap only records the selection. No request
                // follows, and taps on the already selected row are not filtered out.
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);
                }
            });
            // Confirm needs a selected flag; without one it toasts and keeps the popup open. It
            // stores the id of each selected level in the nc fields and joins their names with
            // "/": a flag and a category chosen without group or item give
            // "FlagName/CategoryName", with ncGroupId and ncItemId null. The list query stays
            // unchanged until the drawer's Confirm.
            button.setOnClickListener(v -> {
                if (itemPopupWindow != null && itemPopupWindow.isShowing() && flagAdapter != null) {
                    RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                    if (flagBean != null) {
                        ncFlag = flagBean.getFlag();
                        ncCategoryId = null;
                        ncGroupId = null;
                        ncItemId = null;
                        StringBuilder content = new StringBuilder();
                        content.append(flagBean.getFlagName());
                        if (categoryAdapter != null && categoryAdapter.getSelectBean() != null) {
                            ncCategoryId = categoryAdapter.getSelectBean().getCategoryId();
                            content.append("/" + categoryAdapter.getSelectBean().getCategoryName());
                        }
                        if (groupAdapter != null && groupAdapter.getSelectBean() != null) {
                            ncGroupId = groupAdapter.getSelectBean().getGroupId();
                            content.append("/" + groupAdapter.getSelectBean().getGroupName());
                        }
                        if (itemAdapter != null && itemAdapter.getSelectBean() != null) {
                            ncItemId = itemAdapter.getSelectBean().getItemId();
                            content.append("/" + itemAdapter.getSelectBean().getItemName());
                        }
                        filterTemplateEt.setText(content.toString());
                        itemPopupWindow.dismiss();
                    } else {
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
            // Width comes from the category field's measured width at the first opening, and
            // height is 200 dp. Being both focusable and outside-touchable lets a tap outside
            // dismiss the popup.
            itemPopupWindow = new PopupWindow(flagFliter, filterTemplateEt.getMeasuredWidth(), SizeUtils.dp2px(200), true);
            itemPopupWindow.setFocusable(true);
            itemPopupWindow.setOutsideTouchable(true);
        }
        // Shown under the category field, offset by -5 and 3 pixels.
        itemPopupWindow.showAsDropDown(filterTemplateEt, -5, 3);
        itemPopupWindow.update();
    }

    /**
     * 获取筛选项数据
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {
        // Loads one level of the category template. Level 0 fills flagAdapter, and levels 1 to 3
        // fill the category, group and item lists, narrowed by the flag, category and group passed
        // in. An empty reply leaves that level unchanged, while a failed reply empties it. Levels
        // 1 to 3 are only requested from popup listeners, after their lists and adapters exist.
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), flag, categoryId, groupId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // A non-empty reply shows the target list and replaces its rows. For
                            // level 0, flagAdapter is created here if the popup has not been
                            // opened yet, and the popup later reuses it.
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
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On failure, the requested level is emptied with setNewData(null), so
                        // rows from an earlier choice are not left on screen.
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

    @Override
    public void onBackPressed() {
        // Back leaves selection mode first, the same way as the toolbar arrow; the screen closes
        // only when selection mode is off or the list is empty.
        if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0 && rectificationListAdapter.getSelected() == 1) {
            rectificationListBottom.setVisibility(View.GONE);
            rectificationListSelect.setText("选择");
            rectificationListAdapter.setSelected(0);
        } else {
            super.onBackPressed();
        }
    }

    //成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRectificationEvent(EventBean.RectificationEvent event) {
        // Reloads page 0 with the current filters after the event. Unlike refresh, load-more is
        // not ended first.
        pageNum = 0;
        rectificationListSwipe.setRefreshing(true);
        queryImage();
    }

    //成功回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueEvent(EventBean.IssueSuccess event) {
        // Rows whose imgName matches any image in the event get seriousFlag "10". The Issue button
        // keeps only rows with seriousFlag below 10, so it skips these rows afterwards. Each list
        // row is compared with each event image, and notifyDataSetChanged redraws all rows.
        if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0 && event != null && event.getImages() != null && event.getImages().size() > 0) {
            for (DownloadImageResponse.ABean datum : rectificationListAdapter.getData()) {
                for (DownloadImageResponse.ABean image : event.getImages()) {
                    if (datum.getImgName().equals(image.getImgName())) {
                        datum.setSeriousFlag("10");
                    }
                }
            }
            rectificationListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initWidget, so the destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rectificationListScreen, R.id.rectificationListScreenConfirm, R.id.rectificationListScreenReset,
            R.id.rectificationListSelect, R.id.rectificationListSelectAll, R.id.rectificationListIssue, R.id.rectificationListExport
            , R.id.rectificationListSortDefault, R.id.rectificationListSortFixFlowLayout, R.id.rectificationListSortNatureLayout, R.id.rectificationListSortTimeLayout, R.id.rectificationListToggle, R.id.rectificationListSearchClear})
    public void onViewClicked(View view) {
        // One handler for all the listed buttons; the toolbar arrow and the back key are handled
        // elsewhere.
        switch (view.getId()) {
            case R.id.rectificationListExport: {
                // Export works only in selection mode with rows present. It collects the imgName
                // of each checked row and sends them as a JSON array.
                if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0 && rectificationListAdapter.getSelected() == 1) {
                    List<String> aBeans = new ArrayList<>();
                    for (DownloadImageResponse.ABean datum : rectificationListAdapter.getData()) {
                        if (datum.getChecked() == 1) {
                            aBeans.add(datum.getImgName());
                        }
                    }
                    if (aBeans.isEmpty()) {
                        ToastUtils.showShort("至少选择一张进行导出");
                    } else {
                        // The progress dialog is shown before the request and dismissed in
                        // doOnComplete, which runs on both success and failure. The request runs
                        // on the io scheduler, and its result is handled on the main thread.
                        showDialog();
                        ApiTask.exportRectifyFow(GsonUtils.toJson(aBeans)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new DefaultObserver<Response<File>>() {
                            @Override
                            public void doOnSubscribe(Disposable d) {

                            }

                            @Override
                            public void doOnNext(Response<File> fileResponse) {
                                // The returned file is opened with an external viewer.
                                // ActivityNotFoundException means no installed app can open it and
                                // gets its own toast; other exceptions get a generic one, and a
                                // missing file gets an export-failed toast.
                                if (FileUtils.isFileExist(fileResponse.body())) {
                                    try {
                                        startActivity(FileUtils.getFileOpenIntent(getTheContext(), fileResponse.body()));
                                    } catch (Exception e) {
                                        if (e instanceof ActivityNotFoundException) {
                                            ToastUtils.showShort("请安装Office应用查看！");
                                        } else {
                                            ToastUtils.showShort("查看失败");
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("导出失败");
                                }
                            }

                            @Override
                            public void doOnComplete(boolean isError) {
                                dismissDialog();
                            }
                        });
                    }
                }
                break;
            }
            case R.id.rectificationListIssue: {
                // Collects checked rows whose st is not "02" and whose seriousFlag is below 10.
                // When none qualify, a toast says none need assigning.
                if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0 && rectificationListAdapter.getSelected() == 1) {
                    ArrayList<DownloadImageResponse.ABean> aBeans = new ArrayList<>();
                    for (DownloadImageResponse.ABean datum : rectificationListAdapter.getData()) {
                        if (datum.getChecked() == 1 && !datum.getSt().equals("02") && datum.getSeriousFlag() < 10) {
                            aBeans.add(datum);
                        }
                    }
                    if (aBeans.isEmpty()) {
                        ToastUtils.showShort("选择的列表中没有需要指派的");
                    }
                }
                break;
            }
            case R.id.rectificationListScreen: {
                // Ignored while a list request is refreshing or before the filter adapter exists.
                // Otherwise it opens or closes the drawer on the END edge.
                if (rectificationListSwipe.isRefreshing() || filterAdapter == null) return;
                if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                    rectificationListDrawer.closeDrawer(Gravity.END);
                } else {
                    rectificationListDrawer.openDrawer(Gravity.END);
                }
                break;
            }
            case R.id.rectificationListScreenReset: {
                // Reset clears the pending category choice and the option checks, but not the date
                // fields or the applied query; the list changes only on Confirm.
                if (filterAdapter != null) {
                    ncFlag = null;
                    ncCategoryId = null;
                    ncGroupId = null;
                    ncItemId = null;
                    filterTemplateEt.setText("");
                    filterAdapter.resetChecked();
                }
                break;
            }
            case R.id.rectificationListScreenConfirm: {
                // The two dates must be both set or both empty. Setting only one toasts and keeps
                // the drawer open.
                if (!TextUtils.isEmpty(projectCheckStartTime.getText()) && TextUtils.isEmpty(projectCheckEndTime.getText())) {
                    ToastUtils.showShort("请选择结束时间");
                    return;
                }
                if (TextUtils.isEmpty(projectCheckStartTime.getText()) && !TextUtils.isEmpty(projectCheckEndTime.getText())) {
                    ToastUtils.showShort("请选择开始时间");
                    return;
                }
                // Confirm copies the drawer into the query fields, clears sorting and restarts
                // from page 0. photoState is replaced only when isAll is true.
                startTime = projectCheckStartTime.getText().toString();
                endTime = projectCheckEndTime.getText().toString();
                pageNum = 0;
                sortCondition = null;
                sortWay = null;
                source = filterAdapter.getSourceStr();
                rectificationListSwipe.setRefreshing(true);
                if (rectificationListAdapter != null) {
                    rectificationListAdapter.loadMoreEnd(false);
                }
                nature = filterAdapter.getNatureStr();
                if (isAll) {
                    photoState = filterAdapter.getProcessStr();
                }
                houseHold = filterAdapter.getHouseStr();
                timeOut = filterAdapter.getTimeOutStr();
                flag = ncFlag;
                categoryId = ncCategoryId;
                groupId = ncGroupId;
                itemId = ncItemId;
                if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                    rectificationListDrawer.closeDrawer(Gravity.END);
                }
                // The Screen label turns the primary colour when any applied filter is set and
                // grey when all are empty. Dates are not counted, and photoState is counted only
                // when isAll is true.
                if (isAll) {
                    if (TextUtils.isEmpty(source) && TextUtils.isEmpty(photoState) && TextUtils.isEmpty(nature) && TextUtils.isEmpty(houseHold) && TextUtils.isEmpty(timeOut) && TextUtils.isEmpty(flag) && TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(groupId) && TextUtils.isEmpty(itemId)) {
                        rectificationListScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    } else {
                        rectificationListScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                    }
                } else {
                    if (TextUtils.isEmpty(source) && TextUtils.isEmpty(nature) && TextUtils.isEmpty(houseHold) && TextUtils.isEmpty(timeOut) && TextUtils.isEmpty(flag) && TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(groupId) && TextUtils.isEmpty(itemId)) {
                        rectificationListScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                    } else {
                        rectificationListScreen.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                    }
                }
                queryImage();
                break;
            }
            case R.id.rectificationListSearchClear: {
                // Clears the search text and reloads page 0, the same steps as a search action.
                rectificationListEdit.setText("");
                pageNum = 0;
                rectificationListSwipe.setRefreshing(true);
                if (rectificationListAdapter != null) {
                    rectificationListAdapter.loadMoreEnd(false);
                }
                queryImage();
                break;
            }
            case R.id.rectificationListSelect: {
                if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0) {
                    // Switches the adapter between selected 0 and 1. In mode 1 the bottom bar with
                    // select-all, issue and export is shown and the button reads "取消". On an empty
                    // list nothing happens.
                    switch (rectificationListAdapter.getSelected()) {
                        case 0:
                            rectificationListSelect.setText("取消");
                            rectificationListBottom.setVisibility(View.VISIBLE);
                            rectificationListAdapter.setSelected(1);
                            break;
                        case 1:
                            rectificationListSelect.setText("选择");
                            rectificationListBottom.setVisibility(View.GONE);
                            rectificationListAdapter.setSelected(0);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case R.id.rectificationListSelectAll: {
                if (rectificationListAdapter != null && rectificationListAdapter.getData().size() > 0) {
                    // Delegates to the adapter, and only when rows exist.
                    rectificationListAdapter.setAllCheck();
                }
                break;
            }
            case R.id.rectificationListSortDefault: {
                // The default sort sends no sortCondition or sortWay, greys the three sort labels
                // and shows the desc icon on each. The fixFlowType, natureType and timeType
                // counters are kept. So after one tap on the fix-flow header (counter now 1)
                // followed by default, the next fix-flow tap sends DESC.
                if (rectificationListSwipe.isRefreshing()) return;
                rectificationListSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                pageNum = 0;
                sortCondition = null;
                sortWay = null;
                rectificationListSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListTimeFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortNatureIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortTimeIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSwipe.setRefreshing(true);
                queryImage();
                break;
            }
            case R.id.rectificationListSortFixFlowLayout: {
                // Sorts by seriousFlag. The other headers return to grey with desc icons, and
                // fixFlowType flips between 2 and 1, sending ASC when it was 2 and DESC when it
                // was 1. Taps are ignored while refreshing.
                if (rectificationListSwipe.isRefreshing()) return;
                pageNum = 0;
                rectificationListSortNatureIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortTimeIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListTimeFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                switch (fixFlowType) {
                    case 1:
                        //变小
                        fixFlowType = 2;
                        rectificationListSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                        rectificationListSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "seriousFlag";
                        sortWay = "DESC";
                        break;
                    case 2:
                        //变大
                        fixFlowType = 1;
                        rectificationListSortFixFlowIcon.setImageResource(R.drawable.sort_asc);
                        rectificationListSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "seriousFlag";
                        sortWay = "ASC";
                        break;
                    default:
                        break;
                }
                rectificationListSwipe.setRefreshing(true);
                queryImage();
                break;
            }
            case R.id.rectificationListSortNatureLayout: {
                // Same pattern as the fix-flow header, but sorting by nature and toggling
                // natureType.
                if (rectificationListSwipe.isRefreshing()) return;
                pageNum = 0;
                rectificationListSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortTimeIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListTimeFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                switch (natureType) {
                    case 1:
                        //变小
                        natureType = 2;
                        rectificationListSortNatureIcon.setImageResource(R.drawable.sort_desc);
                        rectificationListSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "nature";
                        sortWay = "DESC";
                        break;
                    case 2:
                        //变大
                        natureType = 1;
                        rectificationListSortNatureIcon.setImageResource(R.drawable.sort_asc);
                        rectificationListSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "nature";
                        sortWay = "ASC";
                        break;
                    default:
                        break;
                }
                rectificationListSwipe.setRefreshing(true);
                queryImage();
                break;
            }
            case R.id.rectificationListSortTimeLayout: {
                // Same pattern, but sorting by createTime and toggling timeType.
                if (rectificationListSwipe.isRefreshing()) return;
                pageNum = 0;
                rectificationListSortNatureIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortFixFlowIcon.setImageResource(R.drawable.sort_desc);
                rectificationListSortDefault.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortNature.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                rectificationListSortFixFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorGrey));
                switch (timeType) {
                    case 1:
                        //变小
                        timeType = 2;
                        rectificationListSortTimeIcon.setImageResource(R.drawable.sort_desc);
                        rectificationListTimeFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "createTime";
                        sortWay = "DESC";
                        break;
                    case 2:
                        //变大
                        timeType = 1;
                        rectificationListSortTimeIcon.setImageResource(R.drawable.sort_asc);
                        rectificationListTimeFlow.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                        sortCondition = "createTime";
                        sortWay = "ASC";
                        break;
                    default:
                        break;
                }
                rectificationListSwipe.setRefreshing(true);
                queryImage();
                break;
            }
            case R.id.rectificationListToggle: {
                // Ignored while refreshing or when there are no rows. thumbType and the icon flip
                // together, and setItemType switches the row layout in the adapter.
                if (rectificationListSwipe.isRefreshing() || rectificationListAdapter == null || rectificationListAdapter.getData().size() <= 0)
                    return;
                if (thumbType) {
                    rectificationListToggle.setImageResource(R.drawable.icon_toggled_style);
                    thumbType = false;
                } else {
                    rectificationListToggle.setImageResource(R.drawable.icon_toggle_style);
                    thumbType = true;
                }
                rectificationListAdapter.setItemType();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 开始时间
     */
    private MaterialDialog startCalendarDialog;
    /**
     * startCalendarDialog and this view are created on the first tap of the start field. The start
     * fields hold a one-based month; they are set by the picker or by parseStartTime and stay 0
     * when neither has run.
     */
    private CalendarView startCalendarView;
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * 结束时间
     */
    private MaterialDialog endCalendarDialog;
    /**
     * The end fields are set only by the end picker and are reset to 0 whenever a new start date
     * is chosen.
     */
    private CalendarView endCalendarView;
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * 弹框中选中的分类，确认筛选后才生效
     */
    private String ncFlag;
    /**
     * Set by the popup's Confirm and cleared by the drawer's Reset. The drawer's Confirm copies
     * them into flag, categoryId, groupId and itemId.
     */
    private String ncCategoryId;
    private String ncGroupId;
    private String ncItemId;


}
