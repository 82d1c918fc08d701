/*
 * Shows the self-check menu for one project. It loads the project row for the "projectId" extra
 * from LitePal and copies its parameters into SPDao before the views are set up. It then asks for
 * camera and storage permissions, and only once they are granted does it create local folders and
 * load data. Loading fetches the project's big items from the server, falling back to the local
 * rows on error, builds a five-entry menu grid and a score-detail list, and walks the big items
 * one by one to load or download their template files into TemplateData. One-household projects
 * also download their drawings one at a time.
 */
package net.gallavel.software.client.module.self;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProjectMenuFlagAdapter;
import net.gallavel.software.client.adapter.ProjectMenuSurveyAdapter;
import net.gallavel.software.client.adapter.SelfCheckMenuAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.ProjectSectionScoreBean;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.litepal.crud.DataSupport;

public class SelfCheckMenuActivity extends Activity {


    /**
     * Shows the project name once initWidget has run.
     */
    @BindView(R.id.project_menu_title)
    TextView projectMenuTitle;
    /**
     * Its navigation button finishes the activity; no other toolbar action is wired here.
     */
    @BindView(R.id.project_menu_bar)
    Toolbar projectMenuBar;
    @BindView(R.id.project_menu_rv)
    RecyclerView projectMenuRv;
    /**
     * Hidden in initWidget; nothing in this class shows it again.
     */
    @BindView(R.id.projectAssessNumDesc)
    TextView projectAssessNumDesc;
    /**
     * Score detail list; setSurveyData gives it a two-column grid and its adapter on first use.
     */
    @BindView(R.id.projectMenuDetailRv)
    RecyclerView projectMenuDetailRv;

    /**
     * Set in initBefore only when a matching database row exists. initWidget, the click handlers
     * and the download code call its getters without a null check, so they need that lookup to
     * have found a row.
     */
    private Project project;

    /**
     * Holds one map per menu entry with the keys "image", "tag" and "type", built by intPageList.
     */
    private SelfCheckMenuAdapter menuAdapter;

    /**
     * Created lazily by setSurveyData and reused on later refreshes.
     */
    private ProjectMenuSurveyAdapter surveyAdapter;

