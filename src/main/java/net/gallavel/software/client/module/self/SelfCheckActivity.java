/*
 * Shows a paged, pull-to-refresh list of self-check records, filtered from an end-side drawer, and
 * hosts a dialog for creating a new record. Filter inputs are copied into keyWord, startTime,
 * endTime and searchCheckType only on confirm. Each refresh resets pageNum to 0, so
 * getSelfCheckList replaces the list, while load-more pages append to it. The create dialog is
 * built once and keeps its project, section, check type and user rows between showings. The
 * project, section and user pickers are separate screens whose results return through
 * onActivityResult, keyed by the three request codes. Tapping a record converts it to a Project
 * and opens its menu screen.
 */
package net.gallavel.software.client.module.self;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateProjectCheckAdapter;
import net.gallavel.software.client.adapter.SelfCheckAdapter;
import net.gallavel.software.client.adapter.SelfCheckFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.BaseAdapter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.CreateSelfCheckUser;
import net.gallavel.software.client.module.model.bean.NormalProjectCheckType;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.HtmlCacheUtils;

/**
 * Holds the list, the filter drawer and the create dialog in one screen; the views bound with
 * BindView exist only after the base class binds the layout returned by getContentLayoutId.
 */
public class SelfCheckActivity extends Activity {
    @BindView(R.id.selfCheckBar)
    Toolbar selfCheckBar;
    @BindView(R.id.selfCheckDrawer)
    DrawerLayout selfCheckDrawer;
    @BindView(R.id.project_check_rv)
    RecyclerView projectCheckRv;
    @BindView(R.id.project_check_swipe)
    SmartRefreshLayout projectCheckSwipe;
    @BindView(R.id.selfCheckFilter)
    TextView selfCheckFilter;
    @BindView(R.id.selfCheckMultiTypeRv)
    RecyclerView selfCheckMultiTypeRv;
    /**
     * Filter keyword and date fields are not bound from the activity layout; initFilterData finds
     * them in the header and footer views it inflates for the filter adapter.
     */
    EditText projectCheckFilterEt, projectCheckStartTime, projectCheckEndTime;
    ImageView projectCheckStartTimeClear, projectCheckEndTimeClear;
    private SelfCheckAdapter checkAdapter;
    /**
     * Zero-based page index sent to the list request; 0 means a refresh that replaces data, and
     * any higher value means an appended page.
     */
    private int pageNum;
    /**
     * Applied filter values sent with every list request; they change only when the filter confirm
     * button passes its date checks, not while the user edits the drawer.
     */
    private String keyWord;
    private String startTime;
    private String endTime;
    private String searchCheckType;
    @BindView(R.id.selfCheckReset)
    Button selfCheckReset;
    @BindView(R.id.selfCheckConfirm)
    Button selfCheckConfirm;
    @BindView(R.id.selfCheckRankingBt)
    CardView selfCheckRankingBt;
    private SelfCheckFilterAdapter filterAdapter;
    private MaterialDialog createDialog, calendarDialog;
    @BindView(R.id.createSelfCheckBt)
    CardView createSelfCheckBt;
    private RecyclerView createSelfCheckRv;
    private RecyclerView createSelfCheckTypeRv;
    private EditText createSelfCheckName;
    private Button createSelfCheckCancel, createSelfCheckConfirm;
    private CalendarView calendarView;
    /**
     * Picked start and end dates with 1-based months, kept so the end-date listener can compare
     * against the start; picking a new start zeroes the end values.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /**
     * Create-dialog selections; choosing a new project clears sectionBean, because sections are
     * picked from that project's own section list.
     */
    private RealProjectBean projectBean;
    private RealSectionBean sectionBean;
    /**
     * Check type code for a new record, one of "1" to "5" from getCheckTypeList; it is set to "1"
     * when the dialog is first built.
     */
    private String checkType;
    private CreateProjectCheckAdapter checkTypeAdapter;
    private TextView createSelfCheckProject, createSelfCheckSection, createSelfCheckType;
    private RelativeLayout createAddLayout;
    /**
     * Row index of the user row whose picker is open, so the returned user replaces that row in
     * onActivityResult.
     */
    private CreateSelfCheckUserAdapter userAdapter;
    private int selectUserPosition;
    /**
     * Request codes that route picker results in onActivityResult; each is passed to
     * SelfSelectActivity.start together with the matching mode number 0, 1 or 2.
     */
    private final int REQUEST_SELECT_PROJECT = 1;
    private final int REQUEST_SELECT_SECTION = 2;
    private final int REQUEST_SELECT_USER = 3;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_self_check;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_PROJECT:
                if (resultCode == RESULT_OK && data != null) {
                    projectBean = data.getParcelableExtra("project");
                    if (projectBean != null) {
                        createSelfCheckProject.setText(projectBean.getRealProjName());
                        // A section belongs to one project, so a new project drops the old section
                        // and blanks its label, forcing the section to be picked again.
                        sectionBean = null;
                        createSelfCheckSection.setText("");
                    }
                }
                break;
            case REQUEST_SELECT_SECTION:
                if (resultCode == RESULT_OK && data != null) {
                    sectionBean = data.getParcelableExtra("section");
                    if (sectionBean != null) {
                        createSelfCheckSection.setText(sectionBean.getRealSectionName());
                    }
                }
                break;
            // A user result is rejected with a toast if that user id already appears in any row;
            // otherwise it replaces the row at selectUserPosition.
            case REQUEST_SELECT_USER:
                if (resultCode == RESULT_OK && data != null) {
                    CreateSelfCheckUser user = data.getParcelableExtra("user");
                    if (user != null && userAdapter != null && userAdapter.getData().size() > 0) {
                        // Duplicate check by user id; the early return keeps the row unchanged
                        // when the same person is picked twice.
                        for (CreateSelfCheckUser checkUser : userAdapter.getData()) {
                            if (checkUser != null && user.getCuserId().equals(checkUser.getCuserId())) {
                                ToastUtils.showShort("该人员已选择");
                                return;
                            }
                        }
                        // Finds the row whose list index equals selectUserPosition and swaps the
                        // picked user into it with setData, which redraws that row.
                        for (CreateSelfCheckUser datum : userAdapter.getData()) {
                            if (selectUserPosition == userAdapter.getData().indexOf(datum)) {
                                userAdapter.setData(selectUserPosition, user);
                                return;
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        selfCheckBar.setNavigationOnClickListener((View v) -> finish());
        checkAdapter = new SelfCheckAdapter();
        // Binds the adapter to the RecyclerView so the adapter can attach its load-more and empty
        // views to this list.
        checkAdapter.bindToRecyclerView(projectCheckRv);
        projectCheckRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        projectCheckRv.setAdapter(checkAdapter);
        checkAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Ignores taps on an empty list or while a refresh is running, when the tapped
            // position may not match the data about to be replaced.
            if (checkAdapter.getData() != null && checkAdapter.getData().size() > 0 && projectCheckSwipe.getState() != RefreshState.Refreshing) {
                ProjectInfoBean projectInfoBean = checkAdapter.getItem(position);
                if (projectInfoBean != null) {
                    List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                    projectInfoBeans.add(projectInfoBean);
                    // Wraps the single bean in a list to reuse the bulk copyProject conversion,
                    // then opens the menu for the first Project it returns, if any.
                    List<Project> projects = ProjectOperateUtil.copyProject(false, "1", 1, projectInfoBeans);
                    if (projects.size() > 0) {
                        SelfCheckMenuActivity.startMenu(getTheContext(), projects.get(0).getProjectId());
                    }
                }
            }
        });
        // Must run before autoRefresh and before any click, since filterAdapter and the drawer's
        // text fields are created here and onViewClicked checks filterAdapter for null.
        initFilterData();
        checkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page index; getSelfCheckList treats any pageNum
                // above 0 as an append.
                pageNum++;
                getSelfCheckList();
            }
        }, projectCheckRv);
        // Stops load-more from firing when the first page does not fill the screen.
        checkAdapter.disableLoadMoreIfNotFullPage();
        projectCheckSwipe.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Refresh restarts at page 0 and disables load-more until the result arrives, so a scroll
        // during the refresh cannot request page 1 from stale data.
        projectCheckSwipe.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            pageNum = 0;
            checkAdapter.setEnableLoadMore(false);
            getSelfCheckList();
        });
        // Triggers the refresh listener above, so the first request also goes through pageNum = 0.
        projectCheckSwipe.autoRefresh();
    }

    /**
     * Requests one page using the applied filters and the current pageNum and updates the list;
     * the subscription is bound to the activity lifecycle.
     */
    private void getSelfCheckList() {
        ApiTask.getSelfCheckList(keyWord, startTime, endTime, searchCheckType, pageNum)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ProjectInfoBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error, a failed page above 0 ends load-more, while a failed first
                        // page stops the refresh spinner and leaves the adapter's empty view in
                        // place.
                        if (isError) {
                            checkAdapter.setEmptyView();
                            if (pageNum > 0) {
                                checkAdapter.loadMoreEnd(true);
                            } else {
                                projectCheckSwipe.finishRefresh();
                                checkAdapter.setEmptyView();
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<ProjectInfoBean>> listCommonBean) {
                        // With data, page 0 replaces the list via setNewData and later pages
                        // append via addData after clearing the load-more state.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if (pageNum > 0) {
                                checkAdapter.loadMoreComplete();
                                checkAdapter.addData(listCommonBean.getData());
                            } else {
                                projectCheckSwipe.finishRefresh();
                                checkAdapter.setNewData(listCommonBean.getData());
                            }
                        } else {
                            // An empty page ends load-more, hiding its footer; an empty first page
                            // shows the empty_view_layout instead of a blank list.
                            if (pageNum > 0) {
                                checkAdapter.loadMoreEnd(true);
                            } else {
                                projectCheckSwipe.finishRefresh();
                                checkAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Single handler for the create, filter confirm, filter toggle, filter reset and ranking
     * buttons, routed by view id.
     */
    @OnClick({R.id.createSelfCheckBt, R.id.selfCheckConfirm, R.id.selfCheckFilter, R.id.selfCheckReset, R.id.selfCheckRankingBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.createSelfCheckBt:
                initCreateSelfCheckDialog();
                break;
            // The local startTime and endTime shadow the fields; the fields are set only after
            // both checks pass, so a half-filled range never reaches a request.
            case R.id.selfCheckConfirm:
                if (filterAdapter != null) {
                    String startTime = projectCheckStartTime.getText().toString();
                    String endTime = projectCheckEndTime.getText().toString();
                    // A range needs both ends or neither: a start with no end, or an end with no
                    // start, stops with a toast and keeps the drawer open.
                    if (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                        ToastUtils.showShort("请选择结束时间");
                        break;
                    }
                    if (TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        ToastUtils.showShort("请选择开始时间");
                        break;
                    }
                    this.startTime = startTime;
                    this.endTime = endTime;
                    // An empty keyword or an empty date pair is still sent, as an empty string
                    // rather than null.
                    keyWord = projectCheckFilterEt.getText().toString();
                    searchCheckType = filterAdapter.getFilterType();
                    if (selfCheckDrawer.isDrawerOpen(Gravity.END)) {
                        selfCheckDrawer.closeDrawer(Gravity.END);
                    }
                    // Reloads from page 0 through the refresh listener using the filter values
                    // just applied.
                    projectCheckSwipe.autoRefresh();
                }
                break;
            case R.id.selfCheckFilter:
                if (filterAdapter != null) {
                    if (selfCheckDrawer.isDrawerOpen(Gravity.END)) {
                        selfCheckDrawer.closeDrawer(Gravity.END);
                    } else {
                        selfCheckDrawer.openDrawer(Gravity.END);
                    }
                }
                break;
            // Reset clears only the drawer's inputs and check-type selection; the applied filters
            // and the list stay as they are until confirm is pressed.
            case R.id.selfCheckReset:
                if (filterAdapter != null) {
                    projectCheckFilterEt.setText("");
                    projectCheckStartTime.setText("");
                    projectCheckEndTime.setText("");
                    filterAdapter.resetChecked();
                }
                break;
            case R.id.selfCheckRankingBt:
                // Opens the ranking page through the HTML cache helper, passing the stored ranking
                // version so that helper can decide whether to reuse its cache.
                HtmlCacheUtils.getInstance().startCacheHtml(this, "selfTestRank",
                        SPDao.getSelfRankingVersion(), "");
                break;
        }
    }

    /**
     * Builds the drawer's filter grid: one section header plus five check types whose codes "1" to
     * "5" match the create dialog's types, with the keyword box above and the date fields below.
     */
    private void initFilterData() {
        List<SelfCheckFilterAdapter.SelfCheckFilterSection> sections = new ArrayList<>();
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(true, "检查类型"));
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(new NormalProjectCheckType("1", "日常巡检")));
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(new NormalProjectCheckType("2", "月检")));
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(new NormalProjectCheckType("3", "季度检")));
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(new NormalProjectCheckType("4", "模拟考核")));
        sections.add(new SelfCheckFilterAdapter.SelfCheckFilterSection(new NormalProjectCheckType("5", "其他")));
        // Three columns per row; the adapter's section header is expected to take a full row.
        selfCheckMultiTypeRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        // Inflated with no parent because the adapter attaches it as a header; the keyword field
        // lives in this header, not in the activity layout.
        View filterTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        projectCheckFilterEt = filterTitle.findViewById(R.id.projectCheckFilterEt);
        projectCheckFilterEt.setHint("关键字搜索");
        View filterTFoot = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);
        projectCheckStartTime = filterTFoot.findViewById(R.id.projectCheckStartTime);
        projectCheckEndTime = filterTFoot.findViewById(R.id.projectCheckEndTime);
        projectCheckEndTimeClear = filterTFoot.findViewById(R.id.projectCheckEndTimeClear);
        projectCheckStartTimeClear = filterTFoot.findViewById(R.id.projectCheckStartTimeClear);
        // Clear icons empty their field; the text watchers below then hide the icon again.
        projectCheckEndTimeClear.setOnClickListener((View v) -> projectCheckEndTime.setText(""));
        projectCheckStartTimeClear.setOnClickListener((View v) -> projectCheckStartTime.setText(""));
        projectCheckStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text and is set INVISIBLE
                // rather than GONE, so the layout does not shift.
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
        // Picking a start date opens a calendar dialog shared with the end field; both are created
        // on first use of either field.
        projectCheckStartTime.setOnClickListener((View v) -> {
            if (calendarDialog == null) {
                calendarView = new CalendarView(getTheContext());
                calendarDialog = new MaterialDialog.Builder(getTheContext())
                        .customView(calendarView, false)
                        .build();
            }
            // The listener is re-registered on each open, so a date pick always goes to whichever
            // field opened the dialog last.
            calendarView.setOnDateChangeListener((CalendarView calendarView, int year, int month, int day) -> {
                startYear = year;
                startMonth = month + 1;
                startDay = day;
                // A new start clears the stored end date and the end field, so the end is always
                // chosen again after the start.
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                // CalendarView months are 0-based, so month index 2 with day 5 becomes the text
                // ending "-03-05"; single digits are padded to keep yyyy-MM-dd.
                String selectTime = year + "-"
                        + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                        + "-"
                        + (day < 10 ? "0" + day : String.valueOf(day));
                projectCheckStartTime.setText(selectTime);
                projectCheckEndTime.setText("");
                calendarDialog.dismiss();
            });
            calendarDialog.show();
        });
        projectCheckEndTime.setOnClickListener((View v) -> {
            // The end date needs a start to compare against, so the picker stays closed until the
            // start field has text.
            if (TextUtils.isEmpty(projectCheckStartTime.getText().toString())) {
                ToastUtils.showShort("请先选择开始时间");
            } else {
                if (calendarDialog == null) {
                    calendarView = new CalendarView(getTheContext());
                    calendarDialog = new MaterialDialog.Builder(getTheContext())
                            .customView(calendarView, false)
                            .build();
                }
                // Accepts an end date only on or after the start, compared year, then month, then
                // day; an accepted date fills the field and closes the dialog with an early
                // return.
                calendarView.setOnDateChangeListener((CalendarView calendarView, int year, int month, int day) -> {
                    endYear = year;
                    endMonth = month + 1;
                    endDay = day;
                    // Example: with a start of month 3 day 10 in the same year, picking month 3
                    // day 9 fails the day test, month 2 fails the month test, and both fall
                    // through to the toast.
                    if (endYear == startYear) {
                        if (endMonth == startMonth) {
                            if (endDay >= startDay) {
                                String selectTime = year + "-"
                                        + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                        + "-"
                                        + (day < 10 ? "0" + day : String.valueOf(day));
                                projectCheckEndTime.setText(selectTime);
                                calendarDialog.dismiss();
                                return;
                            }
                        } else if (endMonth > startMonth) {
                            String selectTime = year + "-"
                                    + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                    + "-"
                                    + (day < 10 ? "0" + day : String.valueOf(day));
                            projectCheckEndTime.setText(selectTime);
                            calendarDialog.dismiss();
                            return;
                        }
                    } else if (endYear > startYear) {
                        String selectTime = year + "-"
                                + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1))
                                + "-"
                                + (day < 10 ? "0" + day : String.valueOf(day));
                        projectCheckEndTime.setText(selectTime);
                        calendarDialog.dismiss();
                        return;
                    }
                    // Reached only when the picked end is before the start; the dialog stays open
                    // so another date can be picked.
                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                });
                calendarDialog.show();
            }
        });
        // Header and footer are added before setAdapter, so the grid shows the keyword box first
        // and the date fields last.
        filterAdapter = new SelfCheckFilterAdapter(sections);
        filterAdapter.addHeaderView(filterTitle);
        filterAdapter.addFooterView(filterTFoot);
        selfCheckMultiTypeRv.setAdapter(filterAdapter);
    }

    /**
     * Builds the create dialog on first use and reuses it afterwards, so earlier picks and user
     * rows remain when it is reopened.
     */
    private void initCreateSelfCheckDialog() {
        if (createDialog == null) {
            View createLayout = getLayoutInflater().inflate(R.layout.create_selft_check_layout, null);
            createSelfCheckRv = createLayout.findViewById(R.id.createSelfCheckRv);
            createSelfCheckCancel = createLayout.findViewById(R.id.createSelfCheckCancel);
            createSelfCheckConfirm = createLayout.findViewById(R.id.createSelfCheckConfirm);
            // Cancel only hides the dialog; it does not reset the project, section, type, name or
            // user rows.
            createSelfCheckCancel.setOnClickListener((View v) -> createDialog.dismiss());
            createSelfCheckConfirm.setOnClickListener((View v) -> {
                // Checks fields in a fixed order (project, section, type, name, users) and shows a
                // toast for the first one missing.
                if (projectBean == null) {
                    ToastUtils.showShort("请选择项目");
                } else if (sectionBean == null) {
                    ToastUtils.showShort("请选择标段");
                } else if (TextUtils.isEmpty(checkType)) {
                    ToastUtils.showShort("请选择检查类型");
                } else if (TextUtils.isEmpty(createSelfCheckName.getText().toString())) {
                    ToastUtils.showShort("请填写项目名称");
                } else if (userAdapter != null && userAdapter.getUsers().size() < 1) {
                    ToastUtils.showShort("请选择人员");
                } else {
                    showDialog();
                    // Sends the name, type code, project id, section id and the id-bearing user
                    // rows; the progress dialog is dismissed when the request completes.
                    ApiTask.createSelfCheck(createSelfCheckName.getText().toString(), checkType, projectBean.getRealProjId(), sectionBean.getRealSectionId(), userAdapter.getUsers())
                            .compose(bindToLifecycle())
                            .subscribe(new DefaultObserver<CommonBean>() {
                                @Override
                                public void doOnComplete(boolean isError) {
                                    dismissDialog();
                                }

                                @Override
                                public void doOnNext(CommonBean commonBean) {
                                    // On success the dialog closes and the list reloads from page
                                    // 0 so the new record appears; the dialog keeps its last
                                    // inputs.
                                    createDialog.dismiss();
                                    projectCheckSwipe.autoRefresh();
                                }

                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }
                            });
                }
            });
            userAdapter = new CreateSelfCheckUserAdapter();
            createSelfCheckRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            createSelfCheckRv.setAdapter(userAdapter);
            // Opens the user picker for a tapped row, but not for the creator row, which is fixed;
            // the row index is saved so the result can replace it.
            userAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (userAdapter.getData().size() > 0) {
                    CreateSelfCheckUser checkUser = userAdapter.getItem(position);
                    if (checkUser != null && !checkUser.isCreateUser()) {
                        selectUserPosition = position;
                        SelfSelectActivity.start(this, checkUser.getCuserId(), 2, null, REQUEST_SELECT_USER);
                    }
                }
            });
            // Adds the current user as the first row, marked as creator; the adapter hides the
            // delete button on row 0.
            userAdapter.addData(new CreateSelfCheckUser(SPDao.getUserId(), SPDao.getUserName(), true));
            View header = getLayoutInflater().inflate(R.layout.create_self_check_title, null);
            createSelfCheckProject = header.findViewById(R.id.createSelfCheckProject);
            createSelfCheckSection = header.findViewById(R.id.createSelfCheckSection);
            createSelfCheckType = header.findViewById(R.id.createSelfCheckType);
            createSelfCheckTypeRv = header.findViewById(R.id.createSelfCheckTypeRv);
            createSelfCheckName = header.findViewById(R.id.createSelfCheckName);
            checkTypeAdapter = new CreateProjectCheckAdapter(getCheckTypeList());
            createSelfCheckTypeRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            createSelfCheckTypeRv.setAdapter(checkTypeAdapter);
            // Selecting a type stores its code and label; it also pre-fills the name as the type
            // label, a dash and the current month and day, or clears it for type "5".
            checkTypeAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                checkTypeAdapter.setSelectPosition(position);
                RealSectionBean bean = checkTypeAdapter.getCheckedBean();
                // Beans built by getCheckTypeList are expected to report bean type 1; any other
                // bean type leaves the selection unchanged.
                if (bean != null && bean.getBeanType() == 1) {
                    checkType = bean.getCheckType();
                    createSelfCheckType.setText(bean.getCheckName());
                    if (checkType.equals("5")) {
                        createSelfCheckName.setText("");
                    } else {
                        createSelfCheckName.setText(bean.getCheckName() + "-" + DateUtil.getCurrentTime("MMdd"));
                    }
                }
            });
            // Passes the current project id, or null if none is chosen yet, with mode 0 so the
            // picker can preselect it.
            createSelfCheckProject.setOnClickListener((View v1) ->
                    SelfSelectActivity.start(this, projectBean != null ? projectBean.getRealProjId() : null, 0, null, REQUEST_SELECT_PROJECT));
            // Sections can only be picked after a project, since the picker is given that
            // project's section list.
            createSelfCheckSection.setOnClickListener((View v1) -> {
                if (projectBean == null) {
                    ToastUtils.showShort("请选择项目");
                } else {
                    SelfSelectActivity.start(this,
                            sectionBean != null ? sectionBean.getRealSectionId() : null,
                            1,
                            (ArrayList) (projectBean != null ? projectBean.getRealSectionInfoList() : null), REQUEST_SELECT_SECTION);
                }
            });
            userAdapter.addHeaderView(header);
            View footer = getLayoutInflater().inflate(R.layout.add_item, null);
            createAddLayout = footer.findViewById(R.id.createAddLayout);
            // Adds an empty row with no user id; tapping it opens the user picker, and getUsers
            // ignores it until it is filled.
            createAddLayout.setOnClickListener((View v) -> userAdapter.addData(new CreateSelfCheckUser("", "")));
            userAdapter.addFooterView(footer);
            // Defaults match the first type in getCheckTypeList, so a new dialog is valid for type
            // and name without any taps.
            checkType = "1";
            createSelfCheckType.setText("日常巡检");
            createSelfCheckName.setText("日常巡检-" + DateUtil.getCurrentTime("MMdd"));
            // Taps outside and back presses do not close the dialog; only cancel or a successful
            // create closes it.
            createDialog = new MaterialDialog.Builder(getTheContext())
                    .customView(createLayout, false)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        createDialog.show();
    }

    /**
     * Returns the five check types for the create dialog as section beans carrying a code and a
     * label; the codes match the filter drawer's types.
     */
    private List<RealSectionBean> getCheckTypeList() {
        List<RealSectionBean> sectionBeans = new ArrayList<>();
        sectionBeans.add(new RealSectionBean("1", "日常巡检"));
        sectionBeans.add(new RealSectionBean("2", "月检"));
        sectionBeans.add(new RealSectionBean("3", "季度检"));
        sectionBeans.add(new RealSectionBean("4", "模拟考核"));
        sectionBeans.add(new RealSectionBean("5", "其他"));
        return sectionBeans;

    }

    /**
     * Adapter for the create dialog's user rows; row 0 is the creator and the other rows are added
     * people, some possibly blank.
     */
    public static class CreateSelfCheckUserAdapter extends BaseAdapter<CreateSelfCheckUser, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, CreateSelfCheckUser item) {
            helper.setText(R.id.createSelfCheckUserName, item.getCname());
            // The delete button is hidden only for the item at list index 0, which is the creator
            // row added first.
            helper.setVisible(R.id.createSelfCheckUserNameDelete, mData.indexOf(item) != 0);
            // The creator's name field is not focusable, while added rows stay focusable; the
            // label above each row shows whether it is the creator or an added person.
            if (item.isCreateUser()) {
                helper.getView(R.id.createSelfCheckUserName).setFocusable(false);
                helper.setText(R.id.createSelfCheckUserNameText, "创建人员");
            } else {
                helper.setText(R.id.createSelfCheckUserNameText, "添加人员");
                helper.getView(R.id.createSelfCheckUserName).setFocusable(true);
            }
            // Listener set on each bind; AntiShakeUtil drops rapid repeat taps so one tap cannot
            // remove two rows.
            helper.getView(R.id.createSelfCheckUserNameDelete).setOnClickListener((View v) -> {
                if (!AntiShakeUtil.isInvalidClick(v)) {
                    // Removes by the item's current index, looked up at click time, since earlier
                    // deletions shift the positions.
                    remove(mData.indexOf(item));
                }
            });
        }

        public CreateSelfCheckUserAdapter() {
            super(R.layout.create_self_check_member_item);
        }

        /**
         * Returns a new list of the non-null rows that have a user id, dropping blank rows; on
         * empty data it returns an empty list.
         */
        public List<CreateSelfCheckUser> getUsers() {
            List<CreateSelfCheckUser> users = new ArrayList<>();
            if (mData != null && mData.size() > 0) {
                for (CreateSelfCheckUser datum : mData) {
                    if (datum != null) {
                        if (!TextUtils.isEmpty(datum.getCuserId())) {
                            users.add(datum);
                        }
                    }
                }
            }
            return users;
        }
    }
}
