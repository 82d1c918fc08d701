/*
 * Shows a paged list of inspection projects loaded from the server, with a side drawer for
 * filtering by keyword, check type and date range, and a dialog for creating a new project.
 * initWidget sets up pull-to-refresh and load-more, then asks for page 0. getProjectData sends
 * pageNum plus the filter fields saved on the last confirm. On success it converts the response
 * off the main thread, flags projects with pending local uploads, and replaces or appends the
 * adapter data. On failure, or on an empty first page, it shows locally stored projects instead.
 * pageNum and isRefreshing are shared by the refresh, load-more, click and filter handlers, and
 * the create dialog is built once and then reused.
 */
package net.gallavel.software.client.module.home;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.adapter.CreateProjectCheckAdapter;
import net.gallavel.software.client.adapter.NormalProjectAdapter;
import net.gallavel.software.client.adapter.NormalProjectFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NormalProjectCheckType;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

// 普通巡检
public class NormalProjectListActivity extends Activity {
    /**
     * ButterKnife fills the annotated views from the ids given, and initWidget and onViewClicked
     * rely on them being bound before they run.
     */
    @BindView(R.id.normalProjectListBar)
    Toolbar normalProjectListBar;
    @BindView(R.id.normalProjectListRefresh)
    SmartRefreshLayout normalProjectListRefresh;
    @BindView(R.id.normalProjectListRv)
    RecyclerView normalProjectListRv;
    /**
     * The filter drawer opens from the END edge; the filter button toggles it and confirm closes
     * it.
     */
    @BindView(R.id.projectCheckDrawer)
    DrawerLayout projectCheckDrawer;
    @BindView(R.id.normalProjectListFilterRv)
    RecyclerView normalProjectListFilterRv;
    @BindView(R.id.normalProjectListFilter)
    TextView normalProjectListFilter;
    @BindView(R.id.normalProjectListReset)
    Button normalProjectListReset;
    @BindView(R.id.normalProjectListConfirm)
    Button normalProjectListConfirm;
    @BindView(R.id.normalProjectListCreateBt)
    CardView normalProjectListCreateBt;
    /**
     * These five views sit in the filter list's header and footer, not in the activity layout, so
     * they are looked up by hand in initFilterData and stay null until it runs.
     */
    EditText projectCheckFilterEt;
    EditText projectCheckStartTime;
    EditText projectCheckEndTime;
    ImageView projectCheckEndTimeClear;
    ImageView projectCheckStartTimeClear;
    private NormalProjectAdapter adapter;
    private NormalProjectFilterAdapter filterAdapter;
    /**
     * Zero-based page index passed to the list request and to the offline lookup; 0 means replace
     * the list and any higher value means append. It is reset to 0 by pull-to-refresh and confirm,
     * and increased by one on each load-more.
     */
    int pageNum = 0;
    /**
     * One dialog and CalendarView serve both the start and end pickers; each picker installs its
     * own date listener before showing it.
     */
    private MaterialDialog calendarDialog;
    private MaterialDialog createProjectDialog;
    /**
     * Check-type key read from filterAdapter on confirm; it stays null until the first confirm and
     * is sent with every page request after that.
     */
    private String filterCheckType;
    /**
     * True while a list request is running. Item clicks, the create button and the drawer toggle
     * are ignored while it is set, and each result path of getProjectData clears it.
     */
    private boolean isRefreshing = false;

    // 创建项目
    private RecyclerView createProjectCheckTypeRv;
    private EditText createProjectRemark;
    private CreateProjectCheckAdapter checkTypeAdapter;
    private EditText createProjectName;
    private TextView createProjectType;
    private TextView createProjectSection;
    private RecyclerView createProjectSectionRv;
    private Button createProjectCancel;
    private Button createProjectConfirm;
    private CreateProjectCheckAdapter sectionAdapter;
    /**
     * Check-type code chosen in the create dialog, "1" to "5", starting at "1"; the code "5"
     * clears the auto-built project name so the user types it.
     */
    private String checkType;
    /**
     * Id of the section chosen in the create dialog; getRealSection presets it to the first
     * returned section, and confirm refuses to send without it.
     */
    private String realSectionId;

