/*
 * Collects a feedback report (a type picked from a fixed five-entry grid, a text remark, an
 * optional contact and picked images) and sends it to the server. initWidget starts a camera and
 * storage permission request, and only when it is granted does initAdapter build both adapters and
 * fetch the reply badge count, so later steps depend on those adapters existing. Images come from
 * the camera or the Matisse album picker. startCompress rotates and downscales them off the main
 * thread before they are listed in the image adapter. On submit, pending images are uploaded to
 * OSS one after another and their object keys are joined with commas. Only then is the feedback
 * request made with that joined string.
 */
package net.gallavel.software.client.module.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.FeedBackImageAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideEngine;
import net.gallavel.software.client.utils.OSSHelper;

/*意见反馈*/
public class FeedBackActivity extends Activity implements FeedBackImageAdapter.OperateImageListener {

    /**
     * Target file of the current camera capture: set in takePhoto and read back in
     * onActivityResult under REQUEST_CAMERA to pick up the photo the camera app wrote.
     */
    private File cameraFile;
    /**
     * Request codes for the permission flow, camera, album and settings screen. They must stay
     * distinct because onActivityResult switches on them, and PERMISSION_REQUEST also filters the
     * permission callbacks.
     */
    private final int PERMISSION_REQUEST = 300;
    private final int PERMISSION_SETTING = 400;
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_ALBUM = 200;

    private FeedBackImageAdapter feedBackImageAdapter;
    private FeedBackTypeAdapter typeAdapter;
    /**
     * Number of images that reached OSS in the current submit. It is reset before each run and
     * checked after the last image, so the submit goes ahead if at least one upload worked.
     */
    private int uploadSuccessTime = 0;
    /**
     * Comma-joined OSS object keys of the uploaded images. Null means no images, which
     * startUploadFeedBack sends as an empty string.
     */
    private StringBuilder imageAddrBulid = null;

