/*
 * Shows the signed-in user's profile from values cached in SPDao and lets non-staff users replace
 * their avatar. The avatar flow runs as a chain: a tap asks for permissions, a dialog offers
 * camera or album, onActivityResult receives the image, startCompress shrinks and saves it off the
 * main thread, startUploadAvatar asks the server for an avatar address, and startUploadOssFile
 * puts the file to OSS under that address. cameraFile is shared between launching the camera and
 * reading its result. The progress dialog opened in startCompress is closed in the failure
 * branches or when the OSS upload ends.
 */
package net.gallavel.software.client.module.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.IdentityBean;
import net.gallavel.software.client.module.model.bean.UploadAvatarResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.Compressor;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideApp;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on the base Activity for the layout through getContentLayoutId, the initWidget setup
 * hook, getTheContext, the progress dialog helpers and bindToLifecycle.
 */
public class ProfileActivity extends Activity {

    /**
     * ButterKnife fills these view fields from the layout ids.
     */
    @BindView(R.id.profileBar)
    Toolbar profileBar;
    @BindView(R.id.profileAvatar)
    ImageView profileAvatar;
    @BindView(R.id.profileAvatarLayout)
    RelativeLayout profileAvatarLayout;
    @BindView(R.id.profileName)
    TextView profileName;
    @BindView(R.id.profilePhone)
    TextView profilePhone;
    @BindView(R.id.profileUnit)
    TextView profileUnit;
    @BindView(R.id.identityText)
    TextView identityText;
    @BindView(R.id.authorityText)
    TextView authorityText;
    @BindView(R.id.identityLayout)
    RelativeLayout identityLayout;
    @BindView(R.id.profileUnitLayout)
    RelativeLayout profileUnitLayout;
    @BindView(R.id.authorityLayout)
    RelativeLayout authorityLayout;

    /**
     * Set only from the IDENTITY_LIST result, then used to refresh identityText.
     */
    private IdentityBean identityBean;
    private final int IDENTITY_LIST = 1;

