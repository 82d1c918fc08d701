/*
 * Shows today's inspection project and a notice board on the home screen, caches the project's
 * item list and template files locally, and offers a dialog to create a new project. A
 * pull-to-refresh, started by itself in initWidget and again by three EventBus events, runs
 * getTodayProject and getNoticeBoard side by side. The today-project result comes from the server,
 * or from the local database when the request fails. It is written into SPDao and the project
 * field, and then createLocalFileDir makes folders and starts initActivityData. initActivityData
 * syncs the item list into LitePal and walks it with fetchTemplateFile and downloadTemplateFile,
 * one item at a time, under a progress dialog. When the one-household flag is 1, drawings are also
 * downloaded one after another, and isRefreshing blocks the buttons until the today-project
 * request has finished.
 */
package net.gallavel.software.client.module.home;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.adapter.CreateProjectCheckAdapter;
import net.gallavel.software.client.adapter.HomeNoticeBoardAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.NoticeBoardResponseBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.module.office.OfficeCheckActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;
import net.gallavel.software.client.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Views are bound by ButterKnife from normal_home_page; the class also listens to its own
 * SmartRefreshLayout so that every reload, manual or automatic, enters through onRefresh.
 */
public class NormalHomePage extends Fragment implements OnRefreshListener {

    @BindView(R.id.normalHomeBroadList)
    RecyclerView normalHomeBroadList;
    @BindView(R.id.normalHomeCheckListBt)
    TextView normalHomeCheckListBt;
    @BindView(R.id.normalHomeCreateBt)
    CardView normalHomeCreateBt;
    @BindView(R.id.normalHomeProjectDoc)
    TextView normalHomeProjectDoc;
    @BindView(R.id.normalHomeTodayLayout)
    LinearLayout normalHomeTodayLayout;
    @BindView(R.id.normalHomeProjectName)
    TextView normalHomeProjectName;
    @BindView(R.id.normalHomeProjectType)
    TextView normalHomeProjectType;
    @BindView(R.id.normalHomeProjectDate)
    TextView normalHomeProjectDate;
    @BindView(R.id.normalHomeProjectRemark)
    TextView normalHomeProjectRemark;
    @BindView(R.id.normalHomeSwipe)
    SmartRefreshLayout normalHomeSwipe;
    @BindView(R.id.normalHomeMeasureBt)
    LinearLayout normalHomeMeasureBt;
    @BindView(R.id.normalHomeMeasureCount)
    TextView normalHomeMeasureCount;
    @BindView(R.id.normalHomeImageCount)
    TextView normalHomeImageCount;
    @BindView(R.id.normalHomeImageBt)
    LinearLayout normalHomeImageBt;
    @BindView(R.id.normalHomeOfficeBt)
    LinearLayout normalHomeOfficeBt;

    //公告版
    private HomeNoticeBoardAdapter boardAdapter;
    //今日项目
    private Project project;
    /**
     * Set true in onRefresh and cleared only when the today-project request completes; the notice
     * board request never touches it. While it is true, onViewClicked ignores all five buttons, so
     * no screen opens with a half-loaded project.
     */
    private boolean isRefreshing = false;

    //新建项目
    private MaterialDialog createProjectDialog;
    /**
     * These dialog views are looked up once, when createProject first builds createProjectDialog;
     * they stay null until then and keep their values between openings.
     */
    private TextView createProjectType;
    private TextView createProjectSection;
    private RecyclerView createProjectCheckTypeRv;
    private RecyclerView createProjectSectionRv;
    private EditText createProjectRemark;
    private EditText createProjectName;
    private Button createProjectCancel;
    private Button createProjectConfirm;