    @BindView(R.id.feedBackBar)
    Toolbar feedBackBar;
    @BindView(R.id.feedBackRemark)
    EditText feedBackRemark;
    @BindView(R.id.feedBackTextNum)
    TextView feedBackTextNum;
    @BindView(R.id.feedBackContactNum)
    EditText feedBackContactNum;
    @BindView(R.id.feedBackRV)
    RecyclerView feedBackRV;
    @BindView(R.id.feedBackTypeRV)
    RecyclerView feedBackTypeRV;
    @BindView(R.id.feedBackUpload)
    Button feedBackUpload;
    @BindView(R.id.feedBackMsgCircle)
    TextView feedBackMsgCircle;
    @BindView(R.id.feedBackMsg)
    TextView feedBackMsg;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        feedBackBar.setNavigationOnClickListener(v -> finish());
        feedBackRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300, e.g. 42 characters give "42/300". This
                // only displays the count and does not cut the text.
                feedBackTextNum.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Adapters are built only after the permission callback succeeds, so until then
        // feedBackImageAdapter and typeAdapter stay null.
        initPermission();
    }

    @OnClick({R.id.feedBackUpload, R.id.feedBackMsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedBackMsg:
                ActivityUtils.startActivity(FeedBackListActivity.class);
                break;
            case R.id.feedBackUpload:
                // Ignores the tap without feedback while the adapters do not exist yet.
                if (feedBackImageAdapter == null || typeAdapter == null) return;
                // Requires a selected type (getSelectKey returns null when none is chosen) and a
                // remark of at least 4 characters. "abc" is rejected with a toast; "abcd" passes.
                if (TextUtils.isEmpty(typeAdapter.getSelectKey())||TextUtils.isEmpty(feedBackRemark.getText().toString())||feedBackRemark.getText().length() < 4) {
                    ToastUtils.showShort("请完善信息");
                    return;
                }
                // This dialog is closed either by startUploadFeedBack's completion or by the
                // all-images-failed branch in startUploadImages.
                showDialog();
                if (feedBackImageAdapter.getNeedUploadImage().size() > 0) {
                    // Both accumulators are reset before the chain so a previous attempt's keys
                    // and count do not carry into this submit.
                    uploadSuccessTime = 0;
                    imageAddrBulid = null;
                    startUploadImages(0, feedBackImageAdapter.getNeedUploadImage());
                } else {
                    startUploadFeedBack();
                }
                break;
        }
    }

    private void startUploadFeedBack() {
        // Sends the joined image keys only when at least one upload produced one, otherwise an
        // empty string, together with the selected type key, remark and contact text.
        ApiTask.addFeedBack((imageAddrBulid != null && !TextUtils.isEmpty(imageAddrBulid.toString())) ? imageAddrBulid.toString() : "",
                typeAdapter.getSelectKey(), feedBackRemark.getText().toString(), feedBackContactNum.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Closes the dialog whatever the isError flag is, so success and failure
                        // both end the wait.
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // On a response the success screen opens and this form finishes, so it
                        // cannot be submitted again.
                        ActivityUtils.startActivity(FeedBackSuccessActivity.class);
                        finish();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });

    }

    /**
     * Uploads files one at a time: each OSS callback starts the upload for position + 1, so keys
     * are appended in list order. A failed image is skipped rather than stopping the chain. For
     * example, with three files where the second fails, the first and third keys are joined,
     * uploadSuccessTime ends at 2, and the submit proceeds after the last position.
     */
    private void startUploadImages(final int position, List<String> files) {
        // Object key built from the current user id and the local file name, as
        // feedback/<userId>/<name>.
        String imageAddr = "feedback/" + SPDao.getUserId() + "/" + FileUtils.getFileName(files.get(position));

        // The builder is created only at the start of the chain, so later positions append to the
        // same instance.
        if (position == 0) {
            imageAddrBulid = new StringBuilder();
        }

        OSSHelper.getInstance().startUploadTask(getTheContext(), imageAddr, files.get(position), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                uploadSuccessTime++;
                // The check is on length rather than position, so a failed first image still
                // leaves no leading comma, e.g. "a,b" rather than ",a,b".
                if (imageAddrBulid.length() == 0) {
                    imageAddrBulid.append(imageAddr);
                } else {
                    imageAddrBulid.append("," + imageAddr);
                }
                if (position == files.size() - 1) {
                    startUploadFeedBack();
                } else {
                    startUploadImages(position + 1, files);
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // When the last image fails, any earlier success still triggers the submit with
                // the keys gathered so far. Only if none succeeded is the user told and the dialog
                // closed.
                if (position == files.size() - 1) {
                    if (uploadSuccessTime > 0) {
                        startUploadFeedBack();
                    } else {
                        ToastUtils.showShort("上传图片失败，请稍后重试");
                        dismissDialog();
                    }
                } else {
                    startUploadImages(position + 1, files);
                }
            }
        });
    }

    /**
     * Asks for camera and both storage permissions under one request code. The rationale shows the
     * library's dialog, a grant builds the adapters, and a denial opens the settings dialog, whose
     * return is handled under PERMISSION_SETTING in onActivityResult.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)//请求码
                .permission(Manifest.permission.CAMERA,         //相机产生照片
                        Manifest.permission.READ_EXTERNAL_STORAGE,    //读取照片
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(FeedBackActivity.this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            initAdapter();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(FeedBackActivity.this, PERMISSION_SETTING).show();
                        }
                    }
                }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Tests that the photo file exists instead of checking resultCode. The true flag
                // makes startCompress apply EXIF rotation.
                if (FileUtils.isFileExist(cameraFile)) {
                    List<File> selectFiles = new ArrayList<>();
                    selectFiles.add(cameraFile);
                    startCompress(selectFiles, true);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    try {
                        // Each picked Uri is copied to a temp file by FileUtil.getTempFile. Uris
                        // that yield no existing file are dropped, and if none remain the dialog
                        // is closed without compressing.
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        if (mSelected != null && mSelected.size() > 0) {
                            showDialog();
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                File albumFile = FileUtil.getTempFile(FeedBackActivity.this, uri);
                                if (FileUtils.isFileExist(albumFile)) {
                                    selectFiles.add(albumFile);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                startCompress(selectFiles, false);
                            } else {
                                dismissDialog();
                            }

                        }
                    } catch (IOException e) {
                        // An IOException while copying abandons the whole selection, including
                        // files already copied.
                        e.printStackTrace();
                        dismissDialog();
                        ToastUtils.showShort("保存失败");
                    }
                }
                break;
            case PERMISSION_SETTING:
                // Back from the settings screen, all three permissions are rechecked, and the
                // adapters are built only when every one is granted.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("权限申请失败");
                } else {
                    initAdapter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On an io thread, decodes each file, rotates camera shots by their EXIF orientation, scales
     * to 0.7 of width and height and saves the result, collecting the saved paths. The list is
     * delivered on the main thread to the image adapter. An empty list becomes a
     * FileNotFoundException so the error toast is shown.
     */
    private void startCompress(final List<File> selectedFile, final boolean isCamera) {
        Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<String> filePaths = new ArrayList<>();
            for (File file : selectedFile) {
                Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (isCamera) {
                    ExifInterface orient = new ExifInterface(file.getAbsolutePath());
                    // The default 0 and any value other than the three rotations leave the matrix
                    // as identity, so the bitmap is copied unrotated.
                    int orientation = orient.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270);
                    }
                    // Rebuilds the bitmap through the matrix, e.g. ORIENTATION_ROTATE_90 on a
                    // 4000x3000 image yields 3000x4000.
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                }
                // Scales both sides by 0.7, e.g. 3000x4000 becomes 2100x2800, before saving. Files
                // that did not end up on disk are skipped.
                File compressFile = FileUtils.saveWillDeletePublicBitmap(ImageUtils.compressByScale(scaledBitmap, 0.7f, 0.7f));
                if (FileUtils.isFileExist(compressFile)) {
                    filePaths.add(compressFile.getAbsolutePath());
                }
            }

            if (filePaths.size() > 0) {
                emitter.onNext(filePaths);
                emitter.onComplete();
            } else {
                emitter.onError(new FileNotFoundException());
            }
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<String> filePath) {
                        // Closes the dialog shown in onActivityResult for album picks, then hands
                        // the new paths to the image adapter if it exists.
                        dismissDialog();
                        if (feedBackImageAdapter != null) {
                            feedBackImageAdapter.addData(filePath);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort("保存失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the five-column type grid and the horizontal image list, adds an empty-string entry
     * to the image list, then loads the reply badge count. It is reached from the permission grant
     * or after returning from settings with all permissions granted.
     */
    private void initAdapter() {

        typeAdapter = new FeedBackTypeAdapter();
        feedBackTypeRV.setLayoutManager(new GridLayoutManager(getTheContext(),5));
        feedBackTypeRV.setAdapter(typeAdapter);
        // A tap only records the position; setSelectPosition redraws the grid to show it.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> typeAdapter.setSelectPosition(position));

        // Passes this activity, which implements FeedBackImageAdapter.OperateImageListener, to the
        // image adapter.
        feedBackImageAdapter = new FeedBackImageAdapter(this, 6);
        feedBackRV.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
        feedBackRV.setAdapter(feedBackImageAdapter);
        feedBackImageAdapter.addData("");

        getFeedBackNum();

    }

    /**
     * Puts the server's count string on the badge, e.g. "3" shows it reading 3. Empty data, "0" or
     * an error hide it.
     */
    private void getFeedBackNum() {
        ApiTask.getFeedBackNum()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<String>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            feedBackMsgCircle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnNext(@io.reactivex.annotations.NonNull CommonBean<String> stringCommonBean) {
                        if (!TextUtils.isEmpty(stringCommonBean.getData())) {
                            if (stringCommonBean.getData().equals("0")) {
                                feedBackMsgCircle.setVisibility(View.GONE);
                            } else {
                                feedBackMsgCircle.setVisibility(View.VISIBLE);
                                feedBackMsgCircle.setText(stringCommonBean.getData());
                            }
                        } else {
                            feedBackMsgCircle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public void takePhoto() {
        // Stops when FileUtils.isExitsSdcard reports no card, since the photo is written under
        // ConstantValues.SD_PATH.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，不能拍照");
            return;
        }
        cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
        Uri resultUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
        } else {
            resultUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to cameraFile instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void selectAlbum() {
        // Picker limited to JPEG and PNG, with numbered selections and no in-picker camera. The
        // limit is 7 minus the image adapter's item count, e.g. 3 items allow 4 more picks.
        Matisse.from(FeedBackActivity.this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                .showSingleMediaType(true)
                .countable(true)
                .capture(false)
                .maxSelectable(7 - feedBackImageAdapter.getItemCount())
                .thumbnailScale(1.0f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_ALBUM);
    }

    /**
     * Single-choice adapter over the fixed feedback types. selectPosition -1 means nothing is
     * chosen.
     */
    public static class FeedBackTypeAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
        private int selectPosition = -1;
        public FeedBackTypeAdapter() {
            super(R.layout.project_check_filter_item, getTypeList());
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, String> item) {
            // The selected row gets the blue rounded background and white text, every other row
            // the edit background and black text.
            if (selectPosition == helper.getLayoutPosition()) {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
            }
            helper.setText(R.id.dateEnterFilterItem,
                    item.get("typeStr"));
        }


        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            // Redraws every row because the previously selected row must also lose its highlight.
            notifyDataSetChanged();
        }

        /**
         * Returns the "type" value of the entry at selectPosition, e.g. position 2 gives "3".
         * Returns null when nothing is selected or the list is empty.
         */
        public String getSelectKey() {
            if (mData != null && mData.size() > 0 && selectPosition >= 0) {
                for (Map<String, String> item : mData) {
                    if (selectPosition == mData.indexOf(item)) {
                        return item.get("type");
                    }
                }
            }
            return null;
        }

        /**
         * Each entry has a label under typeStr and a key "1" to "5" under type. Their order fixes
         * which key each grid position maps to.
         */
        private static List<Map<String, String>> getTypeList() {
            List<Map<String, String>> maps = new ArrayList<>();
            maps.add(getMap("数据", "1"));
            maps.add(getMap("项目", "2"));
            maps.add(getMap("整改", "3"));
            maps.add(getMap("权限", "4"));
            maps.add(getMap("其他", "5"));
            return maps;
        }

        private static Map<String, String> getMap(String typeStr, String type) {
            Map<String, String> map = new HashMap<>();
            map.put("typeStr", typeStr);
            map.put("type", type);
            return map;
        }
    }

}
