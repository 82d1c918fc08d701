/*
 * Shows a project's photos as one tabbed page per category plus a final extra page, and lets the
 * user take photos, multi-select images and upload everything stored locally. initBefore loads the
 * project and the canAdd flag. initWidget asks for storage permission, and granting it builds the
 * tabs through initAdapter. The upload button loads the local images and asks for confirmation.
 * startUploadImage then sends files to OSS in batches of ten, and startUploadImageMessage posts
 * each batch's records before starting the next batch. After the final batch the house list and
 * drawing markers are also sent. uploadList, materialDialog and viewPagerAdapter are shared across
 * these asynchronous steps.
 */
package net.gallavel.software.client.module.impression;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.image.ImageCheckActivity;
import net.gallavel.software.client.module.model.bean.UploadHouseBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.AddDotBean;
import net.gallavel.software.client.module.model.upload.UploadImageBean;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DialogUtils;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;
import net.gallavel.software.client.widget.NoScrollViewPager;

import org.litepal.crud.DataSupport;

/**
 * Receives dragComplete from its fragments because it passes itself to every
 * ImpressionFragment.getInstance call in initAdapter.
 */
public class ImpressionActivity extends Activity implements ImpressionFragment.MultiDragCompleteListener {

    @BindView(R.id.impressionBar)
    Toolbar impressionBar;
    @BindView(R.id.impressionTakePhoto)
    ImageView impressionTakePhoto;
    @BindView(R.id.impressionMenu)
    FloatingActionMenu impressionMenu;
    @BindView(R.id.impressionVp)
    NoScrollViewPager impressionVp;
    @BindView(R.id.impressionTab)
    TabLayout impressionTab;
    @BindView(R.id.impressionUpload)
    FloatingActionButton impressionUpload;
    @BindView(R.id.impressionImageCheck)
    FloatingActionButton impressionImageCheck;
    @BindView(R.id.impressionSelect)
    TextView impressionSelect;
    @BindView(R.id.impressionNeedUploadNum)
    TextView impressionNeedUploadNum;

    /**
     * Stays null when no project id is stored or no matching row exists; almost every handler
     * checks it before acting.
     */
    private Project project;

    /**
     * Null until initAdapter's callback runs after storage permission is granted, so handlers also
     * check it before touching pages.
     */
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Read from the "canAdd" extra, defaulting to true; false hides the camera button and shows
     * the read-only notice after permission is granted.
     */
    private boolean canAdd;

    /**
     * 自定义拍照
     */
    public static final int REQUEST_CUSTOM_IMAGE = 9;

    public static final int RESULT_CUSTOM_IMAGE = 10;

    /**
     * The progress dialog shown during upload; the upload callbacks step its progress and dismiss
     * it, so it must exist before startUploadImage runs.
     */
    private MaterialDialog materialDialog;

    /**
     * Holds the images of the current batch of ten. startUploadImageMessage turns it into the
     * batch's request and deletes its records, and it is cleared before each new batch.
     */
    private List<DBImage> uploadList = new ArrayList<>();


    /**
     * Request code for the camera permission request made by askPermission.
     */
    private final int PERMISSION_PHOTO_CODE = 1;
    /**
     * Request code for the settings screen opened after a camera permission denial; the user's
     * return is handled in onActivityResult.
     */
    private final int PERMISSION_PHOTO_SETTING = 2;

    /**
     * Request code for the storage permission request made by initPermission.
     */
    private final int PERMISSION_FILE_REQUEST=400;

    /**
     * Request code for the settings screen opened after a storage permission denial;
     * onActivityResult rechecks the permission and builds the tabs.
     */
    private final int PERMISSION_FILE_SETTING=500;


