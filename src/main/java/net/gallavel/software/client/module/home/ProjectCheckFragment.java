/*
 * Shows a paged, pull-to-refresh list of projects loaded through ProjectCheckPresenter. It also
 * has a right-hand drawer that filters by keyword, organisation and a start/end date range, a
 * two-button toggle that sends selfCheck as "0" or "1", and a scan action that asks for camera and
 * storage permissions before opening ScanCaptureActivity. Every list request passes the same nine
 * fields to startTaskData, and showDataList uses pageNum to decide whether to replace or append.
 * EventBus events and scan results reload from page 0. The drawer is built only after
 * hasFetchedFilterData runs, so filter buttons do nothing while filterAdapter is null.
 */
package net.gallavel.software.client.module.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProjectCheckAdapter;
import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;
import net.gallavel.software.client.module.add_project.AddProjectActivity;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.base.ScanCaptureActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.self.CreateProjectActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the swipe layout's refresh listener and as the adapter's
 * load-more listener, so data can be requested from three places that all share pageNum and the
 * filter fields.
 */
public class ProjectCheckFragment extends Fragment<ProjectCheckPresenter> implements ProjectCheckContract.ProjectCheckView
        , SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.project_check_rv) RecyclerView projectCheckRv;
    @BindView(R.id.project_check_bar) Toolbar projectCheckBar;
    @BindView(R.id.project_check_swipe) SwipeRefreshLayout projectCheckSwipe;
    @BindView(R.id.createProjectBt) CardView createProjectBt;
    @BindView(R.id.selfCheckBt) TextView selfCheckBt;
    @BindView(R.id.otherCheckBt) TextView otherCheckBt;
    @BindView(R.id.projectCheckFilterDot) ImageView projectCheckFilterDot;
    @BindView(R.id.projectCheckMultiTypeRv) RecyclerView projectCheckMultiTypeRv;
    @BindView(R.id.projectCheckFilter) TextView projectCheckFilter;
    @BindView(R.id.projectCheckScan) ImageView projectCheckScan;
    @BindView(R.id.projectCheckFilterCircle) TextView projectCheckFilterCircle;
    @BindView(R.id.projectCheckConfirm) Button projectCheckConfirm;
    @BindView(R.id.projectCheckReset) Button projectCheckReset;
    @BindView(R.id.projectCheckDrawer) DrawerLayout projectCheckDrawer;
    @BindView(R.id.projectCheckTitle) TextView projectCheckTitle;
    @BindView(R.id.projectCheckTitleLayout) LinearLayout projectCheckTitleLayout;
    @BindView(R.id.projectCheckFilterLayout) LinearLayout projectCheckFilterLayout;

    /**
     * These views sit in the drawer's header and footer, which initFilterAdapter inflates by hand,
     * so ButterKnife does not bind them and they stay null until filter data arrives; the click
     * handlers that read them check filterAdapter first for that reason.
     */
    EditText projectCheckFilterEt, projectCheckStartTime, projectCheckEndTime;
    ImageView projectCheckStartTimeClear, projectCheckEndTimeClear;

    private ProjectCheckAdapter adapter;      //主页项目集合适配器
    private ProjectCheckFilterAdapter filterAdapter;        //筛选项目适配器
    /**
     * Zero-based page index; 0 makes the next result replace the list, and any higher value makes
     * it append.
     */
    int pageNum;                     //页码
    /**
     * These two flags are always set as opposites; leftChecked goes with otherCheckBt being
     * selected and selfCheck "0", and rightCheck goes with selfCheckBt and selfCheck "1".
     */
    private boolean leftChecked;            //左侧被选中
    private boolean rightCheck;             //右侧被选中

    private String selfCheck;               //请求参数，是否自检
    private String orgId;                   //请求参数，orgId
    private String keyword;                 //请求参数，项目关键字
    private String assessType;              //评价类型
    private String buildingType;            //房建类型
    private String specialType;             //专项类型
    private String startTime;               //开始时间
    private String endTime;                 //结束时间

    /**
     * Parts of the picked start and end dates, with the month stored 1-based; the end-date picker
     * compares against the start parts, and the end parts go back to 0 whenever a new start date
     * is chosen.
     */
    private int startYear,startMonth,startDay, endYear,endMonth,endDay;

    /**
     * PERMISSION_REQUEST tags the runtime permission request; PERMISSION_SETTING is the request
     * code for coming back from the system settings dialog, which onActivityResult handles.
     */
    private final int PERMISSION_REQUEST=100;
    private final int PERMISSION_SETTING=200;

    /**
     * ASSESS_TYPE is the key sent to getFilterData, and ORG_TYPE is the key used to read the
     * selected organisation back from the filter adapter.
     */
    private static final String ASSESS_TYPE = "ASSESS_TYPE";
    private static final String SPECIAL_TYPE = "SPECIAL_TYPE";
    private static final String BUILDING_TYPE = "BUILDING_TYPE";
    private static final String ORG_TYPE = "ORG_TYPE";
    private static final String PROJECT_STATUS = "PROJECT_STATUS";
    private static final String PROJECT_TYPE = "PROJECT_TYPE";

    /**
     * The start and end fields share one dialog and one CalendarView; each field's click replaces
     * the date listener, so a pick always goes to the field that opened the dialog last.
     */
    private MaterialDialog calendarDialog;
    private CalendarView calendarView;

    private static final int SCAN_REQUEST = 1;

    /**
     * Starts on page 0 with the "0" mode selected, which matches the button styling set in the
     * layout and in onJoinOrgEvent.
     */
    public ProjectCheckFragment() {
        pageNum =0;
        leftChecked = true;
        rightCheck = false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_project_check;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // The presenter is created and attached here because initWidget uses it right away for the
        // first request.
        presenter = new ProjectCheckPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        projectCheckBar.setTitle("");
        // Registration here is paired with unregister in onDestroyView, so the subscriber methods
        // below only run while the view exists.
        EventBus.getDefault().register(this);
        ((Activity) getActivity()).setSupportActionBar(projectCheckBar);
        // Staff see the two mode buttons when view-data is enabled (value 1); others see them only
        // when view-data is enabled and the group-leader value is 1, 2 or 3; every other case
        // shows the plain title.
        if(SPDao.getOurStaff()){
            if(SPDao.getViewDataEnable()==1){
                projectCheckTitle.setVisibility(View.GONE);
                projectCheckTitleLayout.setVisibility(View.VISIBLE);
            }else {
                projectCheckTitle.setVisibility(View.VISIBLE);
                projectCheckTitleLayout.setVisibility(View.GONE);
            }
        }else {
            if(SPDao.getViewDataEnable() == 1){
                if(!SPDao.getOurStaff() && (SPDao.getGroupLeader() == 2 || SPDao.getGroupLeader() == 1 || SPDao.getGroupLeader() == 3)){
                    projectCheckTitle.setVisibility(View.GONE);
                    projectCheckTitleLayout.setVisibility(View.VISIBLE);
                }else {
                    projectCheckTitle.setVisibility(View.VISIBLE);
                    projectCheckTitleLayout.setVisibility(View.GONE);
                }
            }else {
                projectCheckTitle.setVisibility(View.VISIBLE);
                projectCheckTitleLayout.setVisibility(View.GONE);
            }
        }
        // Mode "0" and the organisation and type values from SPDao are the defaults; keyword and
        // both times stay null until the filter is confirmed.
        this.selfCheck = "0";
        this.orgId = SPDao.getOrgId();
        this.assessType = SPDao.getAssessType();
        this.buildingType = SPDao.getBuildingType();
        this.specialType = SPDao.getSpecialType();
        projectCheckSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        projectCheckSwipe.setOnRefreshListener(this);
        adapter = new ProjectCheckAdapter(R.layout.project_check_item);
        adapter.bindToRecyclerView(projectCheckRv);
        projectCheckRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        projectCheckRv.addItemDecoration(new DividerItemDecoration(getTheContext(),LinearLayoutManager.VERTICAL));
        projectCheckRv.setAdapter(adapter);
        // Load-more is attached to the same RecyclerView, and disableLoadMoreIfNotFullPage stops
        // it from firing when the first page does not fill the screen.
        adapter.setOnLoadMoreListener(this, projectCheckRv);
        adapter.disableLoadMoreIfNotFullPage();
        // The spinner is turned on and load-more off so a load-more callback cannot start before
        // page 0 arrives; showDataList turns load-more back on. Staff fetch the filter sections,
        // while others get the drawer built at once with a null section list.
        if(presenter!=null) {
            projectCheckSwipe.setRefreshing(true);
            adapter.setEnableLoadMore(false);
            presenter.startTaskData(pageNum,orgId,keyword,assessType,buildingType,specialType,startTime,endTime,selfCheck);
            if(SPDao.getOurStaff()){
                presenter.getFilterData(ASSESS_TYPE);
            }else {
                this.hasFetchedFilterData(null);
            }
        }
        // Taps are ignored during a refresh and when AntiShakeUtil flags a repeated tap, so the
        // project menu opens at most once per tap.
        adapter.setOnItemClickListener((quickAdapter,v,pos)->{
            if(!projectCheckSwipe.isRefreshing() && !AntiShakeUtil.isInvalidClick(v)) {
                Project project = (Project) quickAdapter.getItem(pos);
                if(project != null) {
                    ProjectMenuActivity.startMenu(getTheContext(),project.getProjectId(),null);
                }
            }
        });
    }

    @OnClick({R.id.projectCheckConfirm, R.id.projectCheckFilter, R.id.selfCheckBt, R.id.createProjectBt, R.id.projectCheckReset, R.id.projectCheckScan, R.id.otherCheckBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.projectCheckConfirm:
                // The dates must be both set or both empty; for example, a start date without an
                // end date shows a toast and returns, so the filter already applied stays in
                // place.
                if(filterAdapter !=null) {
                    String newStartTime = projectCheckStartTime.getText().toString();
                    String newEndTime = projectCheckEndTime.getText().toString();
                    if(!TextUtils.isEmpty(newStartTime) && TextUtils.isEmpty(newEndTime)){
                        ToastUtils.showShort("请选择结束时间");
                        return;
                    }else if(TextUtils.isEmpty(newStartTime) && !TextUtils.isEmpty(newEndTime)){
                        ToastUtils.showShort("请选择开始时间");
                        return;
                    }
                    startTime = newStartTime;
                    endTime = newEndTime;
                    pageNum=0;
                    // The organisation comes from whichever ORG_TYPE option is checked in the
                    // drawer, replacing the SPDao value used so far.
                    orgId = filterAdapter.getFilterKey(ORG_TYPE);
                    keyword = projectCheckFilterEt.getText().toString();
                    // The small circle marks the filter button when a date or keyword is applied;
                    // choosing only an organisation does not show it.
                    if(!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(keyword)){
                        projectCheckFilterCircle.setVisibility(View.VISIBLE);
                    }else {
                        projectCheckFilterCircle.setVisibility(View.GONE);
                    }
                    if(projectCheckDrawer.isDrawerOpen(Gravity.END)){
                        projectCheckDrawer.closeDrawer(Gravity.END);
                    }
                    projectCheckSwipe.setRefreshing(true);
                    // Load-more is ended while page 0 reloads; showDataList turns it back on when
                    // the first page arrives.
                    adapter.loadMoreEnd(false);
                   presenter.startTaskData(pageNum,orgId,keyword,assessType,buildingType,specialType,startTime,endTime,selfCheck);
                }
                break;
            // Opens or closes the drawer; before the filter data has loaded this button does
            // nothing.
            case R.id.projectCheckFilter:
                if(filterAdapter != null) {
                    if(projectCheckDrawer.isDrawerOpen(Gravity.END)){
                        projectCheckDrawer.closeDrawer(Gravity.END);
                    }else {
                        projectCheckDrawer.openDrawer(Gravity.END);
                    }
                }
                break;
            // Clears the inputs and the checked options without reloading; the cleared values only
            // reach the request when Confirm is pressed.
            case R.id.projectCheckReset:
                if(filterAdapter != null) {
                    projectCheckFilterEt.setText("");
                    projectCheckStartTime.setText("");
                    projectCheckEndTime.setText("");
                    filterAdapter.resetChecked();
                }
                break;
            case R.id.otherCheckBt:
                // Acts only when switching from mode "1" to "0", with no refresh running and the
                // drawer closed, so tapping the active button again sends no request. The create
                // button is hidden in this mode.
                if (!projectCheckSwipe.isRefreshing() && rightCheck && !leftChecked && !projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                    createProjectBt.setVisibility(View.GONE);
                    leftChecked = true;
                    rightCheck = false;
                    this.selfCheck = "0";

                    selfCheckBt.setBackgroundResource(R.drawable.project_right_uncheck_bt);
                    selfCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.white));

                    otherCheckBt.setBackgroundResource(R.drawable.project_left_check_bt);
                    otherCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
                    projectCheckSwipe.setRefreshing(true);
                    adapter.loadMoreEnd(false);
                    pageNum = 0;
                    presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
                }
                break;

            case R.id.selfCheckBt:
                // Switching to mode "1" shows the create-project button and reloads from page 0
                // with selfCheck "1".
                if (!projectCheckSwipe.isRefreshing() && !rightCheck && leftChecked && !projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                    createProjectBt.setVisibility(View.VISIBLE);
                    leftChecked = false;
                    rightCheck = true;
                    this.selfCheck= "1";

                    selfCheckBt.setBackgroundResource(R.drawable.project_right_check_bt);
                    selfCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));

                    otherCheckBt.setBackgroundResource(R.drawable.project_left_uncheck_bt);
                    otherCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.white));

                    projectCheckSwipe.setRefreshing(true);
                    adapter.loadMoreEnd(false);
                    pageNum = 0;
                    presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
                }
                break;
            case R.id.createProjectBt:
                ActivityUtils.startActivity(CreateProjectActivity.class);
                break;
            case R.id.projectCheckScan:
                initPermission();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handles two results: the scanner's return and the return from the permission settings
        // screen.
        switch (requestCode) {
            case SCAN_REQUEST:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        // 状态回调成功
                        if(bundle.getInt("result_type") == 1){

                            String content = bundle.getString("result_string");

                            if(TextUtils.isEmpty(content)) {
                                ToastUtils.showShort("扫描结果为空");
                                return;
                            }

                            // 组织码结果回调
                            if (content.contains("GROUP") && content.contains(",")) {
                                String[] orgResult = content.split(",");
                                try {
                                    String groupId = orgResult[1];
                                    String companyId = orgResult[2];
                                    showDialog();
                                    if(presenter != null) {
                                        presenter.joinOrgOperate(groupId, companyId);
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showShort("扫描结果有误");
                                }
                            } else {
                                if(presenter != null) {
                                    presenter.scanSuccessProject(content, this.selfCheck);
                                }
                            }
                            // 状态回调错误
                        }else if(bundle.getInt("result_type") == 2){
                            ToastUtils.showShort("扫描失败");
                        }
                    }
                }
                break;
            case PERMISSION_SETTING:
                // After the user returns from settings, the scanner opens only if all three
                // permissions are now granted; otherwise nothing happens.
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent=new Intent(getTheContext(), ScanCaptureActivity.class);
                    startActivityForResult(intent,SCAN_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests camera and storage permissions together. If they are granted, the scanner opens
     * with SCAN_REQUEST. If they are denied, a settings dialog opens whose result comes back to
     * onActivityResult as PERMISSION_SETTING.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) ->
                        AndPermission.rationaleDialog(getTheContext(), rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode,@NonNull List<String> grantPermissions) {

                        if (requestCode == PERMISSION_REQUEST) {
                            Intent intent = new Intent(getTheContext(), ScanCaptureActivity.class);
                            startActivityForResult(intent, SCAN_REQUEST);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode,@NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(ProjectCheckFragment.this, PERMISSION_SETTING)
                                    .show();
                        }
                    }
                })
                .start();
    }

    /**
     * Runs on the main thread and reloads page 0 with the current filter. The filter sections are
     * fetched again only if the drawer layout is still hidden, meaning hasFetchedFilterData has
     * not yet run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddProjectEvent(EventBean.AddProject event) {
        if(adapter != null && event != null) {
            if(presenter !=null) {
                pageNum = 0;
                projectCheckSwipe.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
                if(projectCheckFilterLayout.getVisibility() == View.GONE){
                    presenter.getFilterData(ASSESS_TYPE);
                }
            }
        }
    }

    /**
     * Same reload as for an added project, triggered when a project is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateProject(EventBean.CreateProject event) {
        if(adapter != null && event != null) {
            if(presenter != null) {
                pageNum = 0;
                projectCheckSwipe.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
                if(projectCheckFilterLayout.getVisibility() == View.GONE){
                    presenter.getFilterData(ASSESS_TYPE);
                }
            }
        }
    }

    /**
     * Reads the organisation and the three type values from SPDao again before reloading, while
     * the keyword, times and mode stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrg(EventBean.ChangeOrg event) {
        if(adapter != null && event != null) {
            if(presenter != null) {
                this.orgId = SPDao.getOrgId();
                this.assessType = SPDao.getAssessType();
                this.buildingType = SPDao.getBuildingType();
                this.specialType = SPDao.getSpecialType();
                pageNum = 0;
                projectCheckSwipe.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
                if(projectCheckFilterLayout.getVisibility() == View.GONE){
                    presenter.getFilterData(ASSESS_TYPE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinOrgEvent(EventBean.JoinOrg event) {
        // A unit property of "19" hides both mode buttons and the create button. Any other value
        // shows the mode buttons and resets to mode "0" with its styling. The list is not reloaded
        // here.
        if(SPDao.getUnitProperty().equals("19")) {
            selfCheckBt.setVisibility(View.GONE);
            otherCheckBt.setVisibility(View.GONE);
            createProjectBt.setVisibility(View.GONE);
        }else {
            selfCheckBt.setVisibility(View.VISIBLE);
            otherCheckBt.setVisibility(View.VISIBLE);
            this.selfCheck = "0";
            leftChecked = true;
            rightCheck = false;
            selfCheckBt.setBackgroundResource(R.drawable.project_right_uncheck_bt);
            selfCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.white));
            otherCheckBt.setBackgroundResource(R.drawable.project_left_check_bt);
            otherCheckBt.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
            createProjectBt.setVisibility(View.GONE);
        }
    }

    /**
     * Always fetches the assess-type sections again, then reloads page 0 with the new type values
     * from SPDao; orgId keeps its current value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompany(EventBean.ChangeCompany event) {
        //重新请求评价类型
        presenter.getFilterData(ASSESS_TYPE);
        this.assessType = SPDao.getAssessType();
        this.buildingType = SPDao.getBuildingType();
        this.specialType = SPDao.getSpecialType();
        pageNum = 0;
        projectCheckSwipe.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
    }

    public static ProjectCheckFragment getInstance() {
        return new ProjectCheckFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showDataList(List<Project> projectList) {
        if(pageNum==0){
            projectCheckSwipe.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(projectList);
        }else {
            adapter.loadMoreComplete();
            adapter.addData(projectList);
        }
    }

    @Override
    public void onRefresh() {
        if(presenter!=null) {
            pageNum = 0;
            projectCheckSwipe.setRefreshing(true);
            adapter.setEnableLoadMore(false);
            presenter.startTaskData(pageNum,orgId,keyword,assessType,buildingType,specialType,startTime,endTime,selfCheck);
            if(projectCheckFilterLayout.getVisibility() == View.GONE){
                presenter.getFilterData(ASSESS_TYPE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if(presenter != null) {
            pageNum++;
            presenter.startTaskData(pageNum,orgId,keyword,assessType,buildingType,specialType,startTime,endTime,selfCheck);
        }
    }

    @Override
    public void showRefreshEmptyView() {
        projectCheckSwipe.setRefreshing(false);
        if(adapter!=null) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.error_view_layout);
        }
    }

    @Override
    public void showLoadMoreEmptyView() {
        if(adapter != null) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void scanAddProjectFail() {
        ToastUtils.showShort("扫码失败,请稍后重试");
    }

    @Override
    public void hasAddedProject() {
        ToastUtils.showShort("已在项目中,不可重复加入");
    }


    @Override
    public void scanAddProjectSuccess(ScanSuccessResponse response) {
        AddProjectActivity.addProject(getTheContext(), response);
    }

    @Override
    public void scanCheckProjectSuccess(String projectId) {
        ProjectMenuActivity.startMenu(getTheContext(),projectId,null);
    }

    @Override
    public void scanJoinOrgSuccess() {
        if(adapter!=null && presenter!=null) {
            this.orgId = SPDao.getOrgId();
            this.assessType = SPDao.getAssessType();
            this.buildingType = SPDao.getBuildingType();
            this.specialType = SPDao.getSpecialType();
            pageNum = 0;
            projectCheckSwipe.setRefreshing(true);
            adapter.setEnableLoadMore(false);
            presenter.startTaskData(pageNum, orgId, keyword, assessType, buildingType, specialType, startTime, endTime, selfCheck);
            if (projectCheckFilterLayout.getVisibility() == View.GONE) {
                presenter.getFilterData(ASSESS_TYPE);
            }
        }
    }

    @Override
    public void hasFetchedFilterData(List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSectionList) {
        getActivity().runOnUiThread(()-> {
            projectCheckFilterLayout.setVisibility(View.VISIBLE);
            initFilterAdapter(filterSectionList);
        });
    }


    /**
     * The first call builds the drawer content: a three-column grid, a header holding the keyword
     * field and a footer holding the date fields. Later calls only replace the sections, so typed
     * keywords and dates are kept.
     */
    private void initFilterAdapter(List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSectionList) {
        if(filterAdapter == null) {
            projectCheckMultiTypeRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            View filterTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
            projectCheckFilterEt = (EditText) filterTitle.findViewById(R.id.projectCheckFilterEt);
            View filterTFoot = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);

            projectCheckStartTime = (EditText) filterTFoot.findViewById(R.id.projectCheckStartTime);
            projectCheckEndTime = (EditText) filterTFoot.findViewById(R.id.projectCheckEndTime);
            projectCheckEndTimeClear = (ImageView) filterTFoot.findViewById(R.id.projectCheckEndTimeClear);
            projectCheckStartTimeClear = (ImageView) filterTFoot.findViewById(R.id.projectCheckStartTimeClear);

            // The clear icons empty their field; the text watchers below then hide the icon again.
            projectCheckEndTimeClear.setOnClickListener(v-> projectCheckEndTime.setText(""));
            projectCheckStartTimeClear.setOnClickListener(v->projectCheckStartTime.setText(""));
            // The clear icon is visible only while the field has text; INVISIBLE rather than GONE
            // keeps the footer layout from shifting.
            projectCheckStartTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        projectCheckStartTimeClear.setVisibility(View.VISIBLE);
                    }else {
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
                    if(s.length()>0){
                        projectCheckEndTimeClear.setVisibility(View.VISIBLE);
                    }else {
                        projectCheckEndTimeClear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The shared dialog is created on first use. The picked date is stored with a 1-based
            // month, the end parts are reset, and the date is written as year-month-day with zero
            // padding; CalendarView counts months from 0, so index 2 becomes "03" and day 5
            // becomes "05".
            projectCheckStartTime.setOnClickListener(v->{
                if(calendarDialog == null) {
                    calendarView = new CalendarView(getActivity());
                    calendarDialog = new MaterialDialog.Builder(getActivity())
                            .customView(calendarView,false)
                            .build();
                }
                calendarView.setOnDateChangeListener((view, year, month, dayOfMonth)->{

                    startYear = year;
                    startMonth = month + 1;     //开始日期给出加1
                    startDay = dayOfMonth;
                    endYear = 0;
                    endMonth = 0;
                    endDay = 0;

                    String selectTime = String.valueOf(year) + "-"
                            + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1))) + "-" +
                            (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                    projectCheckStartTime.setText(selectTime);

                    //开始时间已被更改，清空结束时间
                    projectCheckEndTime.setText("");

                    calendarDialog.dismiss();
                });
                calendarDialog.show();

            });

            projectCheckEndTime.setOnClickListener(v->{

                // The end picker stays closed until a start date exists, so the start parts it
                // compares with have always been set by the start picker.
                String startTimeError = projectCheckStartTime.getText().toString();
                if(TextUtils.isEmpty(startTimeError)) {
                    ToastUtils.showShort("请先选择开始时间");
                }else {

                    if(calendarDialog == null) {
                        calendarView = new CalendarView(getActivity());
                        calendarDialog = new MaterialDialog.Builder(getActivity())
                                .customView(calendarView,false)
                                .build();
                    }
                    calendarView.setOnDateChangeListener((view, year, month, dayOfMonth)->{

                        endYear = year;
                        endMonth = month + 1;   //结束日期给出加1
                        endDay = dayOfMonth;

                        // An end date is accepted if its year is later, or the year is the same
                        // and the month is later, or both match and the day is the same or later.
                        // For example, with a start of month 3 day 10, month 3 day 9 is rejected
                        // and month 4 day 1 is accepted. A rejected pick shows a toast and leaves
                        // the dialog open.
                        if(endYear == startYear) {       //同一年
                            if(endMonth == startMonth) { //同一月
                                if(endDay >= startDay) { //日期在同一天或之后
                                    String selectTime = String.valueOf(year) + "-"
                                            + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1))) + "-" +
                                            (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                                    projectCheckEndTime.setText(selectTime);
                                    calendarDialog.dismiss();
                                }else {
                                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                                }
                            }else if(endMonth > startMonth){ //同一年，不同月且晚于开始时间月份
                                String selectTime = String.valueOf(year) + "-"
                                        + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1))) + "-" +
                                        (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                                projectCheckEndTime.setText(selectTime);
                                calendarDialog.dismiss();
                            }else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        }else if(endYear > startYear) {  //不同年或之后
                            String selectTime = String.valueOf(year) + "-"
                                    + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf((month + 1))) + "-" +
                                    (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                            projectCheckEndTime.setText(selectTime);
                            calendarDialog.dismiss();
                        }else {
                            ToastUtils.showShort("结束时间至少与开始时间同一天");
                        }
                    });

                    calendarDialog.show();
                }

            });
            // Once filterAdapter exists, the filter, confirm and reset buttons start working, and
            // the drawer shows the header, the sections and the footer in that order.
            filterAdapter = new ProjectCheckFilterAdapter(filterSectionList, false);
            filterAdapter.addHeaderView(filterTitle);
            filterAdapter.addFooterView(filterTFoot);
            projectCheckMultiTypeRv.setAdapter(filterAdapter);
        }else {
            // Only the sections are replaced on later fetches; the header and footer views, and
            // what the user typed in them, stay the same.
            filterAdapter.setNewData(filterSectionList);
        }
    }
}