    /**
     * Request codes let the permission callback and onActivityResult tell their results apart.
     */
    private final int PERMISSION_REQUEST = 100;
    private final int PERMISSION_SETTING = 200;
    private final int REQUEST_CAMERA = 300;
    private final int REQUEST_ALBUM = 400;
    /**
     * Target file of the current camera capture; it must still be set when REQUEST_CAMERA comes
     * back, because that branch reads the photo from this path.
     */
    private File cameraFile;
    /**
     * Server-issued avatar address, used as the OSS upload target and then saved as the user's
     * avatar.
     */
    private String apiAvatarAddress;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        profileBar.setNavigationOnClickListener(v -> finish());
        // The avatar placeholder text is the last two characters of the user name: a name of
        // length 5 gives substring(3); a one-character name gives max(0, -1) = 0, so the whole
        // name.
        GlideUtils.loadAvatarWithSize(this, profileAvatar, SPDao.getUserAvatar(), SPDao.getUserName().substring(Math.max(0, SPDao.getUserName().length() - 2)));
        profileName.setText(SPDao.getUserName());
        profilePhone.setText(SPDao.getUserPhone());
        profileUnit.setText(SPDao.getUnitName());
        identityText.setText(SPDao.getUnitPropertyName());
        // Staff users see neither the unit nor the authority row.
        profileUnitLayout.setVisibility(SPDao.getOurStaff() ? View.GONE : View.VISIBLE);
        authorityLayout.setVisibility(SPDao.getOurStaff() ? View.GONE : View.VISIBLE);
        // Maps the group leader code to a role label; any code outside 0 to 3 hides the authority
        // row, and because this runs after the staff check it hides it even for non-staff.
        switch (SPDao.getGroupLeader()) {
            case 0:
                authorityText.setText("普通人员");
                break;
            case 1:
                authorityText.setText("集团领导");
                break;
            case 2:
                authorityText.setText("区域领导");
                break;
            case 3:
                authorityText.setText("项目管理员");
                break;
            default:
                authorityLayout.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.identityLayout, R.id.profileAvatarLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profileAvatarLayout:
                // Only non-staff users may change the avatar; identityLayout is bound to this
                // handler but falls to default and does nothing.
                if (!SPDao.getOurStaff()) {
                    initPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限
     */
    private void initPermission() {
        // Camera and both storage permissions are asked for together. On success the picker opens
        // only when an SD card is present. On denial the settings dialog is opened with
        // PERMISSION_SETTING, so coming back from settings lands in onActivityResult.
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(getTheContext(), rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_REQUEST)
                            if (FileUtils.isExitsSdcard())
                                initDialog();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST)
                            AndPermission.defaultSettingDialog(ProfileActivity.this, PERMISSION_SETTING).show();
                    }
                })
                .start();
    }

    /**
     * 弹出框
     */
    private void initDialog() {
        // Item index 0 is the camera and index 1 is the album; the index picks the branch below.
        new MaterialDialog.Builder(getTheContext())
                .items("拍照", "相册")
                .itemsCallback((dialog, itemView, i, text) -> {
                    Intent intent;
                    switch (i) {
                        case 0:
                            // The SD card is checked again here, since it may have been removed
                            // since the permission callback.
                            if (FileUtils.isExitsSdcard()) {
                                // A UUID name under SD_PATH gives each capture its own file, so an
                                // earlier photo is not overwritten.
                                cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
                                Uri resultUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    resultUri = FileProvider.getUriForFile(getTheContext(), getTheContext().getPackageName() + ".provider", cameraFile);
                                } else {
                                    resultUri = Uri.fromFile(cameraFile);
                                }
                                // With EXTRA_OUTPUT the camera writes the full image to
                                // cameraFile, so the result intent may carry no data; that is why
                                // the camera result is read from the file.
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                                startActivityForResult(intent, REQUEST_CAMERA);
                            } else {
                                ToastUtils.showShort("SD卡不存在，不能拍照");
                            }
                            break;
                        case 1:
                            intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_ALBUM);
                            break;
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IDENTITY_LIST:
                if (resultCode == RESULT_OK && data != null) {
                    identityBean = data.getParcelableExtra("identity");
                    if (identityBean != null)
                        identityText.setText(identityBean.getRoleName());
                }
                break;
            case PERMISSION_SETTING:
                // Returning from the settings screen carries no grant result, so the permissions
                // are checked again before reopening the picker.
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (FileUtils.isExitsSdcard())
                        initDialog();
                }
                break;
            case REQUEST_CAMERA:
                // resultCode is not checked here; if the capture was cancelled no file is written,
                // so the existence check is what stops the upload.
                if (FileUtils.isFileExist(cameraFile)) {
                    startCompress(cameraFile);
                }
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    try {
                        // The picker returns a content Uri, which is turned into a local File
                        // before compression.
                        File albumFIle = FileUtil.getTempFile(getTheContext(), data.getData());
                        if (FileUtils.isFileExist(albumFIle))
                            startCompress(albumFIle);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("图片读取失败");
                    }
                }
                break;
        }
    }

    /**
     * 压缩文件
     * @param imageFile
     */
    private void startCompress(File imageFile) {
        // This dialog stays open across compression and both uploads; later steps close it on
        // failure or when the OSS upload ends.
        showDialogMessage("正在上传...");
        // Compression and saving run on the io scheduler and results come back on the main thread;
        // bindToLifecycle ties the stream to the activity lifecycle.
        Observable.create(e -> {
            // Scales the image to fit within 640x480. A null bitmap becomes a
            // FileNotFoundException so the error handler below reports the failure.
            Bitmap bitmap = new Compressor(getTheContext())
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .compressToBitmap(imageFile);
            if (bitmap != null)
                e.onNext(bitmap);
            else
                e.onError(new FileNotFoundException());
        }).map(bitmap -> {
            // Writes the compressed bitmap to a file, and that file is passed downstream instead
            // of the bitmap.
            return FileUtils.saveCompressAvatar((Bitmap)bitmap);
        })
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(file -> {
            if (FileUtils.isFileExist((File) file))
                startUploadAvatar((File) file);
            else {
                dismissDialog();
                ToastUtils.showShort("头像上传失败");
            }
        }, error -> {
            error.printStackTrace();
            dismissDialog();
            // Passes the SD_PATH working directory to FileUtils.deleteFilesByKnows, the same step
            // the OSS failure path takes.
            FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
            ToastUtils.showShort("头像上传失败");
        });
    }

    private void startUploadAvatar(File file) {
        // This call takes no arguments and sends no image; it only obtains the address the file is
        // later put to in OSS.
        ApiTask.uploadUserAvatar()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(responseBodyResponse -> {
                    CommonBean<UploadAvatarResponse> avatarResponse = null;
                    // An empty body or a null parse result falls back to
                    // CommonBean.getServiceNull(), so doOnNext always receives a non-null bean.
                    if (!TextUtils.isEmpty(responseBodyResponse.body()))
                        avatarResponse = GsonUtils.fromJson(responseBodyResponse.body(), CommonBean.class, UploadAvatarResponse.class);
                    if (avatarResponse == null)
                        avatarResponse = CommonBean.getServiceNull();
                    return avatarResponse;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<UploadAvatarResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<UploadAvatarResponse> uploadAvatarResponseCommonBean) {
                        // Missing data means the server issued no address, so the chain stops here
                        // and closes the dialog.
                        if (uploadAvatarResponseCommonBean.getData() != null) {
                            apiAvatarAddress = uploadAvatarResponseCommonBean.getData().getPicAddr();
                            startUploadOssFile(apiAvatarAddress, file);
                        } else {
                            dismissDialog();
                            ToastUtils.showShort("上传失败");
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On success the dialog is left open because startUploadOssFile continues
                        // the work and closes it.
                        if (isError) {
                            dismissDialog();
                        }
                    }
                });
    }

    private void startUploadOssFile(String apiAvatarAddress, File avatarFile) {
        // The OSS object is written under apiAvatarAddress from the compressed file's absolute
        // path, and the result is reported through this callback.
        OSSHelper.getInstance().startUploadTask(getTheContext(), apiAvatarAddress, avatarFile.getAbsolutePath(),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        dismissDialog();
                        ToastUtils.showShort("上传成功");
                        // The new address is saved and shown only when it is non-empty. Saving it
                        // lets later reads of SPDao.getUserAvatar return the new avatar.
                        if (!TextUtils.isEmpty(apiAvatarAddress)) {
                            SPDao.setAvatar(apiAvatarAddress);
                            // Clearing the Glide request drops the old avatar from the view before
                            // the new one loads.
                            GlideApp.with(getTheContext()).clear(profileAvatar);
                            ((Activity) getTheContext()).runOnUiThread(() -> {
                                // The ChangeAvatar event tells subscribers elsewhere in the app to
                                // refresh. This screen loads the local compressed file instead of
                                // fetching the new address.
                                EventBus.getDefault().post(new EventBean.ChangeAvatar());
                                GlideUtils.loadFile(getTheContext(), profileAvatar, avatarFile);
                            });
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        dismissDialog();
                        // On failure the dialog is closed and the SD_PATH working directory is
                        // handed to the same cleanup call the compression error path uses.
                        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
                        ToastUtils.showShort("上传失败");
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
