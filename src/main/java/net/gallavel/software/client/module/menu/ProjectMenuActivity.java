/*
 * Loads one project row from the local LitePal database and shows its action menu with a summary
 * of scores, notes and teams below it. initBefore finds the project, writes its settings into
 * SPDao and creates the presenter. initWidget builds the menu and asks for camera and storage
 * permissions. Once these are granted, the presenter creates the local folder and loads sections
 * into setSectionData, which picks or asks for a section before presenter.initActivityData feeds
 * setActivityData. The section id in SPDao, selectSectionName and the two survey beans are shared
 * by the menu clicks, the section dialog and the detail rendering.
 */
package net.gallavel.software.client.module.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProjectMenuAdapter;
import net.gallavel.software.client.adapter.ProjectMenuFlagAdapter;
import net.gallavel.software.client.adapter.ProjectMenuSurveyAdapter;
import net.gallavel.software.client.adapter.ProjectMenuUnitAdapter;
import net.gallavel.software.client.adapter.SectionSelectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.drawing.ImportDrawingActivity;
import net.gallavel.software.client.module.home.HistoryLiveActivity;
import net.gallavel.software.client.module.image.ImageCheckActivity;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.model.bean.ProjectBaseSurveyBean;
import net.gallavel.software.client.module.model.bean.ProjectSectionScoreBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.db.Section;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.module.office.OfficeCheckActivity;
import net.gallavel.software.client.module.profile.QRActivity;
import net.gallavel.software.client.module.statistics.SectionStatisticsActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Acts as the view for ProjectMenuPresenter. The presenter calls setSectionData, setActivityData
 * and setErrorView. This class assigns the presenter only in initBefore, and only when the project
 * row is found; initWidget checks it before doing any setup.
 */
public class ProjectMenuActivity extends Activity<ProjectMenuPresenter> implements ProjectMenuContract.ProjectMenuView {

    @BindView(R.id.project_menu_bar)
    Toolbar projectMenuBar;
    @BindView(R.id.project_menu_title)
    TextView projectMenuTitle;
    @BindView(R.id.projectMenuQR)
    ImageView projectMenuQR;
    @BindView(R.id.project_menu_rv)
    RecyclerView projectMenuRv;
    @BindView(R.id.projectMenuDetailRv)
    RecyclerView projectMenuDetailRv;
    @BindView(R.id.projectAssessNumDesc)
    TextView projectAssessNumDesc;
    /**
     * These four views are not bound by ButterKnife. initSectionDialog fills them from the
     * inflated dialog layout, so they stay null unless a project has more than one section.
     */
    Button sectionSelectLayoutCancel;
    Button sectionSelectLayoutConfirm;
    TextView sectionSelectTitle;
    RecyclerView sectionSelectLayoutRV;

    public static final int EXTRACT_REQUEST = 88;
    public static final int EXTRACT_RESULT = 99;

    /**
     * Set only when the presenter reports more than one section; SectionSelectAdapter is built
     * from it.
     */
    private List<Section> sections;
    private Project project;
    /**
     * Name of the section in use. It is passed to the data analysis and document screens and to
     * the summary header. It stays null when the presenter returns no sections.
     */
    private String selectSectionName;
    /**
     * Section id from the intent. initSectionDialog reads it only to preselect a section without
     * showing the dialog.
     */
    private String sectionId;
    private String remark;
    private ProjectMenuAdapter menuAdapter;
    private ProjectMenuSurveyAdapter surveyAdapter;
    private MaterialDialog sectionDialog;
    private SectionSelectAdapter sectionAdapter;
    /**
     * Read from the intent with a default of true. Neither start method sets it, so it is true
     * unless a caller adds the extra. It is passed on to ImpressionActivity.
     */
    private boolean canAdd;
    /**
     * setSurveyData resets both beans to null before each reload, and the two network callbacks
     * fill them. setDetailsData renders whichever of the two is non-null.
     */
    private ProjectBaseSurveyBean baseSurveyBean;
    private ProjectSectionScoreBean sectionScoreBean;
    /**
     * PERMISSION_REQUEST tags the runtime permission request. PERMISSION_SETTING is the request
     * code of the settings dialog, whose result comes back through onActivityResult.
     */
    private final int PERMISSION_REQUEST = 100;
    private final int PERMISSION_SETTING = 200;

    /**
     * 是否是多标段
     */
    private boolean multiSection = false;

    /**
     * Passes the project and section ids as extras; the canAdd extra is left out, so it defaults
     * to true.
     */
    public static void startMenu(Context context, String projectId, String sectionId) {
        Intent intent = new Intent(context, ProjectMenuActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);
    }