    /**
     * Both pickers use the same adapter type; checkTypeAdapter holds the fixed list from
     * getCheckTypeList and sectionAdapter holds the server's section list.
     */
    private CreateProjectCheckAdapter checkTypeAdapter;
    private CreateProjectCheckAdapter sectionAdapter;
    /**
     * Holds one of the codes "1" to "5" from getCheckTypeList; it is set to "1" when the dialog is
     * first built, and code "5" means the project name is left for the user to type.
     */
    private String checkType;
    /**
     * Null until a section is picked or getRealSection preselects the first one; the confirm
     * button refuses to create a project while it is empty.
     */
    private String realSectionId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.normal_home_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Clears cached template lists and stored project parameters before any load, so nothing
        // from an earlier project is still around when getTodayProject fills them again.
        TemplateData.getInstance().clearAllList();
        SPDao.clearProjectParams();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Registration here is paired with unregister in onDestroyView; EventBus throws if the
        // same subscriber is registered twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        normalHomeSwipe.setOnRefreshListener(this);
        normalHomeSwipe.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // autoRefresh plays the header animation and calls onRefresh through the listener set
        // above, so the first load takes the same path as a manual pull.
        normalHomeSwipe.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only getTodayProject's completion clears this flag, so the buttons unlock once the
        // project state is known, even if the notice board is still loading.
        isRefreshing = true;
        getTodayProject();
        getNoticeBoard();
    }

    /**
     * On the first call it creates the adapter and binds it to the list. With no user id stored,
     * it shows a tap-to-retry empty view instead of sending a request. Every later refresh just
     * reloads the data into the existing adapter.
     */
    private void getNoticeBoard() {
        if (boardAdapter != null) {
            getNoticeBoardData();
        } else {
            boardAdapter = new HomeNoticeBoardAdapter();
            boardAdapter.bindToRecyclerView(normalHomeBroadList);
            normalHomeBroadList.setLayoutManager(new LinearLayoutManager(getActivity()));
            normalHomeBroadList.setAdapter(boardAdapter);
            if (!TextUtils.isEmpty(SPDao.getUserId())) {
                getNoticeBoardData();
            } else {
                boardAdapter.setEmptyView(R.layout.notice_empty_view);
                // AntiShakeUtil filters rapid repeat taps so a burst of taps does not send several
                // requests.
                boardAdapter.getEmptyView().setOnClickListener(view -> {
                    if (!AntiShakeUtil.isInvalidClick(view)) {
                        getNoticeBoardData();
                    }
                });
            }
        }
    }

    private void getNoticeBoardData() {
        // bindToLifecycle ties the request to the fragment's lifecycle, so the callbacks do not
        // touch views after the fragment is torn down.
        ApiTask.getNoticeBoard().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<NoticeBoardResponseBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // A failed request swaps in the empty view and makes it a retry button;
                        // this retry has no anti-shake guard.
                        if (isError) {
                            boardAdapter.setEmptyView(R.layout.notice_empty_view);
                            boardAdapter.getEmptyView().setOnClickListener(view -> getNoticeBoardData());
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<NoticeBoardResponseBean>> listCommonBean) {
                        // A null or empty list counts as "nothing to show" and gets the same retry
                        // view; otherwise setNewData replaces the whole list instead of appending.
                        if (listCommonBean.getData() == null || listCommonBean.getData().size() <= 0) {
                            boardAdapter.setEmptyView(R.layout.notice_empty_view);
                            boardAdapter.getEmptyView().setOnClickListener(view -> getNoticeBoardData());
                        } else {
                            boardAdapter.setNewData(listCommonBean.getData());
                        }
                    }
                });
    }

    @OnClick({R.id.normalHomeCheckListBt, R.id.normalHomeCreateBt, R.id.normalHomeMeasureBt,
            R.id.normalHomeImageBt, R.id.normalHomeOfficeBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.normalHomeOfficeBt:
                if (project != null && !isRefreshing) {
                    OfficeCheckActivity.start(getTheContext(), project.getId(), "");
                }
                break;
            case R.id.normalHomeImageBt:
                if (project != null && !isRefreshing) {
                    // selfCheck is true only when the project's createTime string equals today's
                    // date formatted as yyyy-MM-dd, exactly. A createTime that also carries a time
                    // of day would never match.
                    boolean selfCheck = DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime());
                    ImpressionActivity.start(getTheContext(), selfCheck);
                }
                break;
            case R.id.normalHomeMeasureBt:
                if (project != null && !isRefreshing) {
                    boolean selfCheck = DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime());
                    // Version and partition flags come from the project; selfCheck is worked out
                    // the same way as for the image button.
                    PartListActivity.startMultiMeasure(getTheContext(), project.getIsNewVersion(),
                            project.getIsMorePartition(), selfCheck);
                }
                break;
            case R.id.normalHomeCheckListBt:
                if (!isRefreshing) {
                    ActivityUtils.startActivity(NormalProjectListActivity.class);
                }
                break;
            case R.id.normalHomeCreateBt:  //新建项目
                if (!isRefreshing) {
                    createProject();
                }
                break;
        }
    }

    /**
     * On success, the single returned bean is wrapped in a one-item list so that
     * ProjectOperateUtil.copyProject can turn it into a Project, and the first result is kept. On
     * failure, doOnComplete falls back to the first project that DaoUtils.getTodayProject finds
     * locally. Both paths fill SPDao and the header views the same way.
     */
    private void getTodayProject() {
        ApiTask.getTodayProject().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                        // A null data field means the server has no project for today, and the
                        // else branch resets the page to its "create a project" state.
                        ProjectInfoBean bean = projectInfoBeanCommonBean.getData();
                        if (bean != null) {
                            List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                            projectInfoBeans.add(bean);
                            List<Project> projects = ProjectOperateUtil.copyProject(false,
                                    "1", 1, projectInfoBeans);
                            project = projects.get(0);
                            // These SPDao writes must come before createLocalFileDir. That method
                            // reads the self-check and one-household flags back from SPDao, and
                            // initActivityData reads the project id from SPDao.
                            SPDao.setProjectId(project.getProjectId());
                            SPDao.setRealSectionId(project.getRealSectionId());
                            SPDao.setSelfCheck(project.getSelfCheck());
                            SPDao.setOneHousehold(project.getIsOneHouse());
                            // The section id is always reset to "0" when today's project is
                            // loaded.
                            SPDao.setSectionId("0");
                            createLocalFileDir(project.getProjectId());
                            normalHomeTodayLayout.setVisibility(View.VISIBLE);
                            normalHomeCheckListBt.setVisibility(View.VISIBLE);
                            normalHomeCreateBt.setVisibility(View.GONE);
                            normalHomeProjectDoc.setVisibility(View.GONE);
                            normalHomeProjectName.setText(project.getProjectName());
                            normalHomeProjectType.setText(project.getCheckTypeName());
                            normalHomeProjectDate.setText(project.getCreateTime());
                            // An empty remark shows a fixed placeholder text; empty measure and
                            // image counts show "0", and each count gets its unit suffix.
                            normalHomeProjectRemark.setText(TextUtils.isEmpty(project.getRemark())
                                    ? "暂无备注" : project.getRemark());
                            normalHomeMeasureCount.setText((TextUtils.isEmpty(project.getMrqNum())
                                    ? "0" : project.getMrqNum()) + "个");
                            normalHomeImageCount.setText((TextUtils.isEmpty(project.getImgNum())
                                    ? "0" : project.getImgNum()) + "张");
                        } else {
                            // Clearing the field makes the project-dependent buttons inert, and
                            // clearing SPDao and TemplateData removes the previous project's
                            // cached state.
                            project = null;
                            SPDao.clearProjectParams();
                            TemplateData.getInstance().clearAllList();
                            normalHomeTodayLayout.setVisibility(View.GONE);
                            normalHomeCheckListBt.setVisibility(View.VISIBLE);
                            normalHomeCreateBt.setVisibility(View.VISIBLE);
                            normalHomeProjectDoc.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Runs on success and on failure alike, so the refresh spinner always
                        // stops and the buttons always unlock.
                        normalHomeSwipe.finishRefresh();
                        isRefreshing = false;
                        if (isError) {
                            // Offline fallback: the first local project for today is shown with
                            // the same setup as the server path. If there is none, the page falls
                            // back to the empty state.
                            List<Project> projects = DaoUtils.getTodayProject();
                            if (projects != null && projects.size() > 0) {
                                project = projects.get(0);
                                SPDao.setProjectId(project.getProjectId());
                                SPDao.setRealSectionId(project.getRealSectionId());
                                SPDao.setSelfCheck(project.getSelfCheck());
                                SPDao.setOneHousehold(project.getIsOneHouse());
                                SPDao.setSectionId("0");
                                createLocalFileDir(project.getProjectId());
                                normalHomeTodayLayout.setVisibility(View.VISIBLE);
                                normalHomeCheckListBt.setVisibility(View.VISIBLE);
                                normalHomeCreateBt.setVisibility(View.GONE);
                                normalHomeProjectDoc.setVisibility(View.GONE);
                                normalHomeProjectName.setText(project.getProjectName());
                                normalHomeProjectType.setText(project.getCheckTypeName());
                                normalHomeProjectDate.setText(project.getCreateTime());
                                normalHomeProjectRemark.setText(TextUtils.isEmpty(project.getRemark())
                                        ? "暂无备注" : project.getRemark());
                                normalHomeMeasureCount.setText((TextUtils.isEmpty(project.getMrqNum())
                                        ? "0" : project.getMrqNum()) + "个");
                                normalHomeImageCount.setText((TextUtils.isEmpty(project.getImgNum())
                                        ? "0" : project.getImgNum()) + "张");
                            } else {
                                project = null;
                                SPDao.clearProjectParams();
                                TemplateData.getInstance().clearAllList();
                                normalHomeTodayLayout.setVisibility(View.GONE);
                                normalHomeCheckListBt.setVisibility(View.VISIBLE);
                                normalHomeCreateBt.setVisibility(View.VISIBLE);
                                normalHomeProjectDoc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void createLocalFileDir(String projectId) {
        // Makes a pictures folder per project id and a shared proTxt folder, where
        // fetchTemplateFile looks for cached template JSON. mkdir creates only the last path
        // segment, so each parent must already exist.
        File imageDir = new File(getTheContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                "/" + projectId);
        if (!imageDir.exists()) imageDir.mkdir();

        File textDir = new File(getTheContext().getExternalFilesDir(null) + "/proTxt");
        if (!textDir.exists()) textDir.mkdir();

        // The self-check folders are only made when the stored flag is "1". FILE_PATH is created
        // first because the project-named folder inside it is made with mkdir, which cannot create
        // parents.
        if (SPDao.getSelfCheck().equals("1")) {
            File selfDir = new File(ConstantValues.FILE_PATH);
            if (!selfDir.exists()) selfDir.mkdir();

            // Uses the project field rather than the projectId parameter, so the field must
            // already hold this project, as it does in both callers.
            File selfFileDir = new File(ConstantValues.FILE_PATH + "/" + project.getProjectName());
            if (!selfFileDir.exists()) selfFileDir.mkdir();
        }

        // The item sync always runs; the drawing download is added only for one-household
        // projects.
        initActivityData();

        if (SPDao.getOneHouseHold() == 1) {
            downloadDrawing();
        }
    }

    private void initActivityData() {
        // Fetches the project's item list and makes the local DBBigItem rows for this project and
        // user match it, then passes the resulting list on to intPageList and the template walk. A
        // failed request falls back to whatever rows are stored locally.
        ApiTask.getBigItem(SPDao.getProjectId()).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateItemBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateItemBean>> responseCommonBean) {
                        // The database work runs inside an Observable subscribed on the io
                        // scheduler, so LitePal queries and writes stay off the main thread;
                        // results come back on the main thread for the UI.
                        Observable.create((ObservableOnSubscribe<List<DBBigItem>>) e -> {
                            List<DBBigItem> dbData = DataSupport.where("projectId = ? and userId = ?",
                                    SPDao.getProjectId(), SPDao.getUserId()).
                                    find(DBBigItem.class);

                            List<DBBigItem> newLocalData;
                            List<TemplateItemBean> beans = responseCommonBean.getData();
                            // An empty server list is not taken as "no items". The stored rows are
                            // kept and used instead.
                            if (beans == null || beans.size() <= 0) {
                                newLocalData = dbData;
                            } else {
                                // Old rows for this project and user are deleted one by one before
                                // the fresh list is saved, so the table holds no duplicates from
                                // earlier syncs.
                                if (dbData != null && dbData.size() > 0) {
                                    for (DBBigItem dbBigItem : dbData) {
                                        DataSupport.delete(DBBigItem.class, dbBigItem.getId());
                                    }
                                }
                                newLocalData = new ArrayList<>();
                                for (TemplateItemBean itemBean : beans) {
                                    DBBigItem newData = new DBBigItem();
                                    newData.setFlag(itemBean.getFlag());
                                    newData.setProjectId(SPDao.getProjectId());
                                    newData.setUserId(SPDao.getUserId());
                                    newData.setFlagName(itemBean.getEnumValue());
                                    newLocalData.add(newData);
                                }
                                if (newLocalData.size() > 0) {
                                    DataSupport.saveAll(newLocalData);
                                } else {
                                    newLocalData = dbData;
                                }
                            }

                            // Always emits a non-null list, so the subscriber only has to check
                            // for empty.
                            e.onNext(newLocalData == null || newLocalData.size() <= 0 ? new ArrayList<>()
                                    : newLocalData);
                        })
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bigItems -> {
                                    // Nothing happens for an empty list, and no progress dialog is
                                    // shown. This also keeps fetchTemplateFile from calling get(0)
                                    // on an empty list.
                                    if (!bigItems.isEmpty()) {
                                        intPageList(bigItems);
                                        getDownLoadFile(bigItems);
                                    }
                                }, Throwable::printStackTrace);

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // Same downstream handling as the success path, but it only reads
                            // stored rows and writes nothing.
                            Observable.create((ObservableOnSubscribe<List<DBBigItem>>) e -> {
                                List<DBBigItem> dbData = DataSupport.where("projectId = ? and userId = ?",
                                        SPDao.getProjectId(), SPDao.getUserId()).
                                        find(DBBigItem.class);

                                e.onNext(dbData == null || dbData.size() <= 0 ? new ArrayList<>() : dbData);
                            })
                                    .compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bigItems -> {
                                        if (!bigItems.isEmpty()) {
                                            intPageList(bigItems);
                                            getDownLoadFile(bigItems);
                                        }
                                    }, Throwable::printStackTrace);
                        }
                    }
                });
    }

    /**
     * The measure button is enabled only when some item flag starts with "01"; otherwise it is
     * dimmed to 60% opacity and stops taking taps.
     */
    private void intPageList(List<DBBigItem> bigItems) {
        if (!checkIfExistStr(bigItems, "01")) {
            normalHomeMeasureBt.setAlpha(0.6f);
            normalHomeMeasureBt.setClickable(false);
        } else {
            normalHomeMeasureBt.setAlpha(1f);
            normalHomeMeasureBt.setClickable(true);
        }
    }

    /**
     * Prefix test over the flags that stops at the first match. For example, flags "02" and "0103"
     * with prefix "01" return true on the second item.
     */
    private boolean checkIfExistStr(List<DBBigItem> bigItems, String flag) {
        boolean b = false;
        for (DBBigItem item : bigItems) {
            if (item.getFlag().startsWith(flag)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * The dialog cannot be cancelled and its progress maximum is the item count, so the bar fills
     * as fetchTemplateFile moves through positions. The caller must pass a non-empty list.
     */
    private void getDownLoadFile(List<DBBigItem> bigItems) {
        MaterialDialog dialog = new MaterialDialog.Builder(getTheContext())
                .content("正在解析模板数据,请稍后...")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .progress(false, bigItems.size(), true)
                .show();
        fetchTemplateFile(dialog, 0, bigItems);
    }

    /**
     * Handles one item and then calls itself for the next one, so templates are processed strictly
     * in order and one at a time. A usable cached file is parsed and the walk moves on. A missing,
     * empty or "[]" file becomes a FileNotFoundException and goes to downloadTemplateFile for that
     * same position. Any other error, such as a parse failure, closes the dialog and stops the
     * walk.
     */
    private void fetchTemplateFile(MaterialDialog dialog, int position, List<DBBigItem> bigItems) {
        DBBigItem item = bigItems.get(position);

        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The cache file name is the project id followed by the flag. For example, project id
            // "P1" and flag "0203" give proTxt/P10203.txt.
            File ifFile = new File(getTheContext().getExternalFilesDir(null) + "/proTxt",
                    SPDao.getProjectId() + item.getFlag() + ".txt");
            if (FileUtils.isFileExist(ifFile)) {
                String json = FileIOUtils.readFile2String(ifFile.getAbsolutePath(), "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    // A cached "[]" is treated as a bad file: it is deleted so the download path
                    // fetches it again.
                    if (!json.equals("[]")) {
                        // Flags starting with "01" are only checked for a usable file and are not
                        // parsed into TemplateData.
                        if (!item.getFlag().startsWith("01")) {
                            List<DangerEvaTxtBean> dangerEvaTxtBeans = GsonUtils.fromJson(json,
                                    new TypeToken<List<DangerEvaTxtBean>>() {
                                    }.getType());
                            TemplateData.getInstance().addListToMap(item.getFlag(), dangerEvaTxtBeans);
                        }
                        e.onNext(true);
                    } else {
                        FileUtils.deleteFile(ifFile);
                        e.onError(new FileNotFoundException());
                    }
                } else {
                    FileUtils.deleteFile(ifFile);
                    e.onError(new FileNotFoundException());
                }
            } else {
                e.onError(new FileNotFoundException());
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // Positions before the last one advance the bar to position + 1 and recurse.
                    // For three items, positions 0 and 1 set progress to 1 and 2, and position 2
                    // closes the dialog with a done message.
                    if (position < bigItems.size() - 1) {
                        dialog.setProgress(position + 1);
                        fetchTemplateFile(dialog, position + 1, bigItems);
                    } else {
                        dialog.setContent("解析完成");
                        dialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Only a missing or unusable cache file leads to a download; the dialog stays
                    // open, and downloadTemplateFile continues the walk from this same position.
                    if (throwable instanceof FileNotFoundException) {
                        downloadTemplateFile(dialog, position, bigItems, item.getFlag());
                    } else {
                        dialog.dismiss();
                        ToastUtils.showShort("解析模板数据失败");
                    }
                });
    }

    /**
     * Downloads the template file for one flag using the current project's fields and maps the
     * response to a code. Code 0 means failed or empty, 1 means parsed and stored, and 2 means the
     * server answered with code "999". After code 2 the walk stops and the token-failed handling
     * runs; every other outcome, including a stream error, moves on to the next item.
     */
    private void downloadTemplateFile(MaterialDialog dialog, int position, List<DBBigItem> bigItems, String flag) {
        ApiTask.getProjectItemFile(getTheContext(), SPDao.getProjectId()
                , project.getTemplateId(), project.getAssessType()
                , project.getBuildingType(), project.getSpecialType(),
                SPDao.getRealSectionId(), flag, project.getIsNewVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(fileResponse -> {
                    // Starts at 0, so a null response, a null body or a missing file all count as
                    // failure.
                    int code = 0;
                    if (fileResponse != null && fileResponse.body() != null
                            && fileResponse.body().exists()) {
                        String json = FileIOUtils.readFile2String(
                                fileResponse.body().getAbsolutePath(), "UTF-8");
                        if (!TextUtils.isEmpty(json)) {
                            if (!json.equals("[]")) {
                                // Parsing to Object lets Gson pick the shape: a JSON object comes
                                // back as a LinkedTreeMap and an array as a list. An object means
                                // a status reply instead of template data, so the file is deleted.
                                // Only the exact strings "999" and "0" are matched against the
                                // code.
                                Object o = GsonUtils.fromJson(json, Object.class);
                                if (o instanceof LinkedTreeMap) {
                                    FileUtils.deleteFile(fileResponse.body());
                                    if (((LinkedTreeMap) o).containsKey("code")) {
                                        if ("999".equals(((LinkedTreeMap) o).get("code"))) {
                                            code = 2;
                                        } else if ("0".equals(((LinkedTreeMap) o).get("code"))) {
                                            code = 0;
                                        }
                                    }
                                } else {
                                    // As on the cache path, parsing is skipped for every flag
                                    // that starts with "01".
                                    if (!flag.startsWith("01")) {
                                        List<DangerEvaTxtBean> dangerEvaTxtBeans = GsonUtils.fromJson(json,
                                                new TypeToken<List<DangerEvaTxtBean>>() {
                                                }.getType());
                                        TemplateData.getInstance().addListToMap(flag, dangerEvaTxtBeans);
                                    }
                                    // The downloaded file is kept when the result is a usable
                                    // array.
                                    code = 1;
                                }
                            } else {
                                FileUtils.deleteFile(fileResponse.body());
                                code = 0;
                            }
                        } else {
                            FileUtils.deleteFile(fileResponse.body());
                            code = 0;
                        }
                    }
                    return code;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    // Code 2 ends the walk here: the dialog is closed and the app-level
                    // token-failed handler runs, with no move to later items.
                    if (code == 2) {
                        dialog.dismiss();
                        App.getInstance().tokenFailed();
                    } else {
                        if (code == 0) {
                            // Code 0 shows a toast with the item's display name but still moves
                            // on, so one failed template does not block the rest.
                            ToastUtils.showShort(bigItems.get(position).getFlagName() + "模板下载失败");
                        }
                        if (position < bigItems.size() - 1) {
                            dialog.setProgress(position + 1);
                            fetchTemplateFile(dialog, position + 1, bigItems);
                        } else {
                            dialog.setContent("解析完成");
                            dialog.dismiss();
                            ToastUtils.showShort("解析完成");
                        }
                    }

                }, throwable -> {
                    // A stream error skips this item quietly and continues, in the same way as
                    // code 0 but without the toast.
                    if (position < bigItems.size() - 1) {
                        dialog.setProgress(position + 1);
                        fetchTemplateFile(dialog, position + 1, bigItems);
                    } else {
                        dialog.setContent("解析完成");
                        dialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }
                });
    }

    /**
     * Runs only when no Drawing rows exist locally for this project and user and a real section id
     * is stored. Rows already present mean the drawings were downloaded before. The list from the
     * server is then downloaded item by item through downloadDrawingFile.
     */
    private void downloadDrawing() {
        List<Drawing> drawings = DataSupport.where("projId = ? and userId = ?",
                project.getProjectId(), SPDao.getUserId())
                .find(Drawing.class);
        if ((drawings == null || drawings.size() <= 0) && !TextUtils.isEmpty(SPDao.getRealSectionId())) {
            ApiTask.getDrawingList(SPDao.getRealSectionId()).compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<Drawing>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(CommonBean<List<Drawing>> listCommonBean) {
                            if (listCommonBean != null && listCommonBean.getData() != null
                                    && listCommonBean.getData().size() > 0) {
                                // An empty or null list starts nothing; otherwise the download
                                // walk begins at index 0.
                                downloadDrawingFile(0, listCommonBean.getData());
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {

                        }
                    });
        }
    }

    private void downloadDrawingFile(int position, List<Drawing> drawings) {
        // Recursion stops when position reaches the list size. Each step handles one drawing and
        // then calls itself with position + 1, from the OSS callback when a download is needed.
        // Null entries are skipped.
        if (position != drawings.size()) {
            Drawing drawing = drawings.get(position);
            if (drawing == null) {
                downloadDrawingFile(position + 1, drawings);
            } else {
                // The local path is the external cache dir, then the project id, then the file
                // name taken from the drawing address; the same path is stored in the row.
                String drawPath = getTheContext().getExternalCacheDir()
                        + "/" + SPDao.getProjectId() + "/" + FileUtils.getFileName(drawing.getDrawingAddr());
                File checkFile = new File(drawPath);
                // A file already on disk is not downloaded again; only its row is saved, tied to
                // this project and user.
                if (FileUtils.isFileExist(checkFile)) {
                    drawing.setProjId(project.getProjectId());
                    drawing.setUserId(SPDao.getUserId());
                    drawing.setDrawingPath(drawPath);
                    drawing.save();
                    downloadDrawingFile(position + 1, drawings);
                } else {
                    OSSHelper.getInstance().downloadOSSFile(getTheContext(), drawing.getDrawingAddr(),
                            new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                                @Override
                                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                                    File checkFile = new File(drawPath);
                                    // The row is saved only after a successful write. If the
                                    // write fails, this drawing is skipped and the walk continues.
                                    boolean b = FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent());
                                    if (b) {
                                        drawing.setProjId(project.getProjectId());
                                        drawing.setUserId(SPDao.getUserId());
                                        drawing.setDrawingPath(drawPath);
                                        drawing.save();
                                    }
                                    downloadDrawingFile(position + 1, drawings);
                                }

                                @Override
                                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    // A failed download is skipped without saving a row, and the
                                    // walk goes on to the next drawing.
                                    downloadDrawingFile(position + 1, drawings);
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds the dialog and its pickers only once and reuses them afterwards, so selections and
     * typed text stay across openings. Each opening fetches the section list again if the earlier
     * fetch left it empty.
     */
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

            // Cancel only hides the dialog and resets nothing.
            createProjectCancel.setOnClickListener(v -> createProjectDialog.dismiss());
            // Starts on the first check type so that the name built from a section pick has a type
            // part.
            checkType = "1";
            createProjectType.setText("日常巡检");

            checkTypeAdapter = new CreateProjectCheckAdapter(getCheckTypeList());
            createProjectCheckTypeRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            createProjectCheckTypeRv.setAdapter(checkTypeAdapter);
            // Only beans whose beanType is 1 are taken as check types. A pick rebuilds the name as
            // section-MMdd-type once a section is chosen; type "5" clears the name so the user has
            // to type one.
            checkTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                checkTypeAdapter.setSelectPosition(position);
                RealSectionBean bean = checkTypeAdapter.getCheckedBean();
                if (bean != null && bean.getBeanType() == 1) {
                    checkType = bean.getCheckType();
                    createProjectType.setText(bean.getCheckName());
                    if (checkType.equals("5")) {
                        createProjectName.setText("");
                    } else {
                        if (!TextUtils.isEmpty(realSectionId))
                            createProjectName.setText(createProjectSection.getText().toString() + "-"
                                    + DateUtil.getCurrentTime("MMdd") + "-" + bean.getCheckName());
                    }
                }
            });

            sectionAdapter = new CreateProjectCheckAdapter();
            createProjectSectionRv.setLayoutManager(new GridLayoutManager(getTheContext(), 2));
            createProjectSectionRv.setAdapter(sectionAdapter);
            // Only beans whose beanType is 0 are taken as sections. A pick stores its id and
            // rebuilds the name from the section name, today's MMdd and the current type text,
            // unless the type is "5".
            sectionAdapter.setOnItemClickListener((adapter, view, position) -> {
                sectionAdapter.setSelectPosition(position);
                RealSectionBean bean = sectionAdapter.getCheckedBean();
                if (bean != null && bean.getBeanType() == 0) {
                    realSectionId = bean.getRealSectionId();
                    createProjectSection.setText(bean.getRealSectionName());
                    if (checkType.equals("5")) {
                        createProjectName.setText("");
                    } else {
                        createProjectName.setText(bean.getRealSectionName() + "-" +
                                DateUtil.getCurrentTime("MMdd") + "-" +
                                createProjectType.getText().toString());
                    }
                }
            });

            // Loads the section list and preselects its first entry, so realSectionId and a
            // default name are usually set before the user acts.
            getRealSection();

            // Checks are made in order (type, section, name) and only the first missing one is
            // reported. The project id is made on the client as "SELF" plus a UUID string, and
            // org, company and type fields come from SPDao.
            createProjectConfirm.setOnClickListener(v -> {
                if (TextUtils.isEmpty(checkType)) {
                    ToastUtils.showShort("请选择检查类型");
                } else if (TextUtils.isEmpty(realSectionId)) {
                    ToastUtils.showShort("请选择标段");
                } else if (TextUtils.isEmpty(createProjectName.getText().toString())) {
                    ToastUtils.showShort("请填写项目名称");
                } else {
                    showDialog();
                    CreateProjectAdapter.CreateProjectBean createProjectBean =
                            new CreateProjectAdapter.CreateProjectBean();
                    createProjectBean.setProjectName(createProjectName.getText().toString());
                    createProjectBean.setOrgId(SPDao.getOrgId());
                    createProjectBean.setCompanyId(SPDao.getCompanyId());
                    createProjectBean.setAssessType(SPDao.getAssessType());
                    createProjectBean.setBuildingType(SPDao.getBuildingType());
                    createProjectBean.setSpecialType(SPDao.getSpecialType());
                    createProjectBean.setRealSectionId(realSectionId);
                    createProjectBean.setProjectId("SELF" + StringUtils.getUUIDStr());
                    createProjectBean.setCreateUser(SPDao.getUserId());
                    createProjectBean.setRemark(createProjectRemark.getText().toString());
                    createProjectBean.setCheckType(checkType);
                    ApiTask.createProject(createProjectBean).compose(bindToLifecycle())
                            .subscribe(new DefaultObserver<CommonBean>() {
                                @Override
                                public void doOnSubscribe(Disposable disposable) {

                                }

                                // On success the dialog is hidden and a refresh starts, so the new
                                // project can appear as today's project.
                                @Override
                                public void doOnNext(CommonBean commonBean) {
                                    createProjectDialog.dismiss();
                                    normalHomeSwipe.autoRefresh();
                                }

                                @Override
                                public void doOnComplete(boolean isError) {
                                    // Runs on success and on failure alike, so the loading
                                    // indicator opened by showDialog always closes.
                                    dismissDialog();
                                }
                            });
                }
            });

            // The dialog cannot be cancelled or closed by touching outside; only the cancel button
            // or a successful create closes it.
            createProjectDialog = new MaterialDialog.Builder(getTheContext())
                    .customView(createView, false)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        // Retry for the case where the first section fetch returned nothing or failed.
        if (sectionAdapter.getData().size() == 0) getRealSection();
        createProjectDialog.show();
    }

    /**
     * Builds a fresh list of the five fixed check types with codes "1" to "5"; code "5" is the one
     * the pickers treat as "name entered by hand".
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
     * Replaces the section list with the server's data and preselects the first section: its id,
     * its name and a rebuilt project name. An empty or null list leaves everything as it was, and
     * createProject then fetches again on the next opening.
     */
    private void getRealSection() {
        ApiTask.getRealSection().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealSectionBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealSectionBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            sectionAdapter.setNewData(listCommonBean.getData());
                            RealSectionBean sectionBean = listCommonBean.getData().get(0);
                            if (sectionBean != null) {
                                realSectionId = sectionBean.getRealSectionId();
                                createProjectSection.setText(sectionBean.getRealSectionName());
                                createProjectName.setText(sectionBean.getRealSectionName() + "-" +
                                        DateUtil.getCurrentTime("MMdd") + "-" +
                                        createProjectType.getText().toString());
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }

    /**
     * Each of the three events starts a full refresh; ThreadMode.MAIN delivers them on the main
     * thread, so autoRefresh can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateProject(EventBean.CreateProject event) {
        if (event != null) {
            normalHomeSwipe.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompany(EventBean.ChangeCompany event) {
        if (event != null) {
            normalHomeSwipe.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickProject(EventBean.ClickProject event) {
        if (event != null) {
            normalHomeSwipe.autoRefresh();
        }
    }
}