    private CalendarView calendarView;
    /**
     * Date text copied from the drawer on confirm, either both empty or both set, and sent with
     * every later page request until the next confirm.
     */
    private String startTime, endTime;
    /**
     * Picked date parts with a 1-based month, used only to check the end date against the start
     * date; choosing a new start sets the end parts back to 0.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Keyword text copied from the drawer header on confirm; editing the field alone changes
     * nothing until confirm.
     */
    private String keyWord;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_normal_project_list;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        normalProjectListBar.setNavigationOnClickListener(v -> finish());
        // Pull-to-refresh goes back to page 0 and turns load-more off, so a load-more cannot
        // increase pageNum while the first page is still loading; load-more is turned on again
        // when page 0 data arrives.
        normalProjectListRefresh.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            pageNum = 0;
            adapter.setEnableLoadMore(false);
            getProjectData();
        });
        normalProjectListRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));

        adapter = new NormalProjectAdapter();
        adapter.bindToRecyclerView(normalProjectListRv);
        normalProjectListRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        normalProjectListRv.setAdapter(adapter);
        // Taps are ignored while a list request runs and, through AntiShakeUtil, when they repeat
        // quickly on the same view.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (isRefreshing) {
                return;
            }
            if (AntiShakeUtil.isInvalidClick(view)) {
                return;
            }
            Project project = adapter.getItem(position);
            if (project != null) {
                getProjectDetail(project);
            }
        });
        // Load-more asks for the next page. pageNum keeps the higher value even if that page comes
        // back empty, in which case loadMoreEnd stops further requests.
        adapter.setOnLoadMoreListener(() -> {
            isRefreshing = true;
            pageNum = pageNum + 1;
            getProjectData();
        }, normalProjectListRv);
        // Load-more is also switched off just below, so only a successful page 0 result enables
        // it.
        adapter.disableLoadMoreIfNotFullPage();
        showDialog();
        initFilterData();
        // 加载项目
        adapter.setEnableLoadMore(false);
        getProjectData();
    }

    /**
     * Fetches the server's details for the tapped project, copies them into the stored Project,
     * and then opens the detail screen. If the request fails, doOnComplete still opens the detail
     * screen with the data already stored.
     */
    private void getProjectDetail(Project project) {
        showDialog();
        ApiTask.getNormalProjectDetail(project.getProjectId()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                if (isError) {
                    NormalProjectDetailActivity.start(getTheContext(), project.getProjectId());
                }
            }

            @Override
            public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                // If the server sends no data, the stored project is left as it is, but the detail
                // screen is still opened.
                ProjectInfoBean infoBean = projectInfoBeanCommonBean.getData();
                if (infoBean != null) {
                    project.setCheckType(infoBean.getCheckType());
                    project.setCheckTypeName(infoBean.getCheckTypeName());
                    project.setImgNum(infoBean.getImgNum());
                    project.setMrqNum(infoBean.getMrqNum());
                    // Saves the four refreshed fields before the detail screen is started with the
                    // same project id.
                    project.save();
                }
                NormalProjectDetailActivity.start(getTheContext(), project.getProjectId());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Builds the filter drawer: a title row, then the five check types with codes "1" to "5" (the
     * same codes getCheckTypeList gives the create dialog), with a keyword field as the header and
     * start and end date fields as the footer.
     */
    private void initFilterData() {
        List<NormalProjectFilterAdapter.NormalProjectFilterSection> sections = new ArrayList<>();
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(true, "检查类型"));
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(new NormalProjectCheckType("1", "日常巡检")));
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(new NormalProjectCheckType("2", "月检")));
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(new NormalProjectCheckType("3", "季度检")));
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(new NormalProjectCheckType("4", "模拟考核")));
        sections.add(new NormalProjectFilterAdapter.NormalProjectFilterSection(new NormalProjectCheckType("5", "其他")));

        // Three columns, so the five check-type chips take two rows under the title.
        normalProjectListFilterRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        View filterTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        projectCheckFilterEt = filterTitle.findViewById(R.id.projectCheckFilterEt);
        projectCheckFilterEt.setHint("关键字搜索");
        View filterTFoot = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);
        projectCheckStartTime = filterTFoot.findViewById(R.id.projectCheckStartTime);
        projectCheckEndTime = filterTFoot.findViewById(R.id.projectCheckEndTime);
        projectCheckEndTimeClear = filterTFoot.findViewById(R.id.projectCheckEndTimeClear);
        projectCheckStartTimeClear = filterTFoot.findViewById(R.id.projectCheckStartTimeClear);
        // Clearing the text fires the watcher below, which hides the clear icon again.
        projectCheckEndTimeClear.setOnClickListener(v -> projectCheckEndTime.setText(""));
        projectCheckStartTimeClear.setOnClickListener(v -> projectCheckStartTime.setText(""));
        // Each clear icon is shown only while its field has text; INVISIBLE keeps its space so the
        // layout does not shift.
        projectCheckStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // The start picker creates the shared dialog on first use and replaces the CalendarView
        // listener each time it opens, so the same view can serve as either the start or the end
        // picker.
        projectCheckStartTime.setOnClickListener(v -> {
            if (calendarDialog == null) {
                calendarView = new CalendarView(getTheContext());
                calendarDialog = new MaterialDialog.Builder(getTheContext()).customView(calendarView, false).build();
            }
            // CalendarView gives a 0-based month, so it is stored and shown plus one and padded to
            // two digits; month 2 and day 5 become "-03-05".
            calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                startYear = year;
                startMonth = month + 1;
                startDay = day;
                // 每次设置开始的时候则将结束时间置0
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                String selectTime = year +
                        "-" +
                        ((month + 1 < 10) ? "0" + (month + 1) : String.valueOf(month + 1))
                        +
                        "-" +
                        ((day < 10) ? ("0" + day) : String.valueOf(day));
                projectCheckStartTime.setText(selectTime);
                // Clears the end date so an end picked for an older start cannot stay before the
                // new start.
                projectCheckEndTime.setText("");
                calendarDialog.dismiss();
            });
            calendarDialog.show();
        });

        // The end date can only be picked after a start has been chosen, because the check below
        // compares it with the stored start parts.
        projectCheckEndTime.setOnClickListener(v -> {
            // 先判断时间是否选择好
            if (TextUtils.isEmpty(projectCheckStartTime.getText().toString())) {
                ToastUtils.showShort("请先选择开始时间");
            } else {
                if (calendarDialog == null) {
                    calendarView = new CalendarView(getTheContext());
                    calendarDialog = new MaterialDialog.Builder(getTheContext()).customView(calendarView, false).build();
                }
                calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    endYear = year;
                    endMonth = month + 1;
                    endDay = day;
                    // Accepts an end on the same day as the start or later: same year and month
                    // needs day >= start day, same year needs a later month, otherwise the year
                    // must be later. With a start on month 5 day 20, month 5 day 18 is rejected
                    // with a toast and the dialog stays open, while month 6 day 1 is accepted and
                    // the dialog closes.
                    if (endYear == startYear) {
                        if (endMonth == startMonth) {
                            if (endDay >= startDay) {
                                String selectTime = year +
                                        "-" +
                                        ((month + 1 < 10) ? "0" + (month + 1) : String.valueOf(month + 1))
                                        +
                                        "-" +
                                        ((day < 10) ? ("0" + day) : String.valueOf(day));
                                projectCheckEndTime.setText(selectTime);
                                calendarDialog.dismiss();
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        } else {
                            if (endMonth > startMonth) {
                                String selectTime = year +
                                        "-" +
                                        ((month + 1 < 10) ? "0" + (month + 1) : String.valueOf(month + 1))
                                        +
                                        "-" +
                                        ((day < 10) ? ("0" + day) : String.valueOf(day));
                                projectCheckEndTime.setText(selectTime);
                                calendarDialog.dismiss();
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        }
                    } else {
                        if (endYear > startYear) {
                            String selectTime = year +
                                    "-" +
                                    ((month + 1 < 10) ? "0" + (month + 1) : String.valueOf(month + 1))
                                    +
                                    "-" +
                                    ((day < 10) ? ("0" + day) : String.valueOf(day));
                            projectCheckEndTime.setText(selectTime);
                            calendarDialog.dismiss();
                        } else {
                            ToastUtils.showShort("结束时间至少与开始时间同一天");
                        }
                    }
                });
                calendarDialog.show();
            }
        });
        filterAdapter = new NormalProjectFilterAdapter(sections);
        filterAdapter.addHeaderView(filterTitle);
        filterAdapter.addFooterView(filterTFoot);
        normalProjectListFilterRv.setAdapter(filterAdapter);
    }

    /**
     * Handles the drawer's confirm and reset buttons, the filter toggle and the create button;
     * each drawer action first checks that initFilterData has built filterAdapter.
     */
    @OnClick({R.id.normalProjectListConfirm, R.id.normalProjectListCreateBt, R.id.normalProjectListFilter, R.id.normalProjectListReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.normalProjectListConfirm:// 确认
                if (filterAdapter != null) {
                    // Confirm copies the drawer inputs into the fields that getProjectData reads,
                    // then reloads from page 0.
                    startTime = projectCheckStartTime.getText().toString();
                    endTime = projectCheckEndTime.getText().toString();
                    // 开始和结束时间要么都选，要么都不选
                    if (!TextUtils.isEmpty(startTime)) {
                        if (TextUtils.isEmpty(endTime)) {
                            ToastUtils.showShort("请选择结束时间");
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(endTime)) {
                            ToastUtils.showShort("请选择开始时间");
                            return;
                        }
                    }
                    pageNum = 0;
                    keyWord = projectCheckFilterEt.getText().toString();
                    filterCheckType = filterAdapter.getFilterKey();
                    if (projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                        projectCheckDrawer.closeDrawer(Gravity.END);
                    }
                    // autoRefresh runs the refresh listener from initWidget, which resets the page
                    // and calls getProjectData with the new filter.
                    normalProjectListRefresh.autoRefresh();
                    adapter.setEnableLoadMore(false);
                }
                break;
            case R.id.normalProjectListCreateBt:// 创建项目
                // Creating is blocked while the list is loading.
                if (!isRefreshing) {
                    createProject();// 创建项目
                }
                break;
            case R.id.normalProjectListFilter:// 检查条件
                if (filterAdapter != null) {
                    if (isRefreshing) {
                        return;
                    } else {
                        if (projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                            projectCheckDrawer.closeDrawer(Gravity.END);
                        } else {
                            projectCheckDrawer.openDrawer(Gravity.END);
                        }
                    }
                }
                break;
            case R.id.normalProjectListReset:// 重置
                if (filterAdapter != null) {
                    // Reset only clears the inputs and the check-type choice; the list keeps the
                    // old filter until confirm is pressed.
                    projectCheckFilterEt.setText("");
                    projectCheckStartTime.setText("");
                    projectCheckEndTime.setText("");
                    filterAdapter.resetChecked();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void createProject() {
        if (createProjectDialog == null) {
            View createView = getLayoutInflater().inflate(R.layout.create_project_layout, null);
            createProjectType = createView.findViewById(R.id.createProjectType);
            createProjectSection = createView.findViewById(R.id.createProjectSection);
            createProjectCheckTypeRv = createView.findViewById(R.id.createProjectCheckTypeRv);
            createProjectSectionRv = createView.findViewById(R.id.createProjectSectionRv);
            createProjectRemark = createView.findViewById(R.id.createProjectRemark);
            createProjectName = createView.findViewById(R.id.createProjectName);
            createProjectCancel = createView.findViewById(R.id.createProjectCancel);
            createProjectConfirm = createView.findViewById(R.id.createProjectConfirm);
            createProjectCancel.setOnClickListener(v -> createProjectDialog.dismiss());
            // The default code "1" matches the "日常巡检" label set next to it.
            checkType = "1";
            createProjectType.setText("日常巡检");
            checkTypeAdapter = new CreateProjectCheckAdapter(getCheckTypeList());
            createProjectCheckTypeRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            createProjectCheckTypeRv.setAdapter(checkTypeAdapter);
            // Only beans with beanType 1 are check types; anything else leaves the current choice
            // unchanged.
            checkTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                checkTypeAdapter.setSelectPosition(position);
                RealSectionBean bean = checkTypeAdapter.getCheckedBean();
                if (bean != null && bean.getBeanType() == 1) {
                    checkType = bean.getCheckType();
                    createProjectType.setText(bean.getCheckName());
                    // 自动拼装项目名称
                    if (checkType.equals("5")) {
                        createProjectName.setText("");
                    } else {
                        if (!TextUtils.isEmpty(realSectionId)) {// 有真实标段的时候
                            // The auto name has the form section name, "-", the current MMdd date,
                            // "-", check-type name; it is built only after a section is known.
                            createProjectName.setText(createProjectSection.getText().toString() + "-" + DateUtil.getCurrentTime("MMdd") + "-" + bean.getCheckName());
                        }
                    }
                }
            });
            // Starts empty and is filled by getRealSection; beans with beanType 0 are sections.
            sectionAdapter = new CreateProjectCheckAdapter();
            createProjectSectionRv.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
            createProjectSectionRv.setAdapter(sectionAdapter);
            sectionAdapter.setOnItemClickListener((adapter, view, position) -> {
                sectionAdapter.setSelectPosition(position);
                RealSectionBean bean = sectionAdapter.getCheckedBean();
                if (bean != null && bean.getBeanType() == 0) {
                    realSectionId = bean.getRealSectionId();
                    createProjectSection.setText(bean.getRealSectionName());
                    // The name is cleared for type "5" and rebuilt for any other type, so the
                    // user's edited name is overwritten when a section is tapped.
                    if (checkType.equals("5")) {
                        createProjectName.setText("");
                    } else {
                        createProjectName.setText(bean.getRealSectionName() + "-" + DateUtil.getCurrentTime("MMdd") + "-" + createProjectType.getText().toString());
                    }
                }
            });
            // First section load; the check at the bottom of this method tries again on later
            // opens if this load left the list empty.
            getRealSection();
            createProjectConfirm.setOnClickListener(v -> {
                if (TextUtils.isEmpty(checkType)) {
                    ToastUtils.showShort("请选择检查类型");
                } else {
                    if (TextUtils.isEmpty(realSectionId)) {
                        ToastUtils.showShort("请选择标段");
                    } else {
                        if (TextUtils.isEmpty(createProjectName.getText().toString())) {
                            ToastUtils.showShort("请填写项目名称");
                        } else {
                            showDialog();
                            CreateProjectAdapter.CreateProjectBean createProjectBean = new CreateProjectAdapter.CreateProjectBean();
                            createProjectBean.setProjectName(createProjectName.getText().toString());
                            createProjectBean.setOrgId(SPDao.getOrgId());
                            createProjectBean.setCompanyId(SPDao.getCompanyId());
                            createProjectBean.setAssessType(SPDao.getAssessType());
                            createProjectBean.setBuildingType(SPDao.getBuildingType());
                            createProjectBean.setSpecialType(SPDao.getSpecialType());
                            createProjectBean.setRealSectionId(realSectionId);
                            // The project id is made on the client as "SELF" plus a UUID string.
                            createProjectBean.setProjectId("SELF" + StringUtils.getUUIDStr());
                            createProjectBean.setCreateUser(SPDao.getUserId());
                            createProjectBean.setRemark(createProjectRemark.getText().toString());
                            createProjectBean.setCheckType(checkType);
                            ApiTask.createProject(createProjectBean).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean>() {
                                @Override
                                public void doOnComplete(boolean isError) {
                                    dismissDialog();
                                }

                                @Override
                                public void doOnNext(CommonBean commonBean) {
                                    // On success the dialog is closed, other listeners are told
                                    // through EventBus, and the list reloads from page 0 with
                                    // load-more off until the new data arrives.
                                    createProjectDialog.dismiss();
                                    EventBus.getDefault().post(new EventBean.CreateProject());
                                    normalProjectListRefresh.autoRefresh();
                                    adapter.setEnableLoadMore(false);
                                }

                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }
                            });
                        }
                    }
                }
            });
            // The dialog cannot be dismissed by back or an outside tap; only Cancel or a
            // successful create closes it.
            createProjectDialog = new MaterialDialog.Builder(getTheContext()).customView(createView, false).cancelable(false).canceledOnTouchOutside(false).build();
        }
        // 标段未加载成功时重新获取
        if (sectionAdapter.getData().size() == 0) {
            getRealSection();
        }
        createProjectDialog.show();
    }

    /**
     * Requests one page with the current pageNum and the filter fields saved on the last confirm.
     * On any failure, or when page 0 comes back empty, it falls back to locally stored projects
     * for the same page. Every path that shows data on page 0 finishes the refresh and turns
     * load-more on again.
     */
    private void getProjectData() {
        ApiTask.getProjectListWithPage(pageNum, SPDao.getOrgId(), keyWord, SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(),
                startTime, endTime, "1", filterCheckType).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<ProjectInfoBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                // On request failure, locally stored projects for the same page are shown instead.
                if (isError) {// 在已经存在有效数据的情况下 需要转换为离线模式
                    List<Project> sqlProjects = ProjectOperateUtil.getSelfCheckOffSetProjectWithUserId(pageNum);
                    isRefreshing = false;
                    if (sqlProjects != null && sqlProjects.size() > 0) {
                        // Page 0 replaces the list and turns load-more on; later pages are added
                        // to the end.
                        if (pageNum == 0) {
                            normalProjectListRefresh.finishRefresh();
                            adapter.setEnableLoadMore(true);
                            adapter.setNewData(sqlProjects);
                        } else {
                            adapter.loadMoreComplete();
                            adapter.addData(sqlProjects);
                        }
                    } else {
                        // With no local data either, a later page ends load-more, while page 0
                        // shows the error view.
                        if (pageNum > 0) {
                            if (adapter != null) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            if (adapter != null) {
                                normalProjectListRefresh.finishRefresh();
                                adapter.setEmptyView(R.layout.error_view_layout);
                            }
                        }
                    }
                }
            }

            @Override
            public void doOnNext(CommonBean<List<ProjectInfoBean>> listCommonBean) {
                // Converting the response and reading the local database run on the io scheduler,
                // and the result is handled on the main thread.
                Observable.create(new ObservableOnSubscribe<List<Project>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Project>> e) throws Exception {
                        // The first argument tells copyProject whether this is the first page.
                        e.onNext(ProjectOperateUtil.copyProject(pageNum == 0, "1", 0, listCommonBean.getData()));
                    }
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Project>>() {
                    @Override
                    public void accept(List<Project> projects) throws Exception {
                        isRefreshing = false;
                        if (projects != null && projects.size() > 0) {
                            // A project is marked for upload if it has measure results that have a
                            // value and are not uploaded; if it has none, it is marked when it has
                            // valid images that are not uploaded or still need upload. Both
                            // queries use section "0" and the current user.
                            for (Project project : projects) {
                                if (project != null && project.getId() != -1) {
                                    List<MeasureResult> measureResults = DataSupport.where("projectId = ? and sectionId = ? and userId = ? and resultValue != ? and hasUploaded = ?", project.getProjectId(), "0", SPDao.getUserId(), "", "0").find(MeasureResult.class);
                                    if (measureResults != null && measureResults.size() > 0) {
                                        project.setNeedUpload(1);
                                        continue;
                                    } else {
                                        List<DBImage> dbImages = DataSupport.where("projectId = ? and sectionId = ? and userId = ? and isValid = ? and (isUploaded = ? or needUpload = ?)", project.getProjectId(), "0", SPDao.getUserId(), "1", "0", "1").find(DBImage.class);
                                        if (dbImages != null && dbImages.size() > 0) {
                                            project.setNeedUpload(1);
                                            continue;
                                        }
                                    }
                                }
                            }
                            if (pageNum == 0) {
                                normalProjectListRefresh.finishRefresh();
                                adapter.setEnableLoadMore(true);
                                adapter.setNewData(projects);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.addData(projects);
                            }
                        } else {
                            if (pageNum > 0) {
                                if (adapter != null) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {// 在已经存在有效数据的情况下 需要转换为离线模式
                                // An empty first page from the server falls back to local projects
                                // in the same way as a failed request.
                                List<Project> sqlProjects = ProjectOperateUtil.getSelfCheckOffSetProjectWithUserId(pageNum);
                                if (sqlProjects != null && sqlProjects.size() > 0) {
                                    if (pageNum == 0) {
                                        normalProjectListRefresh.finishRefresh();
                                        adapter.setEnableLoadMore(true);
                                        adapter.setNewData(sqlProjects);
                                    } else {
                                        adapter.loadMoreComplete();
                                        adapter.addData(sqlProjects);
                                    }
                                } else {
                                    if (adapter != null) {
                                        normalProjectListRefresh.finishRefresh();
                                        adapter.setEmptyView(R.layout.error_view_layout);
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the conversion or the database reads throw, the same local fallback
                        // is used as for a failed request.
                        throwable.printStackTrace();
                        List<Project> sqlProjects = ProjectOperateUtil.getSelfCheckOffSetProjectWithUserId(pageNum);
                        isRefreshing = false;
                        // 加载数据错误，在离线数据情况下可以作为正常数据展示
                        if (sqlProjects != null && sqlProjects.size() > 0) {
                            if (pageNum == 0) {
                                normalProjectListRefresh.finishRefresh();
                                adapter.setEnableLoadMore(true);
                                adapter.setNewData(sqlProjects);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.addData(sqlProjects);
                            }
                        } else {
                            if (pageNum > 0) {
                                if (adapter != null) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                if (adapter != null) {
                                    normalProjectListRefresh.finishRefresh();
                                    adapter.setEmptyView(R.layout.error_view_layout);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Check types for the create dialog, using the same codes and labels as the filter drawer.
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
     * Loads the real sections into the create dialog and preselects the first one, setting
     * realSectionId, the section label and an auto name. It runs from createProject after the
     * dialog views are found, and each time it succeeds it overwrites the current section choice.
     */
    private void getRealSection() {
        ApiTask.getRealSection().compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<RealSectionBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void doOnNext(CommonBean<List<RealSectionBean>> listCommonBean) {
                // A null or empty result leaves sectionAdapter empty, so the next createProject
                // call asks again.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    sectionAdapter.setNewData(listCommonBean.getData());
                    RealSectionBean sectionBean = listCommonBean.getData().get(0);
                    if (sectionBean != null) {
                        realSectionId = sectionBean.getRealSectionId();
                        createProjectSection.setText(sectionBean.getRealSectionName());
                        // The name uses the type label shown at that moment, so it matches the
                        // type the user has picked so far.
                        createProjectName.setText(sectionBean.getRealSectionName() + "-" + DateUtil.getCurrentTime("MMdd") + "-" + createProjectType.getText().toString());
                    }
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }
}