    /**
     * Reset to null before each score request and filled only when the response carries data.
     */
    private ProjectSectionScoreBean sectionScoreBean;
    /**
     * Request code given to AndPermission; the grant and deny callbacks act only on this code.
     */
    private final int PERMISSION_REQUEST = 100;
    /**
     * Request code for the settings dialog opened after a denial, so returning from settings lands
     * in onActivityResult.
     */
    private final int PERMISSION_SETTING = 200;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_project_menu;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        TemplateData.getInstance().clearAllList();
        SPDao.clearProjectParams();
        if (getIntent() != null) {
            String projectId = getIntent().getStringExtra("projectId");

            // Matches on both the current user and the project id; when several rows match, only
            // the first is used.
            List<Project> projects = DataSupport
                    .where("userId = ? and projectId = ?", SPDao.getUserId(), projectId)
                    .find(Project.class);
            if (projects != null && projects.size() > 0) {
                project = projects.get(0);
            }
            if (project != null) {
                SPDao.setProjectId(project.getProjectId());
                // The section id is fixed to "0", while the real section id comes from the project
                // and is used later for drawings and template downloads.
                SPDao.setSectionId("0");
                SPDao.setRealSectionId(project.getRealSectionId());

                // The self-check flag read here decides in createLocalFileDir whether the extra
                // export folders are made.
                SPDao.setSelfCheck(project.getSelfCheck());

                // The one-household value read here is compared with 1 in setActivityData to
                // decide whether drawings are downloaded.
                SPDao.setOneHousehold(project.getIsOneHouse());
            }
        }

    }


    @Override
    protected void initWidget() {
        super.initWidget();
        projectMenuBar.setNavigationOnClickListener(v -> finish());
        projectAssessNumDesc.setVisibility(View.GONE);
        projectMenuTitle.setText(project.getProjectName());

        menuAdapter = new SelfCheckMenuAdapter();
        menuAdapter.bindToRecyclerView(projectMenuRv);
        // Five columns so the five entries built by intPageList fit on one row.
        projectMenuRv.setLayoutManager(new GridLayoutManager(getTheContext(), 5));

        projectMenuRv.setAdapter(menuAdapter);

        // Dispatches on the entry's "tag" value rather than its position, although intPageList
        // adds the entries in tag order 0 to 4 so the two match.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (menuAdapter.getData().size() > 0) {
                Map<String, Integer> clickMap = menuAdapter.getItem(position);
                // Returns early when the util reports the click as invalid, which stops a second
                // handler from running on the same view.
                if (clickMap == null || AntiShakeUtil.isInvalidClick(view)) {
                    return;
                }
                // Unboxes the Integer; a map without "tag" would throw a NullPointerException, but
                // every map built in intPageList sets it.
                switch (clickMap.get("tag")) {
                    //快速测点
                    case 0: {
                        // Type is 1 only when some big item's flag starts with "01". For example,
                        // flags "02" and "03" give type 0, and tapping this entry then does
                        // nothing.
                        if (clickMap.get("type") == 1) {
                            // The last argument is true only when today's date, formatted as
                            // yyyy-MM-dd, equals the project's createTime string exactly.
                            PartListActivity.startMultiMeasure(getTheContext(), project.getIsNewVersion(), project.getIsMorePartition(),
                                    DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime()));

                        }

                        break;
                    }
                    //快速成像
                    case 1: {
                        // Passes the same same-day check as the measuring entry.
                        ImpressionActivity.start(getTheContext(), DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime()));
                        break;
                    }
                    //面积提取
                    case 2: {
                        // Opens the cached area-extraction page, keyed by the version stored in
                        // SPDao and the project's section name.
                        HtmlCacheUtils.getInstance().startCacheHtml(this, "selfAreaExtract", SPDao.getSelfExtractVersion(), project.getRealSectionName());
                        break;
                    }
                    //自检评分
                    case 3: {
                        // Opens the scoring page with an empty extra argument.
                        HtmlCacheUtils.getInstance().startCacheHtml(this, "selfTestScore", SPDao.getSelfScoreVersion(), "");
                        break;
                    }
                    //自检简报
                    case 4: {
                        // The dialog shown here is dismissed in doOnComplete, which runs for both
                        // success and error.
                        showDialog();
                        //创建自检简报
                        ApiTask.createSelfOfficeFile(ConstantValues.DOWN_OFFICE_DIR, project.getProjectId(), project.getProjectName() + "简报")
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<Response<File>>() {
                                    @Override
                                    public void doOnComplete(boolean isError) {
                                        dismissDialog();
                                    }

                                    @Override
                                    public void doOnNext(Response<File> response) {
                                        //检查文件是否存在
                                        if (FileUtils.isFileExist(response.body())) {
                                            ToastUtils.showShort("下载成功");
                                            //判断文件是否存在
                                            if (FileUtils.isFileExist(response.body())) {
                                                try {
                                                    // Opens the file with an intent from FileUtils. A
                                                    // missing viewer app raises
                                                    // ActivityNotFoundException and gets its own toast;
                                                    // any other failure gets a generic one.
                                                    startActivity(FileUtils.getFileOpenIntent(getTheContext(), response.body()));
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
                                    }

                                    @Override
                                    public void doOnSubscribe(Disposable d) {

                                    }
                                });
                        break;
                    }

                }
            }

        });

        // All three permissions are requested together; onSucceed is the only path here that
        // starts createLocalFileDir and initActivityData.
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(SelfCheckMenuActivity.this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        switch (requestCode) {
                            case PERMISSION_REQUEST:
                                // Without external storage, as reported by FileUtils, no folders
                                // are made and no data loads, so the menu stays empty.
                                if (FileUtils.isExitsSdcard()) {

                                    createLocalFileDir(project.getProjectId());
                                    initActivityData();
                                }
                                break;
                        }

                    }


                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        switch (requestCode) {
                            case PERMISSION_REQUEST: {
                                // 权限被拒绝，提示用户到设置中授权。
                                AndPermission.defaultSettingDialog(
                                        SelfCheckMenuActivity.this, PERMISSION_SETTING)
                                        .show();
                                break;
                            }
                        }
                    }
                })
                .start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_SETTING: {

                if (PermissionUtils.isGranted(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (FileUtils.isExitsSdcard()) {
                        //文件路径判断
                        createLocalFileDir(project.getProjectId());
                        initActivityData();
                    }

                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 创建存放照片、图片的文件夹
     */
    private void createLocalFileDir(String projectServiceId) {
        // getExternalFilesDir creates the app's pictures directory, so a single mkdir is enough
        // for the per-project folder inside it.
        File folderDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + projectServiceId);
        if (!folderDir.exists()) {
            folderDir.mkdir();
        }
        // fetchTemplateFile looks in this proTxt folder for cached template files.
        File folderDir1 = new File(getExternalFilesDir(null) + "/proTxt");
        if (!folderDir1.exists()) {
            folderDir1.mkdir();
        }

        // mkdir creates only the last path segment, so FILE_PATH is created before the
        // project-name folder inside it.
        if (SPDao.getSelfCheck().equals("1")) {
            File folderDir2 = new File(ConstantValues.FILE_PATH);
            if (!folderDir2.exists()) {
                folderDir2.mkdir();
            }
            File folderDir3 = new File(ConstantValues.FILE_PATH + "/" + project.getProjectName());
            if (!folderDir3.exists()) {
                folderDir3.mkdir();
            }
        }


    }


    /**
     * 初始化数据
     */
    private void initActivityData() {
        // Fetches the big items. On success, doOnNext replaces the local rows with the server
        // list. On error, doOnComplete receives true and falls back to the rows already stored for
        // this project and user.
        showDialog();
        ApiTask.getBigItem(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateItemBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // The fallback reads the database on the io scheduler and delivers the
                            // list to the main thread.
                            Observable.create((ObservableOnSubscribe<List<DBBigItem>>) e -> {

                                List<DBBigItem> bigItemList = DataSupport.where("projectId = ? and userId = ?", SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                                // A null or empty result becomes an empty list, so the consumer
                                // can test isEmpty without a null check.
                                if (bigItemList == null || bigItemList.size() <= 0) {
                                    bigItemList = new ArrayList<>();
                                }
                                e.onNext(bigItemList);
                            }).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((Consumer<List<DBBigItem>>) bigItems -> {
                                        dismissDialog();
                                        // A non-empty list builds the menu and then starts loading
                                        // templates; an empty one shows the error view in the menu
                                        // grid instead.
                                        if (!bigItems.isEmpty()) {
                                            //部署界面
                                            intPageList(bigItems);

                                            //下载模板文件，并解析成本地文件
                                            getDownLoadFile(bigItems);

                                        } else {
                                            if (menuAdapter != null) {
                                                menuAdapter.setEmptyView(R.layout.error_view_layout);
                                            }
                                        }
                                    }, (Throwable throwable) -> {
                                        // A failed database read is treated like an empty result:
                                        // the dialog is closed and the error view is shown.
                                        throwable.printStackTrace();
                                        dismissDialog();
                                        if (menuAdapter != null) {
                                            menuAdapter.setEmptyView(R.layout.error_view_layout);
                                        }
                                    });

                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateItemBean>> responseCommonBean) {

                        // Replaces local rows only when the server sent at least one item. For
                        // example, with 2 stored rows and 3 server items, the 2 rows are deleted,
                        // 3 new rows are saved, and those 3 are emitted. An empty server list
                        // keeps and emits the stored rows.
                        Observable.create((ObservableOnSubscribe<List<DBBigItem>>) e -> {

                            List<DBBigItem> bigItemList = DataSupport.where("projectId = ? and userId = ?", SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                            List<TemplateItemBean> itemBeans = responseCommonBean.getData();
                            if (itemBeans != null && itemBeans.size() > 0) {
                                if (bigItemList != null && bigItemList.size() > 0) {
                                    for (DBBigItem bigItem : bigItemList) {
                                        // Rows are deleted one at a time by their LitePal id.
                                        DataSupport.delete(DBBigItem.class, bigItem.getId());
                                    }
                                }
                                List<DBBigItem> localData = new ArrayList<>();
                                for (int i = 0; i < itemBeans.size(); i++) {
                                    TemplateItemBean itemBean = itemBeans.get(i);
                                    DBBigItem bigItem = new DBBigItem();
                                    bigItem.setFlag(itemBean.getFlag());
                                    bigItem.setProjectId(SPDao.getProjectId());
                                    bigItem.setUserId(SPDao.getUserId());
                                    // The display name stored here is used in the per-item failure
                                    // toast in downloadTemplateFile.
                                    bigItem.setFlagName(itemBean.getEnumValue());
                                    localData.add(bigItem);

                                }
                                if (localData.size() > 0) {
                                    DataSupport.saveAll(localData);
                                    // Emits the freshly saved list, so the menu and the template
                                    // loading use the server's order.
                                    e.onNext(localData);
                                } else {
                                    if (bigItemList == null || bigItemList.size() <= 0) {
                                        bigItemList = new ArrayList<>();
                                    }
                                    e.onNext(bigItemList);
                                }
                            } else {
                                // When the server list is empty or null, stored rows are used; if
                                // there are none, an empty list leads to the error view.
                                if (bigItemList == null || bigItemList.size() <= 0) {
                                    bigItemList = new ArrayList<>();
                                }
                                e.onNext(bigItemList);
                            }
                        }).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<List<DBBigItem>>) bigItems -> {
                                    // Same handling as the fallback path: a non-empty list builds
                                    // the menu and starts template loading, otherwise the error
                                    // view is shown.
                                    dismissDialog();
                                    if (!bigItems.isEmpty()) {
                                        //部署界面
                                        intPageList(bigItems);
                                        //下载模板文件，并解析成本地文件
                                        getDownLoadFile(bigItems);
                                    } else {
                                        if (menuAdapter != null) {
                                            menuAdapter.setEmptyView(R.layout.error_view_layout);
                                        }
                                    }
                                }, (Throwable throwable) -> {
                                    throwable.printStackTrace();
                                    dismissDialog();
                                    if (menuAdapter != null) {
                                        menuAdapter.setEmptyView(R.layout.error_view_layout);
                                    }
                                });

                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 根据大项生成菜单列表，并且设置界面
     */
    private void intPageList(List<DBBigItem> bigItems) {
        // Builds five entries in tag order 0 to 4. Only the first entry's "type" depends on the
        // data; the others are fixed at 1.
        if (project != null) {
            List<Map<String, Integer>> list = new ArrayList<>();

            //快速测点
            Map<String, Integer> surveyPoint = new HashMap<>();
            surveyPoint.put("image", R.drawable.other_measure_icon);
            surveyPoint.put("tag", 0);
            // For example, flags "0101" and "02" give type 1 and enable quick measuring; flags
            // "02" and "03" give type 0.
            surveyPoint.put("type", checkIfExistStr(bigItems, "01") ? 1 : 0);
            list.add(surveyPoint);


            //快速成像
            Map<String, Integer> tooth = new HashMap<>();
            tooth.put("image", R.drawable.other_image_icon);
            tooth.put("type", 1);
            tooth.put("tag", 1);
            list.add(tooth);


            //原始面积统计
            Map<String, Integer> statistics = new HashMap<>();
            statistics.put("image", R.drawable.extract_result);
            statistics.put("type", 1);
            statistics.put("tag", 2);
            list.add(statistics);


            //自检评分
            Map<String, Integer> distribution = new HashMap<>();
            distribution.put("image", R.drawable.self_check_score);
            distribution.put("tag", 3);
            distribution.put("type", 1);
            list.add(distribution);


            //简报
            Map<String, Integer> check = new HashMap<>();
            check.put("image", R.drawable.other_office_check_icon);
            check.put("tag", 4);
            check.put("type", 1);
            list.add(check);


            // Does nothing when project is null, so neither the menu nor the score details are set
            // in that case.
            setActivityData(list);
        }
    }


    private void setActivityData(List<Map<String, Integer>> list) {
        // The drawing download starts before the menu data is set and runs alongside the score
        // request started by setSurveyData.
        if (SPDao.getOneHouseHold() == 1) {
            downloadDrawing();
        }
        if (menuAdapter != null) {
            menuAdapter.setNewData(list);
            // Refreshes the score detail list each time the menu is rebuilt.
            setSurveyData();
        }


    }


    private void downloadDrawing() {

        // Local drawing rows are read first so they can be deleted when the server returns a list,
        // or reused when it does not.
        List<Drawing> drawings = DataSupport.where("projId = ? and userId = ?",
                project.getProjectId(), SPDao.getUserId()).find(Drawing.class);


        // Without a real section id no request is made, and the loading dialog is not changed
        // here.
        if (!TextUtils.isEmpty(SPDao.getRealSectionId())) {
            showDialogMessage("下载图纸...");
            ApiTask.getDrawingList(SPDao.getRealSectionId())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<Drawing>>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            // On a request error, stored drawings are checked and downloaded again
                            // when missing; with none stored, the dialog is simply closed.
                            if (isError) {
                                if (drawings != null && drawings.size() > 0) {
                                    downloadDrawingFile(0, drawings);
                                } else {
                                    dismissDialog();
                                }
                            }
                        }

                        @Override
                        public void doOnNext(CommonBean<List<Drawing>> listCommonBean) {
                            // A non-empty server list replaces the stored rows: each one is
                            // deleted before the server list is walked. downloadDrawingFile then
                            // saves the server entries as new rows.
                            if (listCommonBean != null && listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                                if (drawings != null && drawings.size() > 0) {
                                    for (Drawing drawing : drawings) {
                                        DataSupport.delete(Drawing.class, drawing.getId());
                                    }
                                }
                                downloadDrawingFile(0, listCommonBean.getData());
                            } else {
                                // An empty or missing server list falls back to the stored
                                // drawings, the same as the error path.
                                if (drawings != null && drawings.size() > 0) {
                                    downloadDrawingFile(0, drawings);
                                } else {
                                    dismissDialog();
                                }
                            }

                        }

                        @Override
                        public void doOnSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * 下载图纸
     */
    private void downloadDrawingFile(int index, List<Drawing> drawingBeans) {
        // Processes one drawing per call and moves to index + 1 only after that one finishes, so
        // downloads run one after another. The dialog closes when index reaches the list size. For
        // example, with 3 drawings where the second fails: 0 succeeds, 1 fails and skips to 2, 2
        // succeeds, then 3 closes the dialog.
        if (index == drawingBeans.size()) {
            dismissDialog();
        } else {
            Drawing drawingBean = drawingBeans.get(index);
            if (drawingBean == null) {
                // Null entries are skipped without a database write.
                downloadDrawingFile(index + 1, drawingBeans);
            } else {
                // The cache path is built from the project id and the file name taken from the
                // drawing's address, so a drawing already cached is found again on the next visit.
                String drawPath = getExternalCacheDir() + "/" + SPDao.getProjectId() + "/" + FileUtils.getFileName(drawingBean.getDrawingAddr());
                //判读文件是否存在

                if (FileUtils.isFileExist(new File(drawPath))) {
                    // An existing file creates a row only for an entry not yet saved (id not
                    // positive); rows that are already stored are left unchanged.
                    if (drawingBean.getId() <= 0) {
                        drawingBean.setProjId(project.getProjectId());
                        drawingBean.setUserId(SPDao.getUserId());
                        drawingBean.setDrawingPath(drawPath);
                        drawingBean.save();
                    }
                    downloadDrawingFile(index + 1, drawingBeans);
                } else {
                    OSSHelper.getInstance().downloadOSSFile(getTheContext(), drawingBean.getDrawingAddr(), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            File checkFile = new File(drawPath);
                            // The row is written only after the stream has been written to disk,
                            // so a stored drawingPath points to a file that was written.
                            if (FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent())) {
                                drawingBean.setDrawingPath(drawPath);
                                // Saved rows are updated by id, and new entries get the project
                                // and user ids before being saved as new rows.
                                if (drawingBean.getId() > 0) {
                                    drawingBean.update(drawingBean.getId());
                                } else {
                                    drawingBean.setProjId(project.getProjectId());
                                    drawingBean.setUserId(SPDao.getUserId());
                                    drawingBean.save();
                                }
                                downloadDrawingFile(index + 1, drawingBeans);
                            } else {
                                // A failed write skips the drawing without storing a row, and the
                                // chain continues.
                                downloadDrawingFile(index + 1, drawingBeans);
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // An OSS failure also moves on to the next index, so one bad drawing
                            // does not stop the chain.
                            downloadDrawingFile(index + 1, drawingBeans);
                        }
                    });
                }
            }

        }
    }


    /**
     * 设置自检详情列表
     */
    private void setSurveyData() {
        // Set up only once. The span lookup gives one column to items of type 1, so categories sit
        // two per row, while the header, the empty-state item and any position outside the data
        // span both columns.
        if (surveyAdapter == null) {
            surveyAdapter = new ProjectMenuSurveyAdapter(null);
            projectMenuDetailRv.setAdapter(surveyAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(getTheContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return surveyAdapter.getData().size() > 0 && position < surveyAdapter.getData().size() &&
                            surveyAdapter.getData().get(position).getItemType() == 1 ? 1 : 2;
                }
            });
            projectMenuDetailRv.setLayoutManager(layoutManager);
        }
        // Clears the items and footers before each fetch, so repeated refreshes do not stack
        // duplicate footer views.
        surveyAdapter.setNewData(null);
        surveyAdapter.removeAllFooterView();
        sectionScoreBean = null;
        getProjectSectionScore();
    }


    /**
     * 获取案场评分信息
     */
    private void getProjectSectionScore() {
        // The request is not moved to another scheduler here, and errors are ignored. If it fails
        // or returns no data, the list stays empty and setDetailsData is not called.
        ApiTask.getSelfCheckDetail(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ProjectSectionScoreBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectSectionScoreBean> projectSectionScoreBeanCommonBean) {
                        if (projectSectionScoreBeanCommonBean.getData() != null) {
                            sectionScoreBean = projectSectionScoreBeanCommonBean.getData();
                            setDetailsData();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Builds the header item with the total score, then either the category cells or a type-3 item
     * when there are no categories. It adds the measure-count and check-range footers before
     * setting the data. When sectionScoreBean is null, only the header is shown, with "/".
     */
    private void setDetailsData() {
        List<ProjectMenuSurveyAdapter.ProjectSurveyItem> projectSurveyItems = new ArrayList<>();
        String surveyScore;

        if (sectionScoreBean != null && !TextUtils.isEmpty(sectionScoreBean.getSumScore())) {
            // A "/" from the server is shown unchanged; any other value is treated as a fraction
            // to turn into points.
            if (sectionScoreBean.getSumScore().equals("/")) {
                surveyScore = sectionScoreBean.getSumScore();
            } else {
                try {
                    // Multiplies by 100, formats with two decimals in US style, parses back to a
                    // float and appends the unit. For example, "0.8567" becomes "85.67" and then
                    // 85.67 plus the unit, "0.9" gives 90.0 because the float's text drops the
                    // trailing zero, and "0.005" gives 0.5.
                    surveyScore = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(sectionScoreBean.getSumScore()) * 100)) + "分";
                } catch (NumberFormatException e) {
                    LogUtils.e("数字类型转换异常");
                    surveyScore = "/";
                }
            }
        } else {
            surveyScore = "/";
        }
        //案场信息
        projectSurveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(ProjectMenuSurveyAdapter.ProjectSurveyBean.getProject(
                project.getRealSectionName(),
                surveyScore, false), 0));

        //分数信息
        if (sectionScoreBean != null) {
            if (sectionScoreBean.getScoreAndScoreName() != null && sectionScoreBean.getScoreAndScoreName().size() > 0) {
                if (sectionScoreBean.getScoreAndScoreName() != null && sectionScoreBean.getScoreAndScoreName().size() > 0) {
                    // An odd count is padded with one null so the two-column grid ends evenly. For
                    // example, 5 categories become 6 cells on 3 rows. This adds to the bean's own
                    // list.
                    if (sectionScoreBean.getScoreAndScoreName().size() % 2 == 1) {
                        sectionScoreBean.getScoreAndScoreName().add(null);
                    }
                }
                for (ProjectSectionScoreBean.CategoryScore categoryScore : sectionScoreBean.getScoreAndScoreName()) {
                    if (categoryScore != null) {
                        String score;
                        if (categoryScore.getScore().equals("/")) {
                            score = categoryScore.getScore();
                        } else {
                            try {
                                // Uses the same scaling and formatting as the total score.
                                score = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(categoryScore.getScore()) * 100)) + "分";
                            } catch (NumberFormatException e) {
                                LogUtils.e("数字类型转换异常");
                                score = "/";
                            }
                        }
                        projectSurveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(ProjectMenuSurveyAdapter.ProjectSurveyBean.getCategoryBean(
                                categoryScore.getScoreName(),
                                score
                        ), 1));
                    } else {
                        // The null padding becomes an empty one-column cell.
                        projectSurveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(null, 1));
                    }
                }
            } else {
                // Type 3 spans both columns when the bean has no category scores.
                projectSurveyItems.add(new ProjectMenuSurveyAdapter.ProjectSurveyItem(null, 3));
            }

            //测点图片数信息
            View measureImageFooterView = getLayoutInflater().inflate(R.layout.self_check_detail_num_footer, null);
            TextView projectMenuMeasure = measureImageFooterView.findViewById(R.id.selfCheckDetailMeasure);
            TextView projectMenuImage = measureImageFooterView.findViewById(R.id.selfCheckDetailImage);

            // Counts are shown with their unit suffixes appended directly to the numbers.
            projectMenuMeasure.setText(sectionScoreBean.getMrqNum() + "个");
            projectMenuImage.setText(sectionScoreBean.getImgProblenNum() + "张");

            surveyAdapter.addFooterView(measureImageFooterView);


            //检查范围信息

            View projectMeasureFooterView = getLayoutInflater().inflate(R.layout.project_menu_unit_layout, null);

            TextView projectMeasureFooterTitle = projectMeasureFooterView.findViewById(R.id.projectMenuUnitTitle);

            RecyclerView projectMeasure = projectMeasureFooterView.findViewById(R.id.projectMenuUnitRv);

            projectMeasureFooterTitle.setText("检查范围");

            ProjectMenuFlagAdapter projectMenuMeasureAdapter = new ProjectMenuFlagAdapter();
            projectMenuMeasureAdapter.bindToRecyclerView(projectMeasure);

            projectMeasure.setLayoutManager(new LinearLayoutManager(getTheContext()));


            projectMeasure.setAdapter(projectMenuMeasureAdapter);

            // The range list starts expanded, so the title starts with the up arrow; the click
            // handler below swaps the arrow and the visibility together.
            Drawable drawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            projectMeasureFooterTitle.setCompoundDrawables(null, null, drawable, null);
            projectMeasure.setVisibility(View.VISIBLE);

            projectMeasureFooterTitle.setOnClickListener(v -> {
                if (projectMeasure.getVisibility() == View.GONE) {
                    // Each toggle loads a fresh drawable and sets its bounds, which
                    // setCompoundDrawables needs to show it.
                    Drawable drawable1 = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_up);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    projectMeasureFooterTitle.setCompoundDrawables(null, null, drawable1, null);
                    projectMeasure.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable1 = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    projectMeasureFooterTitle.setCompoundDrawables(null, null, drawable1, null);
                    projectMeasure.setVisibility(View.GONE);
                }
            });

            // With no measuring info, the inner list shows an empty-text view instead.
            if (sectionScoreBean.getMeasuringInfo() != null && sectionScoreBean.getMeasuringInfo().size() > 0) {
                projectMenuMeasureAdapter.setNewData(sectionScoreBean.getMeasuringInfo());
            } else {
                projectMenuMeasureAdapter.setEmptyView(R.layout.null_text_layout);
            }


            surveyAdapter.addFooterView(projectMeasureFooterView);
        }

        // The items are set after both footers are added, so everything appears in one update.
        surveyAdapter.setNewData(projectSurveyItems);
    }


    /**
     * 获取模板文件
     */

    private void getDownLoadFile(List<DBBigItem> bigItems) {

        // The dialog cannot be cancelled, and its maximum equals the number of big items. It
        // advances once per item and is dismissed only by the chain's final or fatal step.
        MaterialDialog loadingDialog = new MaterialDialog.Builder(getTheContext())
                .content("正在解析模板数据,请稍后...")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .progress(false, bigItems.size(), true)
                .show();
        // Callers pass only non-empty lists, which matters because fetchTemplateFile reads index 0
        // without checking.
        fetchTemplateFile(loadingDialog, 0, bigItems);
    }

    /**
     * 获取模板文件进行解析
     */
    private void fetchTemplateFile(MaterialDialog loadingDialog, int index, List<DBBigItem> dbBigItemList) {

        // Loads the cached template for one item. It parses the file unless the flag starts with
        // "01", then continues with the next item or finishes at the last one. A missing, empty or
        // "[]" file, the last two being deleted first, fails with FileNotFoundException, which
        // hands the item to downloadTemplateFile.
        DBBigItem bigItem = dbBigItemList.get(index);
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The file name joins the project id and the flag. For example, project "P1" and flag
            // "02" give P102.txt inside proTxt.
            File checkIfFile = new File(getExternalFilesDir(null) + "/proTxt", SPDao.getProjectId() + bigItem.getFlag() + ".txt");
            if (FileUtils.isFileExist(checkIfFile)) {
                String str = FileIOUtils.readFile2String(checkIfFile.getAbsolutePath(), "UTF-8");
                if (!TextUtils.isEmpty(str)) {
                    if (!str.equals("[]")) {
                        if (!bigItem.getFlag().startsWith("01")) {
                            List<DangerEvaTxtBean> list = GsonUtils.fromJson(str, new TypeToken<List<DangerEvaTxtBean>>() {
                            }.getType());
                            TemplateData.getInstance().addListToMap(bigItem.getFlag(), list);
                        }
                        // Flags starting with "01" still count as loaded when the cached file has
                        // content, even though nothing is parsed for them.
                        e.onNext(true);
                    } else {
                        FileUtils.deleteFile(checkIfFile);
                        e.onError(new FileNotFoundException());
                    }
                } else {
                    FileUtils.deleteFile(checkIfFile);
                    e.onError(new FileNotFoundException());
                }
            } else {
                e.onError(new FileNotFoundException());
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    // Progress is set to index + 1 after each item. With 3 items, it reads 1 and 2
                    // before the last item closes the dialog.
                    if (index < dbBigItemList.size() - 1) {
                        loadingDialog.setProgress(index + 1);
                        fetchTemplateFile(loadingDialog, index + 1, dbBigItemList);
                    } else {
                        loadingDialog.setContent("解析完成");
                        loadingDialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }

                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                    // Only a missing or unusable cache file leads to a download. Any other error,
                    // such as a JSON parse failure, closes the dialog with a toast, and the
                    // remaining items are not processed.
                    if (throwable instanceof FileNotFoundException) {
                        downloadTemplateFile(loadingDialog, index, dbBigItemList, bigItem.getFlag());
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("解析模板数据失败");
                    }

                });
    }

    private void downloadTemplateFile(MaterialDialog loadingDialog, int index, List<DBBigItem> dbBigItemList, String bigFlag) {
        // Downloads one item's template using the project's template parameters and maps the
        // response on the io scheduler to a code: 2 means the server reported code "999", 1 means
        // a template array was parsed, and 0 means a failure. The consumer then continues the
        // chain through fetchTemplateFile for the next index.
        ApiTask.getProjectItemFile(getTheContext(), SPDao.getProjectId(),
                project.getTemplateId(), project.getAssessType(), project.getBuildingType(), project.getSpecialType(),
                SPDao.getRealSectionId(), bigFlag, project.getIsNewVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(fileResponse -> {
                    // A missing response, body or file maps to 0.
                    if (fileResponse != null && fileResponse.body() != null && fileResponse.body().exists()) {
                        String str = FileIOUtils.readFile2String(fileResponse.body().getAbsolutePath(), "UTF-8");
                        if (!TextUtils.isEmpty(str)) {
                            if (!str.equals("[]")) {
                                // Gson parses a JSON object into a LinkedTreeMap and an array into
                                // a list, so an object here means a status response rather than a
                                // template.
                                Object object = GsonUtils.fromJson(str, Object.class);
                                if (object instanceof LinkedTreeMap) {
                                    // A status response is deleted so it is not later read from
                                    // the cache as a template.
                                    FileUtils.deleteFile(fileResponse.body());
                                    if (((LinkedTreeMap) object).containsKey("code")) {
                                        // Code values are compared as strings, so only the text
                                        // "999" maps to 2; every other object response maps to 0.
                                        if ("999".equals(((LinkedTreeMap) object).get("code"))) {
                                            return 2;
                                        } else if ("0".equals(((LinkedTreeMap) object).get("code"))) {
                                            return 0;
                                        } else {
                                            return 0;
                                        }
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    // For a template array, flags starting with "01" are not
                                    // parsed into TemplateData, but the file is left in place.
                                    if (!bigFlag.startsWith("01")) {
                                        List<DangerEvaTxtBean> list = GsonUtils.fromJson(str, new TypeToken<List<DangerEvaTxtBean>>() {
                                        }.getType());
                                        TemplateData.getInstance().addListToMap(bigFlag, list);
                                    }
                                    return 1;
                                }
                            } else {
                                // An empty or "[]" download is deleted and counted as a failure.
                                FileUtils.deleteFile(fileResponse.body());
                                return 0;
                            }
                        } else {
                            FileUtils.deleteFile(fileResponse.body());
                            return 0;
                        }
                    }
                    return 0;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) code -> {
                    // Code 2 ends the whole chain: the dialog closes, the app's token-failure
                    // handling runs, and the remaining items are skipped.
                    if (code == 2) {
                        loadingDialog.dismiss();
                        App.getInstance().tokenFailed();
                    } else {
                        // A failure is reported by the item's display name, and loading continues
                        // with the next item.
                        if (code == 0) {
                            ToastUtils.showShort(dbBigItemList.get(index).getFlagName() + "模板下载失败");
                        }
                        if (index < dbBigItemList.size() - 1) {
                            loadingDialog.setProgress(index + 1);
                            fetchTemplateFile(loadingDialog, index + 1, dbBigItemList);
                        } else {
                            loadingDialog.setContent("解析完成");
                            loadingDialog.dismiss();
                            ToastUtils.showShort("解析完成");
                        }
                    }

                }, throwable -> {
                    // Stream errors are not reported and are handled like a finished item, so the
                    // chain still reaches the end and closes the dialog.
                    if (index < dbBigItemList.size() - 1) {
                        loadingDialog.setProgress(index + 1);
                        fetchTemplateFile(loadingDialog, index + 1, dbBigItemList);
                    } else {
                        loadingDialog.setContent("解析完成");
                        loadingDialog.dismiss();
                        ToastUtils.showShort("解析完成");
                    }
                });

    }


    /**
     * 判断是否存在以指定前缀开头的大项
     */
    private boolean checkIfExistStr(List<DBBigItem> bigItems, String start) {
        // Returns on the first flag with the given prefix; an empty list gives false.
        for (DBBigItem item : bigItems) {
            if (item.getFlag().startsWith(start)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Passes the project id under the "projectId" key that initBefore reads.
     */
    public static void startMenu(Context context, String projectId) {
        Intent intent = new Intent(context, SelfCheckMenuActivity.class);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

}