    /**
     *
     * @return 当前页面的父布局，用于inflate出content
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_impression;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Loads only when an intent and a non-empty stored project id both exist; otherwise
        // project stays null and initWidget skips building the pages.
        if (getIntent() != null &&!TextUtils.isEmpty(SPDao.getProjectId())) {
            canAdd=getIntent().getBooleanExtra("canAdd",true);
            final List<Project> dbProjectList = DaoUtils.getAllProjectWithProjectId(SPDao.getProjectId());
            if (dbProjectList != null && dbProjectList.size() > 0) {
                // Takes the first project returned for the id; any others are ignored.
                project = dbProjectList.get(0);
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        impressionBar.setNavigationOnClickListener(v -> finish());
        // Read-only projects (canAdd false) get no camera button.
        impressionTakePhoto.setVisibility(canAdd?View.VISIBLE:View.GONE);
        impressionMenu.setClosedOnTouchOutside(true);
        // Without a project no permission is requested and no tabs are built, so the page stays
        // empty.
        if (project != null) {
            initPermission();
            impressionVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the select/cancel label in step with the newly shown page, since each
                    // fragment keeps its own select mode.
                    if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList().size() > 0) {
                        ImpressionFragment fragment = (ImpressionFragment) viewPagerAdapter.getItem(position);
                        if (fragment != null) {
                            if (fragment.isSelect()) {
                                impressionSelect.setText("取消");
                            } else {
                                impressionSelect.setText("选择");
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 多选拖动完成后恢复选择按钮文字
     */
    @Override
    public void dragComplete() {
        impressionSelect.setText("选择");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch to the current page's fragment before normal dispatch, so the
        // fragment sees the event even when a child view consumes it.
        if (viewPagerAdapter != null && viewPagerAdapter.getCount() > 0) {
            ImpressionFragment fragment = (ImpressionFragment) viewPagerAdapter.getItem(impressionVp.getCurrentItem());
            if (fragment != null) {
                fragment.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, for example from the camera, ends select mode on the label and
        // reloads every page so new photos appear.
        if (project != null && viewPagerAdapter != null) {
            impressionSelect.setText("选择");
            for (Fragment fragment : viewPagerAdapter.getFragmentList()) {
                ((ImpressionFragment) fragment).onRestartRefresh(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order: close the open menu, else leave select mode on the
        // current page, else finish the activity.
        if (impressionMenu.isOpened()) {
            impressionMenu.close(true);
        } else {
            if (project != null && viewPagerAdapter != null) {
                ImpressionFragment fragment = (ImpressionFragment) viewPagerAdapter.getItem(impressionVp.getCurrentItem());
                if (fragment != null && fragment.isSelect()) {
                    impressionSelect.setText("选择");
                    fragment.setImageCanSelect(false);
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the pages from the project's big items off the main thread and attaches them on the
     * main thread. Example: items with flags "02", "0101" and "03" give pages for "02" and "03"
     * plus the extra page, three in all.
     */
    private void initAdapter() {
        DaoUtils.getLocalBigItem(SPDao.getProjectId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bigItems -> {
                    List<CharSequence> titles = new ArrayList<>();
                    List<Fragment> fragments = new ArrayList<>();
                    if (bigItems.size() > 0) {
                        for (DBBigItem item : bigItems) {
                            // Skips null items, items with a null flag and items whose flag starts
                            // with "01".
                            if (item != null && item.getFlag() != null && !item.getFlag().startsWith("01")) {
                                titles.add(item.getFlagName());
                                fragments.add(ImpressionFragment.getInstance(item.getFlag(), item.getFlagName(), project.getProjectName(), canAdd, this));
                            }
                        }
                    }
                    titles.add("优秀照片");
                    // The final page always has an empty flag and empty name.
                    fragments.add(ImpressionFragment.getInstance("", "", project.getProjectName(), canAdd, this));
                    // Sets the offscreen limit to the page count so every fragment stays alive;
                    // onRestart and the upload chain refresh all of them through getFragmentList.
                    impressionVp.setOffscreenPageLimit(fragments.size());
                    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
                    impressionVp.setAdapter(viewPagerAdapter);
                    impressionTab.setupWithViewPager(impressionVp);
                }, throwable -> {
                    // If loading the big items fails, only the final extra page is shown.
                    List<CharSequence> titles = new ArrayList<>();
                    List<Fragment> fragments = new ArrayList<>();
                    titles.add("优秀照片");
                    fragments.add(ImpressionFragment.getInstance("", "", project.getProjectName(), canAdd, this));
                    impressionVp.setOffscreenPageLimit(1);
                    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
                    impressionVp.setAdapter(viewPagerAdapter);
                    impressionTab.setupWithViewPager(impressionVp);
                });
    }

    /**
     * Requests storage read and write. A grant shows the read-only notice when needed and builds
     * the pages. A denial opens the settings dialog, whose result returns as
     * PERMISSION_FILE_SETTING.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_FILE_REQUEST)
                .permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                .rationale((requestCode, rationale) ->
                        AndPermission.rationaleDialog(this, rationale).show()
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Only reacts to the storage request code; other codes fall through
                        // without action.
                        if (requestCode == PERMISSION_FILE_REQUEST) {
                            if (!canAdd) {
                                DialogUtils.showGotItDialog(getTheContext(), dialog -> {
                                    dialog.dismiss();
                                }, "知道了", "", "历史项目仅能上传数据，数据录入需新建项目");
                            }
                            initAdapter();               //初始化界面
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_FILE_REQUEST) {
                            AndPermission.defaultSettingDialog(ImpressionActivity.this, PERMISSION_FILE_SETTING).show();
                        }
                    }
                }).start();
    }

    /**
     * Requests camera, audio and storage. A grant opens CustomCameraActivity with the current
     * page's flag so the new photo goes to that category. A denial opens settings, whose result
     * returns as PERMISSION_PHOTO_SETTING.
     */
    private void askPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_PHOTO_CODE)
                .permission(
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                )
                .rationale((requestCode, rationale) ->
                        AndPermission.rationaleDialog(this, rationale).show()
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            // Only callable from the camera button after viewPagerAdapter exists,
                            // so the adapter lookup is non-null here.
                            ImpressionFragment albumFragment = (ImpressionFragment) viewPagerAdapter.getItem(impressionVp.getCurrentItem());
                            CustomCameraActivity.start(ImpressionActivity.this, project.getProjectName(), albumFragment != null ? albumFragment.getFlag() : "", REQUEST_CUSTOM_IMAGE, false);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            AndPermission.defaultSettingDialog(ImpressionActivity.this, PERMISSION_PHOTO_SETTING).show();
                        }
                    }
                }).start();
    }

    @OnClick({R.id.impressionTakePhoto, R.id.impressionSelect, R.id.impressionUpload, R.id.impressionImageCheck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.impressionTakePhoto:
                // Ignored until the pages exist, because the camera needs the current page's flag.
                if (project != null && viewPagerAdapter != null) {
                    askPermission();
                }
                break;
            case R.id.impressionSelect:
                if (project != null && viewPagerAdapter != null) {
                    // Toggles select mode on the current page only and flips the label between
                    // select and cancel.
                    final ImpressionFragment fragment = (ImpressionFragment) viewPagerAdapter.getItem(impressionVp.getCurrentItem());
                    if (fragment != null) {
                        if (fragment.isSelect()) {
                            fragment.setImageCanSelect(false);
                            impressionSelect.setText("选择");
                        } else {
                            fragment.setImageCanSelect(true);
                            impressionSelect.setText("取消");
                        }
                    }
                }
                break;
            case R.id.impressionUpload:
                if (project != null && viewPagerAdapter != null) {
                    // Loads the local images that are waiting to upload; the confirmation dialog
                    // opens only if at least one exists.
                    DaoUtils.getImageList(SPDao.getProjectId(), 0, SPDao.getSectionId(), "1")
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(dbImages -> {
                                if (dbImages.size() > 0) {
                                    impressionMenu.close(true);
                                    new MaterialDialog.Builder(this)
                                            .title("提示")
                                            .content("上传后本地照片将会清空，是否继续上传？")
                                            .positiveColorRes(R.color.colorBlue)
                                            .negativeColorRes(R.color.red)
                                            .positiveText("确定")
                                            .negativeText("取消")
                                            .onPositive((dialog, which) -> {
                                                // Non-cancelable and sized to the image count, so
                                                // progress reaches its maximum once every image has
                                                // been tried. For example, 23 images give a maximum
                                                // of 23.
                                                materialDialog = new MaterialDialog.Builder(getTheContext())
                                                        .content("正在上传,请稍后...")
                                                        .cancelable(false)
                                                        .canceledOnTouchOutside(false)
                                                        .progress(false, dbImages.size(), true)
                                                        .progressIndeterminateStyle(true)
                                                        .show();
                                                // Clears leftovers from any earlier run before the
                                                // chain starts at index 0.
                                                uploadList.clear();
                                                startUploadImage(0, dbImages);
                                            }).show();

                                } else {
                                    ToastUtils.showShort("暂无可上传图片");
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                }
                break;
            // Closes the menu first so it is not left open over the next screen.
            case R.id.impressionImageCheck:
                impressionMenu.close(true);
                ImageCheckActivity.start(getTheContext(), "2");
                break;
            default:
                break;
        }

    }

    // 开始上传照片
    private void startUploadImage(int position, final List<DBImage> images) {
        // Stops if called past the end. The batch check below normally stops the recursion first.
        if (position == images.size()) {
            return;
        }
        final DBImage image = images.get(position);
        // Only existing files are sent to OSS. An image with a missing or empty path is still
        // added to uploadList below, so its record goes out with the batch.
        if (!TextUtils.isEmpty(image.getFilePath()) && FileUtils.isFileExist(new File(image.getFilePath()))) {
            OSSHelper.getInstance().startUploadTask(
                    getTheContext(),
                    image.getFileAddr(),
                    image.getFilePath(),
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Each image adds one step of progress whether or not its upload
                            // succeeds.
                            materialDialog.incrementProgress(1);
                            uploadList.add(image);
                            // Continues to the next index unless this index ends a batch (9, 19,
                            // 29...) or is the last one. Example: 23 images give batches ending at
                            // 9, 19 and 22, and each batch end hands off to
                            // startUploadImageMessage.
                            if (position % 10 != 9 && position != images.size() - 1) {
                                startUploadImage(position + 1, images);
                            } else {
                                // If no file in the batch succeeded, the dialog closes and the run
                                // stops, so later batches are not attempted.
                                if (uploadList.size() == 0) {
                                    ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                    materialDialog.dismiss();
                                } else {
                                    LogUtils.e("全部完成");
                                    startUploadImageMessage(position, images);
                                }
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            materialDialog.incrementProgress(1);
                            // A failed upload is left out of uploadList but still advances the
                            // index, so its record is neither sent nor deleted.
                            if (position % 10 != 9 && position != images.size() - 1) {
                                startUploadImage(position + 1, images);
                            } else {
                                if (uploadList.size() == 0) {
                                    ToastUtils.showShort("上传过程出现问题,请稍后重试");
                                    materialDialog.dismiss();
                                } else {
                                    startUploadImageMessage(position, images);
                                }
                            }
                        }
                    }
            );
        } else {
            uploadList.add(image);
            materialDialog.incrementProgress(1);
            if (position % 10 != 9 && position != images.size() - 1) {
                startUploadImage(position + 1, images);
            } else {
                if (uploadList.size() == 0) {
                    ToastUtils.showShort("上传过程出现问题,请稍后重试");
                    materialDialog.dismiss();
                } else {
                    startUploadImageMessage(position, images);
                }
            }
        }
    }

    //照片上传完成后，上传照片消息
    private void startUploadImageMessage(final int position, final List<DBImage> selectedList) {
        // Used to tell whether this batch ends at the last index of the whole list.
        final int allSize = selectedList.size();
        final List<UploadImageBean> uploadServiceList = new ArrayList<>();
        for (DBImage image : uploadList) {
            uploadServiceList.add(UploadImageBean.getUploadImage(false, image));
        }
        ApiTask.uploadImageDetails(GsonUtils.toJson(uploadServiceList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean common = null;
                    if (!TextUtils.isEmpty(response.body())) {
                        common = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (common == null) {
                        common = CommonBean.getServiceNull();
                    }
                    return common;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // After the final batch the dialog always closes here, with an extra
                        // failure message when isError is set.
                        if (position == allSize - 1) {
                            materialDialog.dismiss();
                            if (isError) {
                                ToastUtils.showShort("上传失败，请稍后重试");
                            }
                        } else {
                            // A failed middle batch still moves on, but its records are dropped
                            // from uploadList without being deleted, so they stay local for the
                            // next run.
                            if (isError) {
                                uploadList.clear();
                                startUploadImage(position + 1, selectedList);
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // The sent records are deleted locally. The confirmation dialog warns that
                        // uploaded local photos are cleared.
                        for (DBImage image : uploadList) {
                            image.delete();
                        }
                        // Only after the last batch are houses and drawing markers sent and all
                        // pages reloaded to show the emptied local list.
                        if (position == allSize - 1) {
                            ToastUtils.showShort("上传成功");
                            uploadHouseList();
                            uploadDrawingDot();
                            for (Fragment fragment : viewPagerAdapter.getFragmentList()) {
                                ((ImpressionFragment) fragment).onRestartRefresh(true);
                            }
                        } else {
                            // Both lists are cleared before recursing so the next batch starts
                            // empty; the next call to this method builds its own request list.
                            uploadList.clear();
                            uploadServiceList.clear();
                            startUploadImage(position + 1, selectedList);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the settings screen after a camera denial: the permissions are checked
            // again, and the camera opens the same way askPermission does on success.
            case PERMISSION_PHOTO_SETTING:
                if (PermissionUtils.isGranted("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ImpressionFragment albumFragment = (ImpressionFragment) viewPagerAdapter.getItem(impressionVp.getCurrentItem());
                    CustomCameraActivity.start(this, project.getProjectName(), albumFragment != null ? albumFragment.getFlag() : "", REQUEST_CUSTOM_IMAGE, false);
                } else {
                    ToastUtils.showShort("权限申请失败");
                }
                break;

            // Back from the settings screen after a storage denial: this repeats initPermission's
            // success path, including the read-only notice.
            case PERMISSION_FILE_SETTING:
                if (PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (!canAdd) {
                        DialogUtils.showGotItDialog(getTheContext(), dialog -> {
                            dialog.dismiss();
                        }, "知道了", "", "历史项目仅能上传数据，数据录入需新建项目");
                    }
                    initAdapter();               //初始化界面
                } else {
                    ToastUtils.showShort("权限申请失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the local houses for the current project and section, sends them as JSON, and maps the
     * response as startUploadImageMessage does. The result is ignored and errors are only printed.
     */
    private void uploadHouseList() {
        DaoUtils.getLocalHouseList(SPDao.getProjectId(), SPDao.getSectionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(dbHouses -> {
                    // Converts the local rows to upload beans before serializing; the request is
                    // made inside flatMap so it runs only after the local read emits.
                    final String json = GsonUtils.toJson(UploadHouseBean.getUploadList(dbHouses));
                    return ApiTask.uploadHouse(json);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean common = null;
                    if (!TextUtils.isEmpty(response.body())) {
                        common = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (common == null) {
                        common = CommonBean.getServiceNull();
                    }
                    return common;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBean commonBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void uploadDrawingDot() {
        // Selects the LitePal marker rows for the current user and project on the calling thread;
        // no request is made when none exist.
        List<DrawingMarker> markers = DataSupport.where("userId = ? and projectId = ?", SPDao.getUserId(), SPDao.getProjectId()).find(DrawingMarker.class);
        if (markers != null && markers.size() > 0) {
            List<AddDotBean> dotBeans = new ArrayList<>();
            for (DrawingMarker marker : markers) {
                dotBeans.add(AddDotBean.getUploadDot(marker));
            }
            // Sends all markers in one call; every callback is empty, so the outcome is not
            // reported.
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
     * Launches this screen; canAdd false opens it read-only, without the camera button and with
     * the notice shown after permission is granted.
     */
    public static void start(Context context, boolean canAdd) {
        Intent starter = new Intent(context, ImpressionActivity.class);
        starter.putExtra("canAdd", canAdd);
        context.startActivity(starter);
    }
}
