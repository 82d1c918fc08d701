/*
 * Shows one project's details and prepares the data its work screens need. initBefore looks the
 * project up in the local LitePal database by the id passed in the intent and the current user,
 * then stores its parameters in SPDao. Once camera and storage permissions are granted,
 * createLocalFileDir makes the local folders, fills the views and starts initActivityData.
 * initActivityData gets the project's big items from the server, replaces the stored DBBigItem
 * rows, and falls back to the stored rows on error. fetchTemplateFile and downloadTemplateFile
 * then walk those items one at a time, reading a cached txt file or downloading it, and fill
 * TemplateData. In one-household mode, downloadDrawing also fetches the section's drawing files in
 * sequence.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.impression.ImpressionActivity;
import net.gallavel.software.client.module.measure.PartListActivity;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.module.office.OfficeCheckActivity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * The project field stays null when the intent is missing or no row matches, and then only the
 * back button does anything.
 */
public class NormalProjectDetailActivity extends Activity {
    @BindView(R.id.normalProjectDetailBar)
    Toolbar normalProjectDetailBar;
    @BindView(R.id.normalProjectDetailTitle)
    TextView normalProjectDetailTitle;
    @BindView(R.id.normalProjectDetailType)
    TextView normalProjectDetailType;
    @BindView(R.id.normalProjectDetailDate)
    TextView normalProjectDetailDate;
    @BindView(R.id.normalHomeProjectRemark)
    TextView normalHomeProjectRemark;
    @BindView(R.id.normalProjectDetailMeasureCount)
    TextView normalProjectDetailMeasureCount;
    @BindView(R.id.normalProjectDetailImageCount)
    TextView normalProjectDetailImageCount;
    @BindView(R.id.normalProjectDetailMeasureBt)
    LinearLayout normalProjectDetailMeasureBt;
    @BindView(R.id.normalProjectDetailOfficeBt)
    LinearLayout normalProjectDetailOfficeBt;
    @BindView(R.id.normalProjectDetailImageBt)
    LinearLayout normalProjectDetailImageBt;
    /**
     * Sent with the AndPermission request and checked in its callbacks.
     */
    private final int PERMISSION_REQUEST = 100;
    /**
     * Request code for the settings dialog opened on denial; onActivityResult uses it to resume
     * loading.
     */
    private final int PERMISSION_SETTING = 200;
    /**
     * Set only in initBefore; every later step except the click guard and initWidget assumes it is
     * non-null.
     */
    private Project project;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_normal_project_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        TemplateData.getInstance().clearAllList();
        SPDao.clearProjectParams();
        if (getIntent() != null) {
            String projectId = getIntent().getStringExtra("projectId");
            // Filtering by both user id and project id keeps another user's copy of the same
            // project from being picked.
            List<Project> projects = DataSupport.where("userId = ? and projectId = ?", SPDao.getUserId(), projectId).find(Project.class);
            if (projects != null && projects.size() > 0) {
                project = projects.get(0);
                if (project != null) {
                    EventBus.getDefault().post(new EventBean.ClickProject());
                    SPDao.setProjectId(project.getProjectId());
                    SPDao.setRealSectionId(project.getRealSectionId());
                    SPDao.setSelfCheck(project.getSelfCheck());
                    SPDao.setOneHousehold(project.getIsOneHouse());
                    // The section id is always reset to "0" for a newly opened project.
                    SPDao.setSectionId("0");
                }
            }
        }
    }

    @Override
    protected void initWidget() {
        // Permissions are requested only when a project was found, so createLocalFileDir, which
        // dereferences project, is never reached with null from here.
        super.initWidget();
        normalProjectDetailBar.setNavigationOnClickListener(v -> finish());
        if (project != null)
            initPermission();
    }

    private void initPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(NormalProjectDetailActivity.this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            if (FileUtils.isExitsSdcard())
                                createLocalFileDir(project.getProjectId());
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(NormalProjectDetailActivity.this, PERMISSION_SETTING).show();
                        }
                    }
                }).start();
    }

    /**
     * Beyond making folders, this fills the views and starts all data loading, so it is the single
     * continuation point after permissions are granted.
     */
    private void createLocalFileDir(String projectId) {
        File folderDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + projectId);
        // File.mkdir creates only the last path segment, which is why each parent folder is made
        // before its child.
        if (!folderDir.exists()) {
            folderDir.mkdir();
        }
        File folderDir1 = new File(getExternalFilesDir(null) + "/proTxt");
        if (!folderDir1.exists()) {
            folderDir1.mkdir();
        }
        // The folders under FILE_PATH are created only for projects whose self-check value is "1",
        // and the project-name folder is made after FILE_PATH because mkdir needs the parent to
        // exist.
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

        normalProjectDetailTitle.setText(project.getProjectName());
        normalProjectDetailType.setText(project.getCheckTypeName());
        normalProjectDetailDate.setText(project.getCreateTime());
        // An empty remark shows a fixed placeholder text, and the counts below fall back to "0"
        // before their unit suffix is appended.
        normalHomeProjectRemark.setText(TextUtils.isEmpty(project.getRemark()) ? "暂无备注" : project.getRemark());
        normalProjectDetailMeasureCount.setText((TextUtils.isEmpty(project.getMrqNum()) ? "0" : project.getMrqNum()) + "个");
        normalProjectDetailImageCount.setText((TextUtils.isEmpty(project.getImgNum()) ? "0" : project.getImgNum()) + "张");

        // The progress dialog opened here is dismissed in both the success and error branches of
        // initActivityData.
        showDialog();
        initActivityData();
        // Drawings are fetched only when the one-household value is exactly 1, and they load
        // alongside the template data.
        if (SPDao.getOneHouseHold() == 1)
            downloadDrawing();
    }

    /**
     * Asks the server first and uses the local DBBigItem rows as a fallback, then hands the
     * resulting list to intPageList and getDownLoadFile on the main thread.
     */
    private void initActivityData() {
        ApiTask.getBigItem(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateItemBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error the stored rows are read on an io thread; if none exist, the
                        // dialog is only dismissed and nothing more is loaded.
                        if (isError) {
                            Observable.<List<DBBigItem>>create(e -> {
                                List<DBBigItem> dbBigItems = DataSupport.where("projectId = ? and userId = ?", SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                                e.onNext(dbBigItems == null || dbBigItems.size() <= 0 ? new ArrayList<>() : dbBigItems);
                            }).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((List<DBBigItem> bigItems) -> {
                                        dismissDialog();
                                        if (!bigItems.isEmpty()) {
                                            intPageList(bigItems);
                                            getDownLoadFile(bigItems);
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        dismissDialog();
                                    });
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateItemBean>> responseCommonBean) {
                        // Stored rows are replaced only when the server returns a non-empty list.
                        // For example, 3 stored rows and 2 server items means all 3 are deleted
                        // and 2 new rows are saved and emitted. A null or empty server list leaves
                        // the stored rows in place and emits those.
                        Observable.<List<DBBigItem>>create(e -> {
                            List<DBBigItem> localBigItems = DataSupport.where("projectId = ? and userId = ?", SPDao.getProjectId(), SPDao.getUserId()).find(DBBigItem.class);
                            List<TemplateItemBean> templateItemBeans = responseCommonBean.getData();
                            if (templateItemBeans != null && templateItemBeans.size() > 0) {
                                if (localBigItems != null && localBigItems.size() > 0) {
                                    // Deleting before saving keeps a single set of rows per
                                    // project and user, not an appended duplicate set.
                                    for (DBBigItem dbBigItem : localBigItems)
                                        DataSupport.delete(DBBigItem.class, dbBigItem.getId());
                                }

                                List<DBBigItem> newLocalData = new ArrayList<>();
                                for (TemplateItemBean item : templateItemBeans) {
                                    DBBigItem newData = new DBBigItem();
                                    newData.setFlag(item.getFlag());
                                    newData.setProjectId(SPDao.getProjectId());
                                    newData.setUserId(SPDao.getUserId());
                                    newData.setFlagName(item.getEnumValue());
                                    newLocalData.add(newData);
                                }
                                if (newLocalData.size() > 0) {
                                    DataSupport.saveAll(newLocalData);
                                    e.onNext(newLocalData);
                                    return;
                                }
                            }
                            e.onNext(localBigItems == null || localBigItems.size() <= 0 ? new ArrayList<>() : localBigItems);
                        }).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((List<DBBigItem> bigItems) -> {
                                    dismissDialog();
                                    // The guard also keeps getDownLoadFile from receiving an empty
                                    // list, which fetchTemplateFile needs because it reads
                                    // position 0 unconditionally.
                                    if (!bigItems.isEmpty()) {
                                        intPageList(bigItems);
                                        getDownLoadFile(bigItems);
                                    }
                                }, throwable -> {
                                    throwable.printStackTrace();
                                    dismissDialog();
                                });
                    }
                });
    }

    @OnClick({R.id.normalProjectDetailImageBt, R.id.normalProjectDetailMeasureBt, R.id.normalProjectDetailOfficeBt})
    public void onViewClicked(View view) {
        // The last argument to the image and measure screens is true only when the project's
        // createTime string equals today's date formatted as yyyy-MM-dd, so it must be stored in
        // exactly that format to match.
        if (project != null)
            switch (view.getId()) {
                case R.id.normalProjectDetailImageBt:
                    ImpressionActivity.start(getTheContext(), DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime()));
                    break;
                case R.id.normalProjectDetailMeasureBt:
                    PartListActivity.startMultiMeasure(getTheContext(), project.getIsNewVersion(), project.getIsMorePartition(), DateUtil.getCurrentTime("yyyy-MM-dd").equals(project.getCreateTime()));
                    break;
                case R.id.normalProjectDetailOfficeBt:
                    OfficeCheckActivity.start(getTheContext(), project.getId(), "");
                    break;
            }
    }

    /**
     * Dims the measure button to 60% opacity and makes it unclickable when no item flag begins
     * with "01"; nothing here re-enables it.
     */
    private void intPageList(List<DBBigItem> bigItems) {
        if (!checkIfExistStr(bigItems, "01")) {
            normalProjectDetailMeasureBt.setAlpha(0.6f);
            normalProjectDetailMeasureBt.setClickable(false);
        }
    }

    /**
     * Matches by prefix, not equality, so a flag like "0102" counts for "01"; an empty list
     * returns false.
     */
    private boolean checkIfExistStr(List<DBBigItem> bigItems, String flag) {
        for (DBBigItem item : bigItems)
            if (item.getFlag().startsWith(flag))
                return true;
        return false;
    }

    /**
     * The non-cancelable dialog's maximum equals the item count; it is passed along the whole
     * chain and dismissed when the last item finishes or the chain stops on an error.
     */
    private void getDownLoadFile(List<DBBigItem> bigItems) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getTheContext())
                .content("正在解析模板数据,请稍后...").cancelable(false)
                .canceledOnTouchOutside(false).progress(false, bigItems.size(), true).show();
        fetchTemplateFile(materialDialog, 0, bigItems);
    }

    /**
     * Handles the item at position and then moves on itself, so items load strictly one after
     * another. The cache file is proTxt/<projectId><flag>.txt. Success advances to position + 1,
     * or finishes when position is size - 1. A FileNotFoundException hands the same position to
     * downloadTemplateFile instead. For example, with 3 items, a success at position 2 ends the
     * chain.
     */
    private void fetchTemplateFile(MaterialDialog dialog, int position, List<DBBigItem> bigItems) {
        DBBigItem item = bigItems.get(position);
        Observable.create(e -> {
            File ifFile = new File(getTheContext().getExternalFilesDir(null) + "/proTxt", SPDao.getProjectId() + item.getFlag() + ".txt");
            if (FileUtils.isFileExist(ifFile)) {
                String json = FileIOUtils.readFile2String(ifFile.getAbsolutePath(), "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    // An empty file or the literal "[]" counts as unusable, so it is deleted and
                    // treated as missing to force a fresh download.
                    if (!json.equals("[]")) {
                        // Items whose flag starts with "01" are not parsed into TemplateData; a
                        // usable cached file is enough for them to count as done.
                        if (!item.getFlag().startsWith("01")) {
                            List<DangerEvaTxtBean> dangerEvaTxtBeans = (List<DangerEvaTxtBean>) GsonUtils.fromJson(json, new TypeToken<List<DangerEvaTxtBean>>() {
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
                // A missing file raises the same FileNotFoundException as an unusable one, and
                // that is the only signal that triggers a download.
                e.onError(new FileNotFoundException());
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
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
                    // Any other error, such as a JSON parse failure, stops the whole chain: the
                    // dialog closes with a failure toast and the remaining items are skipped.
                    if (throwable instanceof FileNotFoundException)
                        downloadTemplateFile(dialog, position, bigItems, item.getFlag());
                    else {
                        dialog.dismiss();
                        ToastUtils.showShort("解析模板数据失败");
                    }
                });
    }

    /**
     * Downloads the template for one flag using the project's parameters and maps the response to
     * a code on an io thread, then continues the chain on the main thread. Unlike
     * fetchTemplateFile, a stream error here never stops the chain.
     */
    private void downloadTemplateFile(MaterialDialog dialog, int position, List<DBBigItem> bigItems, final String flag) {
        ApiTask.getProjectItemFile(getTheContext(), SPDao.getProjectId(), project.getTemplateId(), project.getAssessType(), project.getBuildingType(), project.getSpecialType(), SPDao.getRealSectionId(), flag, project.getIsNewVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((Response<File> fileResponse) -> {
                    // 0 = download failed, 1 = template parsed, 2 = token expired
                    int code = 0;
                    // A null response, null body or missing file leaves the code at 0.
                    if (fileResponse != null && fileResponse.body() != null && fileResponse.body().exists()) {
                        String json = FileIOUtils.readFile2String(fileResponse.body().getAbsolutePath(), "UTF-8");
                        if (!TextUtils.isEmpty(json)) {
                            if (!json.equals("[]")) {
                                Object object = GsonUtils.fromJson(json, Object.class);
                                // A JSON object, which Gson parses into a LinkedTreeMap, is a
                                // status reply and not a template, so the file is deleted. Only a
                                // "code" value equal to the string "999" gives 2; any other value
                                // or a missing key leaves 0.
                                if (object instanceof LinkedTreeMap) {
                                    FileUtils.deleteFile(fileResponse.body());
                                    if (((LinkedTreeMap) object).containsKey("code")) {
                                        if ("999".equals(((LinkedTreeMap) object).get("code")))
                                            code = 2;
                                        else if ("0".equals(((LinkedTreeMap) object).get("code")))
                                            code = 0;
                                    }
                                } else {
                                    // A JSON array is the template itself: it is kept and not
                                    // deleted, parsed into TemplateData unless the flag starts
                                    // with "01", and reported as 1.
                                    if (!flag.startsWith("01")) {
                                        List<DangerEvaTxtBean> dangerEvaTxtBeans = (List<DangerEvaTxtBean>) GsonUtils.fromJson(json, new TypeToken<List<DangerEvaTxtBean>>() {
                                        }.getType());
                                        TemplateData.getInstance().addListToMap(flag, dangerEvaTxtBeans);
                                    }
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
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Integer code) -> {
                    // Code 2 closes the dialog and stops the chain without moving to the next
                    // item.
                    if (code == 2) {
                        dialog.dismiss();
                        App.getInstance().tokenFailed();
                    } else {
                        // Code 0 shows the item's flag name with a failure message but still
                        // advances, so one failed template does not block the rest.
                        if (code == 0)
                            ToastUtils.showShort(bigItems.get(position).getFlagName() + "模板下载失败");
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
                    // A stream error is treated like a finished item, advancing or ending the
                    // chain with no failure message.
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
     * The projectId extra is what initBefore reads to find the project.
     */
    public static void start(Context context, String projectId) {
        Intent intent = new Intent(context, NormalProjectDetailActivity.class);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_SETTING:
                if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"))
                    if (FileUtils.isExitsSdcard())
                        createLocalFileDir(project.getProjectId());
                break;
        }
    }

    /**
     * The Drawing query runs on the calling thread. The list is requested only when no rows exist
     * for this project and user and a real section id is set; errors from the request are ignored,
     * since doOnComplete does nothing.
     */
    private void downloadDrawing() {
        List<Drawing> drawings = DataSupport.where("projId = ? and userId = ?", project.getProjectId(), SPDao.getUserId()).find(Drawing.class);
        if ((drawings == null || drawings.size() <= 0)) {
            if (!TextUtils.isEmpty(SPDao.getRealSectionId()))
                ApiTask.getDrawingList(SPDao.getRealSectionId())
                        .compose(bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean<List<Drawing>>>() {

                            @Override
                            public void doOnSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void doOnComplete(boolean isError) {

                            }

                            @Override
                            public void doOnNext(CommonBean<List<Drawing>> listCommonBean) {
                                if (listCommonBean != null && listCommonBean.getData() != null && listCommonBean.getData().size() > 0)
                                    downloadDrawingFile(0, listCommonBean.getData());
                            }
                        });
        }
    }

    private void downloadDrawingFile(int position, List<Drawing> drawings) {
        if (position == drawings.size())
            return;
        Drawing drawing = drawings.get(position);
        if (drawing == null) {
            downloadDrawingFile(position + 1, drawings);
        } else {
            String drawPath = getExternalCacheDir() + "/" + SPDao.getProjectId() + "/" + FileUtils.getFileName(drawing.getDrawingAddr());
            if (FileUtils.isFileExist(new File(drawPath))) {
                drawing.setProjId(project.getProjectId());
                drawing.setUserId(SPDao.getUserId());
                drawing.setDrawingPath(drawPath);
                drawing.save();
                downloadDrawingFile(position + 1, drawings);
            } else {
                OSSHelper.getInstance().downloadOSSFile(getTheContext(), drawing.getDrawingAddr(), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        File checkFile = new File(drawPath);
                        // The row is saved only when the write succeeds, so stored Drawing rows
                        // always point at a file that was written; a failed write or download just
                        // moves on to the next drawing.
                        if (FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent())) {
                            drawing.setProjId(project.getProjectId());
                            drawing.setUserId(SPDao.getUserId());
                            drawing.setDrawingPath(drawPath);
                            drawing.save();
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