    /**
     * Same extras as startMenu. NEW_TASK lets a context that is not an activity start the screen,
     * and CLEAR_TOP removes activities stacked above an existing instance in the task.
     */
    public static void startPushMenu(Context context, String projectId, String sectionId) {
        Intent intent = new Intent(context, ProjectMenuActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("sectionId", sectionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_project_menu;
    }

    /**
     * Clears TemplateData lists and the project values in SPDao first, so nothing from a project
     * opened earlier is left behind. It then loads the project for the current user and copies its
     * id, section, check flags and remark into SPDao and fields. If there is no intent or no
     * matching row, project stays null and presenter is not assigned here.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        TemplateData.getInstance().clearAllList();
        SPDao.clearProjectParams();
        if (getIntent() != null) {
            String projectId = getIntent().getStringExtra("projectId");
            sectionId = getIntent().getStringExtra("sectionId");
            canAdd = getIntent().getBooleanExtra("canAdd", true);
            // The where clause matches on both user id and project id. When more than one row
            // matches, the first is used.
            List<Project> projects = DataSupport.where("userId = ? and projectId = ?", SPDao.getUserId(), projectId).find(Project.class);
            if (projects != null && projects.size() > 0) {
                project = projects.get(0);
                if (project != null) {
                    remark = project.getRemark();
                    SPDao.setProjectId(project.getProjectId());
                    SPDao.setRealSectionId(project.getRealSectionId());
                    SPDao.setSelfCheck(project.getSelfCheck());
                    SPDao.setOneHousehold(project.getIsOneHouse());
                    presenter = new ProjectMenuPresenter(project);
                    presenter.attachView(this);
                }
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        projectMenuBar.setNavigationOnClickListener(v -> finish());
        // Without a presenter, which means the project was not found, the screen keeps only its
        // toolbar: no title, menu or permission request.
        if (presenter != null) {
            projectMenuTitle.setText(project.getProjectName());
            menuAdapter = new ProjectMenuAdapter();
            menuAdapter.bindToRecyclerView(projectMenuRv);
            //自检和非自检，规则显示不同
            if (SPDao.getSelfCheck().equals("0")) {
                // A selfCheck value of "0" gives a four-column grid; any other value gives three.
                // The same test decides below which set of menu actions the tags map to.
                projectMenuRv.setLayoutManager(new GridLayoutManager(getTheContext(), 4));
            } else {
                projectMenuRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            }

            projectMenuRv.setAdapter(menuAdapter);
            // Each menu item is a map with integer "tag" and "type" keys. The meaning of a tag
            // depends on SPDao.getSelfCheck(). For "0", tag 5 and otherwise tag 4 both open the
            // document screen. Clicks while the list is empty, or on a null item, do nothing.
            menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (menuAdapter.getData().size() > 0) {
                    Map<String, Integer> clickMap = (Map<String, Integer>) menuAdapter.getItem(position);
                    if (clickMap != null) {
                        // Returns early when AntiShakeUtil.isInvalidClick flags the view, which
                        // keeps one tap from opening two screens.
                        if (AntiShakeUtil.isInvalidClick(view)) return;
                        if (SPDao.getSelfCheck().equals("0")) {
                            switch (clickMap.get("tag")) {
                                case 0://测量
                                    switch (clickMap.get("type")) {
                                        case 1:
                                            // The last argument joins templateId, assessType,
                                            // buildingType and specialType with semicolons. For
                                            // example, template 12, assess type 1, building type 2
                                            // and special type 0 give "12;1;2;0".
                                            HtmlCacheUtils.getInstance().startCacheHtml(ProjectMenuActivity.this, "thirdMeasure", SPDao.getProjectMeasureVersion(), project.getTemplateId() + ";" + project.getAssessType() + ";" + project.getBuildingType() + ";" + project.getSpecialType());
                                            break;
                                    }
                                    break;
                                case 1://数据分析
                                    // selectSectionName is still null here when the project has no
                                    // sections.
                                    HtmlCacheUtils.getInstance().startCacheHtml(ProjectMenuActivity.this, "thirdProjDataAnalysis", SPDao.getProjectDataAnalysisVersion(), selectSectionName);
                                    break;
                                case 2://检查
                                    ImageCheckActivity.start(getTheContext(), "1");
                                    break;
                                case 3://历史
                                    // Passes the section id held in SPDao. setSectionData sets it
                                    // to "0" when the project has no sections.
                                    HistoryLiveActivity.start(getTheContext(), SPDao.getSectionId());
                                    break;
                                case 4:
                                    ActivityUtils.startActivity(StandardProcessActivity.class);
                                    break;
                                case 5://文档
                                    OfficeCheckActivity.start(getTheContext(), project.getId(), selectSectionName);
                                    break;
                                default:
                            }
                        } else {
                            switch (clickMap.get("tag")) {
                                case 0://测量
                                    switch (clickMap.get("type")) {
                                        case 1:
                                            // Passes the project's version and partition values
                                            // through to PartListActivity unchanged.
                                            PartListActivity.startMultiMeasure(getTheContext(), project.getIsNewVersion(), project.getIsMorePartition());
                                            break;
                                        default:
                                    }
                                    break;
                                case 1://印象图
                                    ImpressionActivity.start(getTheContext(), canAdd);
                                    break;
                                case 2://统计
                                    // Opens statistics with four empty strings and only the
                                    // project name filled in.
                                    SectionStatisticsActivity.start(getTheContext(), "", "", "", "", project.getProjectName());
                                    break;
                                case 3://图纸
                                    ActivityUtils.startActivity(ImportDrawingActivity.class);
                                    break;
                                case 4://文档
                                    OfficeCheckActivity.start(getTheContext(), project.getId(), selectSectionName);
                                    break;
                                default:
                            }
                        }
                    }
                }
            });
            // Asks for camera and storage permissions together. If all are granted and external
            // storage is present, the presenter creates the project folder and loads the sections.
            // Without storage, nothing further runs and the menu stays empty. If any permission is
            // denied, the settings dialog opens with PERMISSION_SETTING, and the result returns to
            // onActivityResult.
            AndPermission.with(this)
                    .requestCode(PERMISSION_REQUEST)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((requestCode, rationale) ->
                            AndPermission.rationaleDialog(ProjectMenuActivity.this, rationale).show()
                    )
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (requestCode == PERMISSION_REQUEST) {
                                if (FileUtils.isExitsSdcard()) {
                                    presenter.createLocalFileDir(project.getProjectId());
                                    presenter.initSectionList();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            if (requestCode == PERMISSION_REQUEST) {
                                AndPermission.defaultSettingDialog(ProjectMenuActivity.this, PERMISSION_SETTING).show();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * After the user comes back from the system settings, the permissions are checked again and
     * the success path from initWidget runs a second time. If any of them is still denied, nothing
     * loads. Other request codes are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_SETTING:
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (FileUtils.isExitsSdcard()) {
                        presenter.createLocalFileDir(project.getProjectId());
                        presenter.initSectionList();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Handles three cases. With more than one section, it stores the list, sets multiSection and
     * lets the dialog choose. With exactly one, it uses that section directly, and a selfCheck of
     * "1" swaps the title for the real section name. With none, it stores "0" as the section id.
     * In the last two cases the menu data is requested at once; in the first, only once a section
     * is chosen.
     */
    @Override
    public void setSectionData(List<Section> sections) {
        if (sections != null && sections.size() > 0) {
            if (sections.size() > 1) {
                this.sections = sections;
                multiSection = true;
                initSectionDialog();
            } else {
                selectSectionName = sections.get(0).getSectionName();
                SPDao.setSectionId(sections.get(0).getSectionId());
                if (SPDao.getSelfCheck().equals("1")) {
                    projectMenuTitle.setText(project.getRealSectionName());
                }
                presenter.initActivityData();
            }
        } else {
            SPDao.setSectionId("0");
            presenter.initActivityData();
        }
    }

    /**
     * Starts the drawing download first when SPDao.getOneHouseHold() returns 1. It then fills the
     * menu. For a selfCheck of "1" it adds a foldable remark footer and refreshes the count of
     * items waiting for upload. For other values it loads the score and survey summary.
     */
    @Override
    public void setActivityData(List<Map<String, Integer>> maps) {
        if (SPDao.getOneHouseHold() == 1) {
            downloadDrawing();
        }
        if (menuAdapter != null) {
            menuAdapter.setNewData(maps);
            //如果是自检项目，加入备注
            if (project.getSelfCheck().equals("1")) {
                View remarkView = getLayoutInflater().inflate(R.layout.project_summary_item, null);
                TextView remarkViewTitle = remarkView.findViewById(R.id.projectMenuFooterTitle);
                remarkViewTitle.setText("备注");
                TextView remarkText = remarkView.findViewById(R.id.projectSummary);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size here. Every foldable header in this class does the same.
                Drawable defaultDraw = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                defaultDraw.setBounds(0, 0, defaultDraw.getMinimumWidth(), defaultDraw.getMinimumHeight());
                remarkViewTitle.setCompoundDrawables(null, null, defaultDraw, null);
                remarkText.setVisibility(View.VISIBLE);
                // Toggles the remark. A hidden text is shown with the up arrow, and a visible one
                // is hidden with the down arrow. The image progress, focus list, check scope and
                // unit footers use the same toggle.
                remarkViewTitle.setOnClickListener(v -> {
                    if (remarkText.getVisibility() == View.GONE) {
                        Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        remarkViewTitle.setCompoundDrawables(null, null, drawable, null);
                        remarkText.setVisibility(View.VISIBLE);
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        remarkViewTitle.setCompoundDrawables(null, null, drawable, null);
                        remarkText.setVisibility(View.GONE);
                    }
                });
                // An empty or null remark shows the fixed placeholder text instead of a blank
                // line.
                if (!TextUtils.isEmpty(remark)) {
                    remarkText.setText(remark);
                } else {
                    remarkText.setText("无");
                }
                menuAdapter.addFooterView(remarkView);
                // The footer shows only for a selfCheck of "1", so the upload count is refreshed
                // only on that path.
                initNeedUploadImage();
            } else {
                //展示项目概况
                setSurveyData();
            }
        }
    }

    /**
     * 展示项目详细列表
     */
    private void setSurveyData() {
        // The adapter, click listener and layout manager are created on the first call only. Later
        // calls, such as after a section switch in the dialog, reuse them and only reset the
        // content.
        if (surveyAdapter == null) {
            surveyAdapter = new ProjectMenuSurveyAdapter(null);
            projectMenuDetailRv.setAdapter(surveyAdapter);
            surveyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.projectSurveyName:
                        //只有多标段才能切换
                        if (sectionDialog != null) {
                            sectionDialog.show();
                        }
                        break;
                    default:
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(getTheContext(), 2);
            // Uses two columns. Items of type 1, the category scores, take one cell each, so they
            // sit two per row. The header (type 0), team (type 2) and empty marker (type 3) take
            // the full row. Positions past the data, which are the footer views, also take two.
            // With item types 0,1,1,1,1, position 0 fills a row, positions 1 to 4 form two pairs,
            // and position 5, the first footer, fills a row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //item_type 为 1 占一格，其余占两格
                    return surveyAdapter.getData().size() > 0 && position < surveyAdapter.getData().size() && surveyAdapter.getData().get(position).getItemType() == 1 ? 1 : 2;
                }
            });
            projectMenuDetailRv.setLayoutManager(layoutManager);
        }
        // Clears the items, the footers and both beans before fetching, so nothing from the
        // previous section stays visible. Nulling baseSurveyBean also makes the score callback
        // fetch the base survey again.
        surveyAdapter.setNewData(null);
        surveyAdapter.removeAllFooterView();
        baseSurveyBean = null;
        sectionScoreBean = null;
        //获取项目得分
        getProjectSectionScore();

    }

    /**
     * 根据section获取项目得分
     */
    private void getProjectSectionScore() {
        // Calls the two requests in a fixed order: the section score first, then the base survey
        // from its callback. The base survey is fetched both on success and when doOnComplete
        // reports an error, so a failed score call still leads to a rendered summary.
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        ApiTask.getProjectSectionScore(SPDao.getProjectId(), SPDao.getSectionId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ProjectSectionScoreBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectSectionScoreBean> projectSectionScoreBeanCommonBean) {
                        // A response without data leaves sectionScoreBean null, and setDetailsData
                        // then skips the score parts.
                        if (projectSectionScoreBeanCommonBean.getData() != null) {
                            sectionScoreBean = projectSectionScoreBeanCommonBean.getData();
                        }
                        if (baseSurveyBean == null) {
                            getProjectBaseSurvey();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        //出错时也继续获取下一个接口数据
                        if (isError) {
                            if (baseSurveyBean == null) {
                                getProjectBaseSurvey();
                            }
                        }
                    }
                });
    }

    /**
     * 获取项目基础信息
     */
    private void getProjectBaseSurvey() {
        // Rendering is started from here and not from the score callback. When this request fails,
        // doOnComplete renders with the score data alone, or with only the header when both
        // failed.
        ApiTask.getProjectBaseSurvey(SPDao.getProjectId(), SPDao.getSectionId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ProjectBaseSurveyBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectBaseSurveyBean> projectBaseSurveyBeanCommonBean) {
                        if (projectBaseSurveyBeanCommonBean.getData() != null) {
                            baseSurveyBean = projectBaseSurveyBeanCommonBean.getData();
                        }
                        // The details render with whatever data arrived. Without base survey
                        // data, setDetailsData leaves out the team parts.
                        setDetailsData();
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            setDetailsData();
                        }
                    }
                });
    }

    /**
     * 设置项目详情数据
     */
    private void setDetailsData() {
        // Rebuilds the summary from the two beans. It always adds a header item with the section
        // name, total score and multiSection flag. Score data adds category items plus footers for
        // image progress, focus items and check scope. Base survey data adds the team item and a
        // unit footer. Footers are added in that order, so they appear in that order below the
        // items.
        List<ProjectMenuSurveyAdapter.ProjectSurveyItem> surveyItems = new ArrayList<>();
        /*
         * 总分
         */
        String sectionScoreStr = "/";
        if (sectionScoreBean != null && !TextUtils.isEmpty(sectionScoreBean.getSumScore())) {
            // A total of exactly "/" is passed through without formatting and without the score
            // suffix.
            if (sectionScoreBean.getSumScore().equals("/")) {
                sectionScoreStr = sectionScoreBean.getSumScore();
            } else {
                try {
                    // Scores arrive as fractions and are shown as percentages. The product is
                    // rounded to two places and parsed back, so Float.toString drops trailing
                    // zeros, and then the suffix is added. For example "0.8567" gives "85.67" and
                    // so "85.67分", and "0.8" gives "80.00" and so "80.0分". "0" formats as ".00"
                    // because the pattern has no integer digit, which still parses to "0.0分".
                    // DecimalFormat rounds half-even by default. It formats with a point in any
                    // locale, so the text parses back.
                    sectionScoreStr = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(sectionScoreBean.getSumScore()) * 100)) + "分";
                } catch (NumberFormatException e) {
                    // A total that is not a number is only logged, and the header shows "/".
                    LogUtils.e("数字类型转换异常");
                    sectionScoreStr = "/";
                }
            }
        }
        surveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(ProjectMenuSurveyAdapter.ProjectSurveyBean.getProject(selectSectionName, sectionScoreStr, multiSection), 0));
        /*
         * 评估个数和形象进度
         */
        if (sectionScoreBean != null) {
            // Fills the description TextView outside the list with the message from the score
            // response.
            projectAssessNumDesc.setText(sectionScoreBean.getMsg());
            View imageProgressView = getLayoutInflater().inflate(R.layout.project_summary_item, null);
            TextView imageProgressTitle = imageProgressView.findViewById(R.id.projectMenuFooterTitle);
            imageProgressTitle.setText("形象进度");
            TextView imageProgressText = imageProgressView.findViewById(R.id.projectSummary);
            Drawable defaultDraw = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
            defaultDraw.setBounds(0, 0, defaultDraw.getMinimumWidth(), defaultDraw.getMinimumHeight());
            imageProgressTitle.setCompoundDrawables(null, null, defaultDraw, null);
            imageProgressText.setVisibility(View.VISIBLE);
            imageProgressTitle.setOnClickListener(v -> {
                if (imageProgressText.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    imageProgressTitle.setCompoundDrawables(null, null, drawable, null);
                    imageProgressText.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    imageProgressTitle.setCompoundDrawables(null, null, drawable, null);
                    imageProgressText.setVisibility(View.GONE);
                }
            });
            // Shows the placeholder text when the image progress is empty or null.
            if (!TextUtils.isEmpty(sectionScoreBean.getImageProgress())) {
                imageProgressText.setText(sectionScoreBean.getImageProgress());
            } else {
                imageProgressText.setText("无");
            }
            surveyAdapter.addFooterView(imageProgressView);
            /*
             * 得分
             */
            if (sectionScoreBean.getScoreAndScoreName() != null && sectionScoreBean.getScoreAndScoreName().size() > 0) {
                //为了使最后一个判项布局被充满
                if (sectionScoreBean.getScoreAndScoreName() != null && sectionScoreBean.getScoreAndScoreName().size() > 0 && ((sectionScoreBean.getScoreAndScoreName().size() % 2) == 1)) {
                    sectionScoreBean.getScoreAndScoreName().add(null);
                }
                for (ProjectSectionScoreBean.CategoryScore score : sectionScoreBean.getScoreAndScoreName()) {
                    if (score != null) {
                        String scoreStr;
                        // Each category score is formatted like the total. "/" passes through
                        // unchanged, and "0.5" becomes 50.00, then 50.0, and is shown as "50.0分".
                        // A value that does not parse shows a toast here instead of a log, and
                        // then "/".
                        if (score.getScore().equals("/")) {
                            scoreStr = score.getScore();
                        } else {
                            try {
                                scoreStr = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score.getScore()) * 100)) + "分";
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort("数字类型转换异常");
                                scoreStr = "/";
                            }
                        }
                        surveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(ProjectMenuSurveyAdapter.ProjectSurveyBean.getCategoryBean(score.getScoreName(), scoreStr), 1));
                    } else {
                        surveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(null, 1));
                    }
                }
            } else {
                // With no category scores, one type-3 item with null data fills the whole row in
                // their place.
                surveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(null, 3));
            }
            // The focus-items footer lists the score bean's content with ProjectMenuFlagAdapter.
            // An empty list shows the shared empty layout instead.
            View magnitudeView = getLayoutInflater().inflate(R.layout.project_menu_unit_layout, null);
            TextView projectSummaryFooterTitle = magnitudeView.findViewById(R.id.projectMenuUnitTitle);
            projectSummaryFooterTitle.setText("重点关注事项");
            RecyclerView projectSummary = magnitudeView.findViewById(R.id.projectMenuUnitRv);
            ProjectMenuFlagAdapter summaryAdapter = new ProjectMenuFlagAdapter();
            summaryAdapter.bindToRecyclerView(projectSummary);
            projectSummary.setLayoutManager(new LinearLayoutManager(getTheContext()));
            projectSummary.setAdapter(summaryAdapter);
            Drawable summaryDefaultDrawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
            summaryDefaultDrawable.setBounds(0, 0, summaryDefaultDrawable.getMinimumWidth(), summaryDefaultDrawable.getMinimumHeight());
            projectSummaryFooterTitle.setCompoundDrawables(null, null, summaryDefaultDrawable, null);
            projectSummary.setVisibility(View.VISIBLE);
            projectSummaryFooterTitle.setOnClickListener(v -> {
                if (projectSummary.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectSummaryFooterTitle.setCompoundDrawables(null, null, drawable, null);
                    projectSummary.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectSummaryFooterTitle.setCompoundDrawables(null, null, drawable, null);
                    projectSummary.setVisibility(View.GONE);
                }
            });
            if (sectionScoreBean.getContent() != null && sectionScoreBean.getContent().size() > 0) {
                summaryAdapter.setNewData(sectionScoreBean.getContent());
            } else {
                summaryAdapter.setEmptyView(R.layout.null_text_layout);
            }
            surveyAdapter.addFooterView(magnitudeView);
            // The check-scope footer is built the same way, from the measuring info of the score
            // bean.
            View projectMeasureView = getLayoutInflater().inflate(R.layout.project_menu_unit_layout, null);
            TextView projectMeasureFooterTitle = projectMeasureView.findViewById(R.id.projectMenuUnitTitle);
            RecyclerView projectMeasure = projectMeasureView.findViewById(R.id.projectMenuUnitRv);
            projectMeasureFooterTitle.setText("检查范围");
            ProjectMenuFlagAdapter measureAdapter = new ProjectMenuFlagAdapter();
            measureAdapter.bindToRecyclerView(projectMeasure);
            projectMeasure.setLayoutManager(new LinearLayoutManager(getTheContext()));
            projectMeasure.setAdapter(measureAdapter);
            Drawable measureDrawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
            measureDrawable.setBounds(0, 0, measureDrawable.getMinimumWidth(), measureDrawable.getMinimumHeight());
            projectMeasureFooterTitle.setCompoundDrawables(null, null, measureDrawable, null);
            projectMeasure.setVisibility(View.VISIBLE);
            projectMeasureFooterTitle.setOnClickListener(v -> {
                if (projectMeasure.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectMeasureFooterTitle.setCompoundDrawables(null, null, drawable, null);
                    projectMeasure.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectMeasureFooterTitle.setCompoundDrawables(null, null, drawable, null);
                    projectMeasure.setVisibility(View.GONE);
                }
            });
            if (sectionScoreBean.getMeasuringInfo() != null && sectionScoreBean.getMeasuringInfo().size() > 0) {
                measureAdapter.setNewData(sectionScoreBean.getMeasuringInfo());
            } else {
                measureAdapter.setEmptyView(R.layout.null_text_layout);
            }
            surveyAdapter.addFooterView(projectMeasureView);
        }
        //评估组
        if (baseSurveyBean != null) {
            // The team item puts label prefixes before the leader name and the assessment time. As
            // type 2, it spans both columns.
            surveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(ProjectMenuSurveyAdapter.ProjectSurveyBean.geTeamBean("评估组长:" + baseSurveyBean.getProjLeaderName(), "评估时间:" + baseSurveyBean.getAssessTime()), 2));
            View menuUnitView = getLayoutInflater().inflate(R.layout.project_menu_unit_layout, null);
            TextView projectMenuUnitTitle = menuUnitView.findViewById(R.id.projectMenuUnitTitle);
            RecyclerView projectMenuUnitRv = menuUnitView.findViewById(R.id.projectMenuUnitRv);
            ProjectMenuUnitAdapter unitAdapter = new ProjectMenuUnitAdapter();
            unitAdapter.bindToRecyclerView(projectMenuUnitRv);
            projectMenuUnitRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            projectMenuUnitRv.setAdapter(unitAdapter);
            Drawable menuUnitDrawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
            menuUnitDrawable.setBounds(0, 0, menuUnitDrawable.getMinimumWidth(), menuUnitDrawable.getMinimumHeight());
            projectMenuUnitTitle.setCompoundDrawables(null, null, menuUnitDrawable, null);
            projectMenuUnitRv.setVisibility(View.VISIBLE);
            projectMenuUnitTitle.setOnClickListener(v -> {
                if (projectMenuUnitRv.getVisibility() == View.GONE) {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectMenuUnitTitle.setCompoundDrawables(null, null, drawable, null);
                    projectMenuUnitRv.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    projectMenuUnitTitle.setCompoundDrawables(null, null, drawable, null);
                    projectMenuUnitRv.setVisibility(View.GONE);
                }
            });
            // The unit list shows the empty layout when the unit info is null or empty.
            if (baseSurveyBean.getUnitInfo() != null && baseSurveyBean.getUnitInfo().size() > 0) {
                unitAdapter.setNewData(baseSurveyBean.getUnitInfo());
            } else {
                unitAdapter.setEmptyView(R.layout.null_text_layout);
            }
            surveyAdapter.addFooterView(menuUnitView);
        }
        // The items are set after all footers are added, so one update draws the whole summary.
        surveyAdapter.setNewData(surveyItems);

    }

    @Override
    public void setErrorView() {
        // Called by the presenter when loading fails. It shows the error layout as the menu's
        // empty view, which takes effect only while the menu list has no items.
        if (menuAdapter != null) {
            menuAdapter.setEmptyView(R.layout.error_view_layout);
        }
    }

    @OnClick({R.id.projectMenuQR})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //项目信息页面
            case R.id.projectMenuQR:
                // The QR screen gets the project id; with no project loaded, the tap does nothing.
                if (project != null) {
                    QRActivity.startQR(getTheContext(), project.getProjectId());
                }
                break;
            default:
        }
    }

    /**
     * 初始化完整评估切换标段
     */
    private void initSectionDialog() {
        // Builds the section picker over the stored sections. It either preselects the intent's
        // section without showing the dialog, or shows the dialog at once. The first section
        // chosen, whether preselected or confirmed, triggers presenter.initActivityData. A later
        // choice only reloads the summary.
        View sectionLayout = getLayoutInflater().inflate(R.layout.section_select_layout, null);
        sectionSelectLayoutRV = sectionLayout.findViewById(R.id.sectionSelectLayoutRV);
        sectionSelectTitle = sectionLayout.findViewById(R.id.sectionSelectTitle);
        sectionSelectLayoutCancel = sectionLayout.findViewById(R.id.sectionSelectLayoutCancel);
        sectionSelectLayoutConfirm = sectionLayout.findViewById(R.id.sectionSelectLayoutConfirm);
        sectionAdapter = new SectionSelectAdapter(sections);
        sectionSelectLayoutRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        sectionSelectLayoutRV.setAdapter(sectionAdapter);
        // A tap only marks the selected row. Nothing is applied until Confirm is pressed.
        sectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (sectionAdapter.getData().size() > 0) {
                sectionAdapter.setSelectPosition(position);
            }
        });
        // Cancel closes the dialog. If no section id has been stored yet, the activity also
        // finishes, because the menu cannot load without a section.
        sectionSelectLayoutCancel.setOnClickListener(v -> {
            sectionDialog.dismiss();
            //还没有选择标段时点击取消，返回上一页面
            if (TextUtils.isEmpty(SPDao.getSectionId())) {
                finish();
            }
        });
        // Confirm needs a marked row, or it shows a toast. An empty SPDao section id means this is
        // the first choice, so the full menu loads. Otherwise only setSurveyData reloads the
        // summary for the new section. For a selfCheck of "1", the upload count is refreshed for
        // the new section too.
        sectionSelectLayoutConfirm.setOnClickListener(v -> {
            if (sectionAdapter.getData().size() > 0) {
                Section section = sectionAdapter.getSelectedSection();
                if (section == null) {
                    ToastUtils.showShort("请选择标段");
                } else {
                    //判断是否是一进来就需要选择标段
                    if (TextUtils.isEmpty(SPDao.getSectionId())) {
                        SPDao.setSectionId(section.getSectionId());
                        //初始化项目
                        presenter.initActivityData();
                    } else {
                        SPDao.setSectionId(section.getSectionId());
                        //刷新列表数据
                        setSurveyData();
                    }
                    selectSectionName = section.getSectionName();
                    if (project.getSelfCheck().equals("1")) {
                        initNeedUploadImage();
                    }
                    sectionDialog.dismiss();
                }
            }
        });
        // Outside taps and the back key cannot close the dialog, so Cancel or Confirm is the only
        // way out.
        sectionDialog = new MaterialDialog.Builder(getTheContext())
                .customView(sectionLayout, false)
                //不可以点击外部和按返回键取消
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();
        // A section id from the intent preselects that section without showing the dialog. Without
        // one, or with an id that matches no section, the dialog is shown.
        if (!TextUtils.isEmpty(sectionId)) {
            // matched records whether any listed section has the intent's id. Null entries are
            // skipped, and the loop stops at the first match.
            boolean matched = false;
            for (Section section : sectionAdapter.getData()) {
                if (section != null && sectionId.equals(section.getSectionId())) {
                    matched = true;
                    //判断是否是一进来就需要选择标段
                    if (TextUtils.isEmpty(SPDao.getSectionId())) {
                        SPDao.setSectionId(sectionId);
                        //初始化项目
                        presenter.initActivityData();
                    }
                    selectSectionName = section.getSectionName();
                    if (project.getSelfCheck().equals("1")) {
                        initNeedUploadImage();
                    }
                    // Marks the preselected row, so the list shows the same choice if the user
                    // opens the dialog later from the section name.
                    sectionAdapter.setSelectPosition(sectionAdapter.getData().indexOf(section));
                    break;
                }
            }
            if (!matched) {
                sectionDialog.show();
            }
        } else {
            sectionDialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen, only a project with a selfCheck of "1" refreshes its upload
        // count. Other projects keep what they showed.
        if (project != null && presenter != null) {
            //刷新
            if (project.getSelfCheck().equals("1")) {
                initNeedUploadImage();
            }
        }
    }

    /**
     * 单户项目进行图纸下载
     */
    private void downloadDrawing() {
        // Reads the drawing rows stored locally for this project and user before any request is
        // made. Nothing happens when SPDao has no real section id. Otherwise a progress dialog
        // shows while the server list is fetched. A non-empty server list replaces the local rows
        // and is downloaded. An empty response or an error falls back to the local rows, and with
        // no local rows either, the dialog is simply closed.
        List<Drawing> drawings = DataSupport.where("projId = ? and userId = ?", project.getProjectId(), SPDao.getUserId()).find(Drawing.class);
        if (!TextUtils.isEmpty(SPDao.getRealSectionId())) {
            showDialogMessage("下载图纸...");
            ApiTask.getDrawingList(SPDao.getRealSectionId())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<Drawing>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean<List<Drawing>> listCommonBean) {
                            if (listCommonBean != null && listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                                //删除所有的本地数据，并新建
                                if (drawings != null && drawings.size() > 0) {
                                    // Deletes each old row by id before the server list is
                                    // processed. downloadDrawingFile then saves fresh rows for
                                    // files it finds or downloads.
                                    for (Drawing drawing : drawings) {
                                        DataSupport.delete(Drawing.class, drawing.getId());
                                    }
                                }
                                //缓存文件
                                downloadDrawingFile(0, listCommonBean.getData());
                            } else {
                                if (drawings != null && drawings.size() > 0) {
                                    downloadDrawingFile(0, drawings);
                                } else {
                                    dismissDialog();
                                }
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            if (isError) {
                                if (drawings != null && drawings.size() > 0) {
                                    downloadDrawingFile(0, drawings);
                                } else {
                                    dismissDialog();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 下载图纸
     */
    private void downloadDrawingFile(int position, List<Drawing> drawings) {
        //判断下载完成
        if (position == drawings.size()) {
            // The index reached the list size, so every entry has been handled and the progress
            // dialog closes. An empty list ends here on the first call.
            dismissDialog();
        } else {
            // Handles one drawing at a time and then calls itself with the next index, so
            // downloads run one after another. Null entries are skipped. The file path is the
            // external cache directory, the project id and the file name from the drawing address,
            // for example the cache dir plus "/P1/plan.pdf". An id of 0 or below is treated as a
            // row not yet stored.
            Drawing drawing = drawings.get(position);
            if (drawing == null) {
                downloadDrawingFile(position + 1, drawings);
            } else {
                String drawPath = getExternalCacheDir() + "/" + SPDao.getProjectId() + "/" + FileUtils.getFileName(drawing.getDrawingAddr());
                //判断这个图纸存不存在并进行记录
                if (FileUtils.isFileExist(new File(drawPath))) {
                    // The file is already on disk, so only a row that was never stored is saved
                    // with its path. Stored rows are left as they are, and nothing is downloaded.
                    if (drawing.getId() <= 0) {
                        drawing.setProjId(project.getProjectId());
                        drawing.setUserId(SPDao.getUserId());
                        drawing.setDrawingPath(drawPath);
                        drawing.save();
                    }
                    downloadDrawingFile(position + 1, drawings);
                } else {
                    OSSHelper.getInstance().downloadOSSFile(getTheContext(), drawing.getDrawingAddr(), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            File checkFile = new File(drawPath);
                            // The row is saved or updated only when the stream was fully written.
                            // A failed write, like a failed download, moves on to the next drawing
                            // without recording anything.
                            if (FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent())) {
                                drawing.setDrawingPath(drawPath);
                                if (drawing.getId() > 0) {
                                    drawing.update(drawing.getId());
                                } else {
                                    drawing.setProjId(project.getProjectId());
                                    drawing.setUserId(SPDao.getUserId());
                                    drawing.save();
                                }
                            }
                            downloadDrawingFile(position + 1, drawings);
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            downloadDrawingFile(position + 1, drawings);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts ClickProject on the default EventBus whenever this screen is destroyed, for
        // subscribers elsewhere in the app.
        super.onDestroy();
        //杀死本页面时需要发送eventbus刷新信息
        EventBus.getDefault().post(new EventBean.ClickProject());
    }

    /**
     * 更新待上传
     */
    private void initNeedUploadImage() {
        // Counts the items waiting for upload for the project and the current section on a new
        // thread, and applies the number to the menu on the main thread. On error the stack trace
        // is printed and the count is shown as 0.
        DaoUtils.getNeedUploadNum(project.getProjectId(), SPDao.getSectionId()).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (menuAdapter != null) {
                        menuAdapter.setNeedUploadNum(integer);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (menuAdapter != null) {
                        menuAdapter.setNeedUploadNum(0);
                    }
                });
    }

}
