/*
 * Shows the measurement items of one part as a list and keeps them in step with local storage and
 * the server. Once storage permissions are granted, items come from the database. If the database
 * has none, they are parsed from a cached or freshly downloaded text file, saved into the database
 * and then handed to MeasureListAdapter. A selection mode, tracked by isSelect, lets the user
 * check items to hide, unhide, upload or download them. Uploads send one request per checked item
 * side by side and are tallied by shared counters. Downloads fetch one item at a time, each
 * finished item starting the next.
 */
package net.gallavel.software.client.module.measure;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MeasureListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MeasureResultResponse;
import net.gallavel.software.client.module.model.bean.TrueMeasureTxtBean;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.MeasureItem;
import net.gallavel.software.client.module.model.db.MeasureResult;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.DownloadMeasureTool;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TrueMeasureJson2DB;
import net.gallavel.software.client.module.model.upload.AddDotBean;
import net.gallavel.software.client.module.model.upload.UploadItemsBean;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.litepal.crud.DataSupport;

/**
 * Hosts the list and serves as its own item-click and pull-to-refresh listener. Swiping is turned
 * on when selection mode is entered and when a download chain ends, and turned off when selection
 * mode is left and while a full download runs.
 */
public class MeasureListActivity extends Activity implements MeasureListAdapter.OnItemIntentListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.measureListBar)
    Toolbar measureListBar;
    @BindView(R.id.trueMeasureSelect)
    TextView trueMeasureSelect;
    @BindView(R.id.measureListRefresh)
    SwipeRefreshLayout measureListRefresh;
    @BindView(R.id.true_measure_cancel_hide)
    Button trueMeasureCancelHide;
    @BindView(R.id.true_measure_select_all)
    Button trueMeasureSelectAll;
    @BindView(R.id.true_measure_update)
    Button trueMeasureUpdate;
    @BindView(R.id.true_measure_hide)
    Button trueMeasureHide;
    @BindView(R.id.true_measure_download)
    Button trueMeasureDownload;
    @BindView(R.id.true_measure_bottom_layout)
    LinearLayout trueMeasureBottomLayout;
    @BindView(R.id.true_measure_rv)
    RecyclerView trueMeasureRv;
    @BindView(R.id.trueMeasureTitle)
    TextView trueMeasureTitle;
    @BindView(R.id.allHideNotifyLayout)
    LinearLayout allHideNotifyLayout;
    private MeasureListAdapter adapter;
    /**
     * Intent extras set once in initWidget. Together with the stored project and section ids, flag
     * and partId choose which items, results and cached file belong to this screen.
     */
    private String flag;
    private String partId;
    private String partName;
    private String flagName;
    /**
     * Only passed to the adapter constructor; it reads as true when the extra is absent.
     */
    private boolean canAdd;
    /**
     * Id of the item last opened through onItemIntent; 0 means none, so onRestart skips the
     * recount.
     */
    private long clickItemId;
    /**
     * True while the list is in its normal state with the bottom bar hidden, false in selection
     * mode; hide, unhide, upload and download all require it to be false.
     */
    private boolean isSelect = true;
    /**
     * First stored project matching the saved project id, or an empty Project when none is stored;
     * its template and type fields feed the file and result downloads.
     */
    private Project dbProject;
    /**
     * Code for the runtime permission request; PERMISSION_SETTING is the code used when coming
     * back from the system settings screen after a denial.
     */
    private final int PERMISSION_REQUEST = 100;
    private final int PERMISSION_SETTING = 200;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_measure_list;
    }

    /**
     * Reads the extras written by startMenu, which must use the same keys, then starts the
     * permission flow that leads to initParams; without an intent nothing is loaded.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        measureListBar.setNavigationOnClickListener(v -> finish());
        if (getIntent() != null) {
            partId = getIntent().getStringExtra("partId");
            canAdd = getIntent().getBooleanExtra("canAdd", true);
            flag = getIntent().getStringExtra("flag");
            flagName = getIntent().getStringExtra("flagName");
            partName = getIntent().getStringExtra("partName");
            initPermission();
        }
    }

    private void initParams() {
        // The progress dialog stays open until initAdapter or one of the failure paths dismisses
        // it.
        showDialogMessage("解析数据中...");
        //拿到工程,主要用到模板id
        List<Project> dbProjects = DaoUtils.getAllProjectWithProjectId(SPDao.getProjectId());
        // When several projects match, the first one is used.
        if (dbProjects != null && dbProjects.size() > 0) {
            dbProject = dbProjects.get(0);
        } else {
            dbProject = new Project();
        }
        measureListRefresh.setOnRefreshListener(this);
        // The select button appears only when the stored self-check flag is "1"; with any other
        // value selection mode cannot be entered from the toolbar.
        trueMeasureSelect.setVisibility(SPDao.getSelfCheck().equals("1") ? View.VISIBLE : View.GONE);
        trueMeasureTitle.setText(partName);//首先初始化数据库信息，
        // Items already saved for this flag, project, section and part are loaded off the main
        // thread. An empty list or a failed query both fall back to the text file and then to a
        // download.
        DaoUtils.getRxItemsBeanList(flag, SPDao.getProjectId(), SPDao.getSectionId(), partId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(measureItems -> {
                    if (measureItems.size() > 0) {
                        //拿到了就初始化adapter
                        initAdapter(measureItems);
                    } else {
                        //解析txt文件
                        File measureFile = new File(getExternalFilesDir(null) + "/proTxt", SPDao.getProjectId() + flag + ".txt");
                        if (FileUtils.isFileExist(measureFile)) {
                            analysisFile(measureFile);//解析完成后应该拿到所有数据
                        } else {
                            //如果没有文件，则去下载文件
                            getDownLoadFile();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Same fallback as an empty result, so a database error still shows items when
                    // the cached file can be parsed.
                    File measureFile = new File(getExternalFilesDir(null) + "/proTxt", SPDao.getProjectId() + flag + ".txt");
                    if (FileUtils.isFileExist(measureFile)) {
                        analysisFile(measureFile);//解析完成后应该拿到所有数据
                    } else {
                        //如果没有文件，则去下载文件
                        getDownLoadFile();
                    }
                });
    }

    @Override
    public void onRefresh() {//这里应该先判断，判断是否存在没有上传的数据，如果有，则提示确认，否则直接刷新
        // Refresh does nothing while the list is empty, since startDownloadResultTask reads the
        // item at index 0 without a check.
        if (adapter != null && adapter.getData().size() > 0) {
            if (SPDao.getSelfCheck().equals("1")) {//首先判断是否需要自检
                // Only in self-check mode do unsent local results cause a confirmation first;
                // confirming runs the same steps as the two branches below.
                if (DaoUtils.getUnUploadResults(flag, SPDao.getProjectId(), SPDao.getSectionId(), partId).size() > 0) {
                    new MaterialDialog.Builder(MeasureListActivity.this)
                            .content("存在未上传的数据，刷新可能会覆盖，确定要刷新吗?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog1, which) -> {
                                // The spinner is stopped after 1.5 seconds whatever the download
                                // progress. Swiping is then disabled so a second full download
                                // cannot start meanwhile; downloadCompleteUI turns it back on.
                                measureListRefresh.postDelayed(() -> {
                                    //取消刷新状态
                                    measureListRefresh.setRefreshing(false);
                                    measureListRefresh.setEnabled(false);
                                }, 1500);
                                // The adapter is told false here, while downloadTrueMeasureResults
                                // passes true for its checked subset; the whole list is fetched
                                // item by item from index 0.
                                adapter.startDownloadStatus(false);
                                startDownloadResultTask(0, adapter.getData());
                            }).show();
                } else {
                    measureListRefresh.postDelayed(() -> {
                        //取消刷新状态
                        measureListRefresh.setRefreshing(false);
                        measureListRefresh.setEnabled(false);
                    }, 1500);
                    adapter.startDownloadStatus(false);
                    startDownloadResultTask(0, adapter.getData());
                }
            } else {
                measureListRefresh.postDelayed(() -> {
                    //取消刷新状态
                    measureListRefresh.setRefreshing(false);
                    measureListRefresh.setEnabled(false);
                }, 1500);
                adapter.startDownloadStatus(false);
                startDownloadResultTask(0, adapter.getData());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from an item screen, the item opened last has its finished and passed counts
        // rebuilt from its stored results.
        if (clickItemId != 0) {
            //这里我必须拿到当前点击的id，就可以更新当前itemCheckReslt完成个数了。
            Observable.just(clickItemId)
                    .map(clickItemId -> {
                        // The map runs on a new thread and scans the adapter's list; it returns
                        // true only when the id is found, so the list is redrawn only then.
                        for (MeasureItem item : adapter.getData()) {
                            if (clickItemId == item.getId()) {
                                List<MeasureResult> results = DaoUtils.getMeasureResultListWithItemId(item);
                                int finishCount = 0;
                                int passNum = 0;
                                if (results.size() > 0) {//限制状态为0和1
                                    for (MeasureResult result : results) {
                                        // A result counts as finished when its value contains "1"
                                        // or "0", and as passed when it contains "0"; e.g. values
                                        // "1", "0" and empty give finishCount 2 and passNum 1.
                                        if (!TextUtils.isEmpty(result.getResultValue()) && (result.getResultValue().contains("1") || result.getResultValue().contains("0"))) {
                                            finishCount++;
                                            if (result.getResultValue().contains("0")) {
                                                passNum++;
                                            }
                                        }
                                    }
                                }
                                // Counts are set on the in-memory item shown by the adapter and
                                // written to the same row by id, so screen and database agree.
                                ContentValues values1 = new ContentValues();
                                item.setFinishResultCount(finishCount);
                                item.setPassResultCount(passNum);
                                values1.put("finishResultCount", finishCount);
                                values1.put("passResultCount", passNum);
                                DataSupport.update(MeasureItem.class, values1, clickItemId);
                                return true;
                            }
                        }
                        return false;
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            adapter.notifyDataSetChanged();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    @OnClick({R.id.trueMeasureSelect, R.id.true_measure_select_all, R.id.true_measure_update, R.id.true_measure_hide, R.id.true_measure_download, R.id.true_measure_cancel_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trueMeasureSelect:
                // Toggling is ignored when there are no items or while the refresh spinner is
                // showing.
                if (adapter != null && adapter.getData().size() > 0) {
                    if (measureListRefresh.isRefreshing()) {
                        return;
                    }
                    // On entering selection mode, cancel-hide is offered only if some item is
                    // hidden and hide only if some item is visible, and swiping is enabled so a
                    // refresh can start from this mode.
                    if (isSelect) {
                        measureListRefresh.setEnabled(true);
                        trueMeasureCancelHide.setVisibility(existHidedItem() ? View.VISIBLE : View.GONE);
                        trueMeasureHide.setVisibility(existNoHidedItem() ? View.VISIBLE : View.GONE);
                        allHideNotifyLayout.setVisibility(View.GONE);
                        adapter.setHideValue();
                        isSelect = false;
                        trueMeasureSelect.setText("取消");
                        trueMeasureBottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        // On leaving selection mode the normal view returns, and the all-hidden
                        // notice shows when nohideSize is 0, meaning no item has hasHide 0.
                        measureListRefresh.setEnabled(false);
                        adapter.setShowValue();
                        isSelect = true;
                        trueMeasureSelect.setText("选择");
                        trueMeasureBottomLayout.setVisibility(View.GONE);
                        allHideNotifyLayout.setVisibility(nohideSize() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            case R.id.true_measure_cancel_hide:
                if (adapter != null && adapter.getData().size() > 0) {
                    // Hide, unhide, upload and download act only in selection mode and only after
                    // the dialog is confirmed.
                    if (!isSelect) {
                        new MaterialDialog.Builder(MeasureListActivity.this)
                                .title("提示")
                                .content("确定要取消隐藏吗?")
                                .positiveColorRes(R.color.colorBlue)
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive((dialog1, which) -> {
                                    // After the adapter unhides, the screen goes back to its
                                    // normal state and the all-hidden notice is recomputed from
                                    // the new hasHide values.
                                    adapter.setCancelHide();
                                    isSelect = true;
                                    trueMeasureSelect.setText("选择");
                                    trueMeasureBottomLayout.setVisibility(View.GONE);
                                    allHideNotifyLayout.setVisibility(nohideSize() == 0 ? View.VISIBLE : View.GONE);
                                }).show();
                    }
                }
                break;
            case R.id.true_measure_select_all:
                if (adapter != null && adapter.getData().size() > 0) {
                    // Select-all, unlike the other actions, is not guarded by isSelect.
                    adapter.setAllChecked();
                }
                break;
            case R.id.true_measure_update:
                if (adapter != null && adapter.getData().size() > 0) {
                    if (!isSelect) {
                        new MaterialDialog.Builder(MeasureListActivity.this)
                                .title("提示")
                                .content("确定要上传吗?")
                                .positiveColorRes(R.color.colorBlue)
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive((dialog1, which) -> {
                                    // Result upload and marker upload start together; nothing
                                    // waits for the marker request or reports its outcome.
                                    uploadResults();
                                    //这里添加上传地图点位。
                                    uploadDrawingDot();
                                }).show();
                    }
                }
                break;
            case R.id.true_measure_hide:
                if (adapter != null && adapter.getData().size() > 0) {
                    if (!isSelect) {
                        new MaterialDialog.Builder(MeasureListActivity.this)
                                .title("提示")
                                .content("确定要隐藏吗?")
                                .positiveColorRes(R.color.colorBlue)
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive((dialog1, which) -> {
                                    // Same exit from selection mode as cancel-hide, with the
                                    // notice recomputed after the adapter hides the checked items.
                                    adapter.setHide();
                                    isSelect = true;
                                    trueMeasureSelect.setText("选择");
                                    trueMeasureBottomLayout.setVisibility(View.GONE);
                                    allHideNotifyLayout.setVisibility(nohideSize() == 0 ? View.VISIBLE : View.GONE);
                                }).show();
                    }
                }
                break;
            case R.id.true_measure_download:
                if (adapter != null && adapter.getData().size() > 0) {
                    if (!isSelect) {
                        new MaterialDialog.Builder(MeasureListActivity.this)
                                .title("提示")
                                .content("确定要下载吗?")
                                .positiveColorRes(R.color.colorBlue)
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive((dialog1, which) -> {
                                    downloadTrueMeasureResults();
                                }).show();
                    }
                }
                break;
        }
    }

    /**
     * 初始化Adapter的方法
     */
    private void initAdapter(List<MeasureItem> itemsBeanList) {
        // The dialog is dismissed first, so every path through here, reloads included, closes the
        // loader.
        dismissDialog();
        if (itemsBeanList != null && itemsBeanList.size() > 0) {
            // The adapter is built once; later calls only swap its data and keep the RecyclerView
            // setup.
            if (adapter == null) {
                adapter = new MeasureListAdapter(flagName, canAdd, itemsBeanList, this);
                trueMeasureRv.setLayoutManager(new LinearLayoutManager(this));
                trueMeasureRv.setAdapter(adapter);
            } else {
                adapter.setNewData(itemsBeanList);
            }
            allHideNotifyLayout.setVisibility(nohideSize() == 0 ? View.VISIBLE : View.GONE);
            // With the self-check flag "0" and no results stored for this part, results for every
            // item are downloaded right away, with swiping off until downloadCompleteUI.
            if (SPDao.getSelfCheck().equals("0")) {
                if (DaoUtils.getMeasureResultWithPartId(flag, SPDao.getProjectId(), SPDao.getSectionId(), partId).size() == 0) {
                    measureListRefresh.setEnabled(false);
                    adapter.startDownloadStatus(false);
                    startDownloadResultTask(0, adapter.getData());
                }
            }
        } else {
            adapter.setNewData(null);
        }
    }

    @Override
    public void onItemIntent(long itemId) {
        // Remembers the opened item so onRestart can recount it; the latest click wins.
        this.clickItemId = itemId;
    }

    /**
     * 用于申请权限权限的返回回调。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings screen opened by onFailed, both storage permissions are
        // checked again, and loading starts only if both are granted.
        if (requestCode == PERMISSION_SETTING) {
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ToastUtils.showShort("权限申请失败");
            } else {
                initParams();
            }
        }
    }

    private void initPermission() {
        // A rationale dialog is shown when the library asks for one. Success under
        // PERMISSION_REQUEST loads data; failure opens a settings dialog whose result arrives in
        // onActivityResult under PERMISSION_SETTING.
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(MeasureListActivity.this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            initParams();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(MeasureListActivity.this, PERMISSION_SETTING).show();
                        }
                    }
                }).start();
    }

    /**
     * 获取txt文件的方法。
     */
    private void getDownLoadFile() {
        // Without external storage no download is tried, and the loader closes with the failure
        // toast.
        if (FileUtils.isExitsSdcard()) {
            //获取txt文件的路径。
            ApiTask.getProjectItemFile(MeasureListActivity.this,
                    dbProject.getProjectId(), dbProject.getTemplateId(),
                    dbProject.getAssessType(), dbProject.getBuildingType(),
                    dbProject.getSpecialType(), SPDao.getRealSectionId(), flag,
                    dbProject.getIsNewVersion())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Response<File>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnNext(Response<File> fileResponse) {
                            // An existing file goes through analysisFile, which saves it to the
                            // database and fills the list; a missing file ends the loader with the
                            // failure toast.
                            if (FileUtils.isFileExist(fileResponse.body())) {
                                analysisFile(fileResponse.body());
                                //如果下载txt文件成功，得到文件
                            } else {
                                ToastUtils.showShort("获取列表失败");
                                dismissDialog();
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            // On error the loader is closed and the same failure toast is shown as
                            // for a missing file.
                            if (isError) {
                                dismissDialog();
                                ToastUtils.showShort("获取列表失败");
                            }
                        }
                    });
        } else {
            dismissDialog();
            ToastUtils.showShort("获取列表失败");
        }
    }

    /**
     * 解析txt文件的方法。
     */
    private void analysisFile(File measureFile) {
        // Reads and parses the file on an IO thread and emits one list, empty when nothing usable
        // was found, so saveDB and onNext handle both cases.
        Observable.just(measureFile)
                .map(file -> {
                    String json = FileIOUtils.readFile2String(measureFile.getAbsolutePath(), "UTF-8");//这个txt文件不是一个项目的，而是一个节点的。
                    if (!TextUtils.isEmpty(json)) {
                        // An empty file or the text "[]" is deleted so the next load downloads
                        // again; the list emitted is empty, so onNext shows the failure toast.
                        if (json.equals("[]")) {
                            //说明暂时没有数据，也做删除文件处理
                            FileUtils.deleteFile(measureFile);
                        } else {
                            // Parsing as Object makes Gson return a LinkedTreeMap for a JSON
                            // object and a list for an array, and that choice decides the branch.
                            Object object = GsonUtils.fromJson(json, Object.class);//这个为true说明是errorResponse
                            if (object instanceof LinkedTreeMap) {
                                //请求成功的话是一个列表，所以这里的方法是没问题的
                                if (((LinkedTreeMap) object).containsKey("code")) {
                                    // Only code "999" deletes the file and calls tokenFailed; any
                                    // other object keeps the file and yields an empty list.
                                    if ("999".equals(((LinkedTreeMap) object).get("code"))) {
                                        //走到这里token失效,删除文件
                                        FileUtils.deleteFile(measureFile);
                                        //并且退出
                                        App.getInstance().tokenFailed();
                                    }
                                }
                            } else {
                                // The array is parsed a second time into typed beans so saveDB
                                // receives TrueMeasureTxtBean objects.
                                return GsonUtils.fromJson(json, new TypeToken<List<TrueMeasureTxtBean>>() {
                                }.getType());
                            }
                        }
                    } else {//存在文件，但是没解析出来。
                        FileUtils.deleteFile(measureFile);
                    }
                    return new ArrayList<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(measureTxtBeans -> TrueMeasureJson2DB.saveDB(measureTxtBeans, flag, SPDao.getProjectId(), SPDao.getSectionId(), partId))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MeasureItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MeasureItem> measureItems) {
                        // An empty result means no usable data, so the loader closes with a
                        // failure toast and no adapter is made.
                        if (measureItems.size() > 0) {
                            initAdapter(measureItems);
                        } else {
                            dismissDialog();
                            ToastUtils.showShort("获取列表失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // The exception's message is appended to the toast.
                        ToastUtils.showShort("获取列表失败" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 启动项目列表Activity
     */
    public static void startMenu(Context context, String flag, String flagName, String partName, String partId, boolean canAdd) {
        // Keys here must match those read in initWidget; canAdd is always written by this method,
        // so the default there applies only to intents built elsewhere.
        Intent intent = new Intent(context, MeasureListActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("flagName", flagName);
        intent.putExtra("partName", partName);
        intent.putExtra("partId", partId);
        intent.putExtra("canAdd", canAdd);
        context.startActivity(intent);
    }

    /**
     * 上传地图的点位
     */
    private void uploadDrawingDot() {
        // All markers for the current user, project and real section (the drawing's section, under
        // which MarkDrawingActivity saves a marker) are sent, whichever items are checked.
        List<DrawingMarker> markers = DataSupport.where("userId = ? and projectId = ? and sectionId = ?", SPDao.getUserId(), SPDao.getProjectId(), SPDao.getRealSectionId()).find(DrawingMarker.class);
        // With no stored markers no request is made. Otherwise each marker becomes one AddDotBean
        // in a single batched request, and every callback is empty.
        if (markers != null && markers.size() > 0) {
            List<AddDotBean> dotBeans = new ArrayList<>();
            for (DrawingMarker marker : markers) {
                dotBeans.add(AddDotBean.getUploadDot(marker));
            }
            ApiTask.addDot(dotBeans)
                    .compose(bindToLifecycle())
                    .subscribe(new Observer<CommonBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBean commonBean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 实测实量-上传方法。
     */
    private void uploadResults() {
        // Counters are reset before any request starts, so forUploadResults compares against this
        // run's total only.
        upSuccessTimes = 0;
        upAllTimes = 0;
        upFailTimes = 0;
        showDialog();
        // On an IO thread, each item with checked == 1 adds its upload map, unless
        // UploadItemsBean.getUploadResults returns an empty one.
        Observable.create((ObservableOnSubscribe<Map<MeasureItem, Map<String, Map<String, UploadItemsBean>>>>) e -> {
            Map<MeasureItem, Map<String, Map<String, UploadItemsBean>>> uploadMap = new HashMap<>();
            for (MeasureItem itemsBean : adapter.getData()) {
                if (itemsBean.getChecked() == 1) {
                    Map<String, Map<String, UploadItemsBean>> uploadItemMap = UploadItemsBean.getUploadResults(itemsBean, DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    if (uploadItemMap.size() > 0) {
                        uploadMap.put(itemsBean, uploadItemMap);
                    }
                }
            }
            if (uploadMap.size() > 0) {
                // upAllTimes is set before the map is emitted, so every forUploadResults call sees
                // the final total; e.g. three checked items with data give 3.
                upAllTimes = uploadMap.size();
                e.onNext(uploadMap);
            } else {
                // If no item has data, an error is raised; its message becomes the toast and the
                // dialog shown above is dismissed.
                e.onError(new NullPointerException("请完善数据录入后上传"));
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(measureItemMapMap -> {
                    //这里接受每个itemPart上传的数据。
                    for (Map.Entry<MeasureItem, Map<String, Map<String, UploadItemsBean>>> itemsBeanMapEntry : measureItemMapMap.entrySet()) {
                        // Each entry is serialized to JSON and sent at once by forUploadResults,
                        // so requests run side by side in HashMap order, which is unspecified.
                        if (itemsBeanMapEntry.getValue() != null && itemsBeanMapEntry.getKey() != null) {
                            String json = GsonUtils.toJson(itemsBeanMapEntry.getValue());//json数据
                            //得到需要上传的item了。。。
                            forUploadResults(itemsBeanMapEntry.getKey(), json);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    dismissDialog();
                    if (TextUtils.isEmpty(throwable.getMessage())) {
                        ToastUtils.showShort("上传出错,请重新上传");
                    } else {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * 实测实量上传结果的方法。
     * 每个小项记录上传成功或失败，全部返回后提示结果；成功的小项同时把MeasureResult更新为已上传状态
     */
    private void forUploadResults(MeasureItem item, String json) {
        // An empty body, or a parse that gives null, becomes CommonBean.getServiceNull(), so
        // doOnNext always gets a bean.
        ApiTask.uploadMeasureResults(json)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean bean) {
                        // Any bean reaching doOnNext counts as a success. The item gets
                        // uploadState 1 and the current time, both in memory and in its row, and
                        // its results are flagged as uploaded.
                        ContentValues values = new ContentValues();
                        upSuccessTimes++;
                        item.setUploadState(1);
                        item.setLastUpTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        values.put("lastUpTime", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        values.put("uploadState", 1);
                        //已经上传完成了
                        updateMeasureResultUpdateState(item);
                        DataSupport.update(MeasureItem.class, values, item.getId());
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // A failed request sets uploadState 2 and clears lastUpTime, both in
                        // memory and in the row.
                        if (isError) {
                            upFailTimes++;
                            item.setUploadState(2);
                            ContentValues values = new ContentValues();
                            values.put("lastUpTime", "");
                            values.put("uploadState", 2);
                            DataSupport.update(MeasureItem.class, values, item.getId());
                        }
                        // The batch ends when successes plus failures reach upAllTimes; e.g. 3
                        // items with 2 successes and 1 failure give 3, so the dialog closes and
                        // the retry toast shows instead of the completion one.
                        if (upFailTimes + upSuccessTimes == upAllTimes) {
                            runOnUiThread(() -> {
                                dismissDialog();
                                adapter.setShowValue();
                                adapter.notifyDataSetChanged();
                                isSelect = true;
                                trueMeasureSelect.setText("选择");
                                trueMeasureBottomLayout.setVisibility(View.GONE);
                                //上传完成。
                                if (upSuccessTimes == upAllTimes) {
                                    ToastUtils.showShort("上传完成");
                                } else {
                                    ToastUtils.showShort("上传过程出现问题，请选择重新上传");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Tally shared by all upload callbacks of one run: uploadResults resets them and sets the
     * total, and each completion in forUploadResults adds to success or failure.
     */
    private int upSuccessTimes = 0;//成功上传次数
    private int upFailTimes = 0;//失败上传次数
    private int upAllTimes = 0;//总上传次数

    /**
     * 更新MeasureResult的方法。
     */
    private void updateMeasureResultUpdateState(MeasureItem item) {
        // Runs on an IO thread and sets hasUploaded "1" on each stored result of the item with a
        // non-empty value; empty results keep their flag, and the emitted value is ignored.
        Observable.just(item)
                .map(measureItem -> {
                    List<MeasureResult> results = DaoUtils.getMeasureResultListWithItemId(measureItem);
                    if (results.size() > 0) {
                        for (MeasureResult result : results) {
                            if (!TextUtils.isEmpty(result.getResultValue())) {
                                ContentValues values = new ContentValues();
                                values.put("hasUploaded", "1");//已经上传了
                                DataSupport.update(MeasureResult.class, values, result.getId());
                            }
                        }
                    }
                    return true;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                }, Throwable::printStackTrace);
    }

    /**
     * 系统按返回键的方法。
     */
    @Override
    public void onBackPressed() {
        // In selection mode, back leaves that mode the same way the select button does; otherwise,
        // or before any adapter exists, the activity closes normally.
        if (adapter != null) {
            if (!isSelect) {
                adapter.setShowValue();
                isSelect = true;
                trueMeasureSelect.setText("选择");
                trueMeasureBottomLayout.setVisibility(View.GONE);
                allHideNotifyLayout.setVisibility(nohideSize() == 0 ? View.VISIBLE : View.GONE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 下载所有结果的方法。
     * 逐项下载，每项结束后触发下一项。
     * @param currentDownloadPosition 当前下载的位置
     * @param measureItems 需要下载的项
     */
    private void startDownloadResultTask(int currentDownloadPosition, List<MeasureItem> measureItems) {
        // currentDownloadPosition must be a valid index; both callers start at 0 only for a
        // non-empty list.
        MeasureItem bean = measureItems.get(currentDownloadPosition);
        // The item's own flag, items id and part id, with the stored project and section and the
        // project's template and special type, choose which results are fetched.
        ApiTask.downloadMeasureResult(bean.getFlag(), SPDao.getProjectId(),
                dbProject.getTemplateId(), bean.getItemsId(), SPDao.getSectionId(), bean.getPartId(), dbProject.getSpecialType())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<MeasureResultResponse> responseCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // The body is parsed as a CommonBean carrying MeasureResultResponse data;
                        // an empty body gives CommonBean.getServiceNull().
                        responseCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, MeasureResultResponse.class);
                    }
                    if (responseCommonBean == null) {
                        responseCommonBean = CommonBean.getServiceNull();
                    }
                    return responseCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<MeasureResultResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // This chain is held by the App-wide disposable container rather than
                        // bindToLifecycle, and onDestroy hands that container to
                        // setNullDisposable.
                        App.getInstance().getDisposable().add(disposable);
                    }

                    @Override
                    public void doOnNext(CommonBean<MeasureResultResponse> response) {
                        // When data is present it is written to the database for this item, and
                        // the item is then marked 2 on success or 3 on failure.
                        if (response.getData() != null) {
                            DownloadMeasureTool.downloadMeasureList2DB(getTheContext(), bean, response.getData())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            App.getInstance().getDisposable().add(d);
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            adapter.setDownloadEnd(bean.getId(), 2);
                                            // Success and error both move on to the next index, so
                                            // one failed item never stops the chain; e.g. with 3
                                            // items, finishing index 2 (size - 1) calls
                                            // downloadCompleteUI instead of recursing.
                                            if (currentDownloadPosition == measureItems.size() - 1) {
                                                downloadCompleteUI();
                                            } else {
                                                startDownloadResultTask(currentDownloadPosition + 1, measureItems);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            adapter.setDownloadEnd(bean.getId(), 3);
                                            if (currentDownloadPosition == measureItems.size() - 1) {
                                                downloadCompleteUI();
                                            } else {
                                                startDownloadResultTask(currentDownloadPosition + 1, measureItems);
                                            }
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // A response without data is treated like a success: the item is
                            // marked 2 and the chain continues.
                            adapter.setDownloadEnd(bean.getId(), 2);
                            if (currentDownloadPosition == measureItems.size() - 1) {
                                downloadCompleteUI();
                            } else {
                                startDownloadResultTask(currentDownloadPosition + 1, measureItems);
                            }
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // A request failure marks the item 3 and still advances, the same as a
                        // failed database write above.
                        if (isError) {
                            adapter.setDownloadEnd(bean.getId(), 3);
                            if (currentDownloadPosition == measureItems.size() - 1) {
                                downloadCompleteUI();
                            } else {
                                startDownloadResultTask(currentDownloadPosition + 1, measureItems);
                            }
                        }
                    }
                });
    }

    /**
     * 释放全部Disposable的方法。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposables added to App by the download chain are passed to setNullDisposable when the
        // screen goes away.
        App.getInstance().setNullDisposable();
    }

    /**
     * 下载实测实量数据的方法。
     */
    private void downloadTrueMeasureResults() {//将选中的下载了先~
        // Only checked items are downloaded, in adapter order; with none checked nothing starts,
        // so startDownloadResultTask never gets an empty list.
        List<MeasureItem> measureItems = new ArrayList<>();
        for (MeasureItem bean : adapter.getData()) {
            if (bean.getChecked() == 1) {
                measureItems.add(bean);
            }
        }
        if (measureItems.size() == 0) {
            ToastUtils.showShort("至少选择一项");
        } else {
            adapter.startDownloadStatus(true);
            startDownloadResultTask(0, measureItems);
        }
    }

    /**
     * True as soon as one item has hasHide 1; false with no adapter or no items.
     */
    private boolean existHidedItem() {
        if (adapter != null && adapter.getData().size() > 0) {
            for (MeasureItem item : adapter.getData()) {
                if (item.getHasHide() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as one item has hasHide 0; values other than 0 and 1 match neither this nor
     * existHidedItem.
     */
    private boolean existNoHidedItem() {
        if (adapter != null && adapter.getData().size() > 0) {
            for (MeasureItem item : adapter.getData()) {
                if (item.getHasHide() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts items with hasHide 0. It returns 0 when there is no adapter, and callers treat 0 as
     * all hidden and show the notice.
     */
    private int nohideSize() {
        int size = 0;
        if (adapter != null && adapter.getData().size() > 0) {
            for (MeasureItem item : adapter.getData()) {
                if (item.getHasHide() == 0) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * Ends a download chain by turning pull-to-refresh back on. Only in self-check mode does it
     * also leave selection mode and redraw the list; otherwise the list keeps its current mode.
     */
    private void downloadCompleteUI() {
        measureListRefresh.setEnabled(true);
        //这里应该把全部数据展现一下。
        if (SPDao.getSelfCheck().equals("1")) {
            adapter.setShowValue();
            adapter.notifyDataSetChanged();
            isSelect = true;
            trueMeasureSelect.setText("选择");
            trueMeasureBottomLayout.setVisibility(View.GONE);
        }
    }
}
