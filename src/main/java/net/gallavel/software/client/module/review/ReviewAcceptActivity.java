/*
 * Runs a screen that collects one acceptance record and submits it with uploaded attachments; the
 * "reviewKey" extra picks one of three layouts. Photos, a video, office documents, a drawn
 * signature, a place, a node or name, reviewers and copy recipients come back through
 * onActivityResult from picker and capture screens, and are held in fields and two adapters.
 * Submitting validates the fields, then chains uploads to OSS in a fixed order: images, video,
 * documents and the signature, each step started from the previous step's callback on the UI
 * thread. The signature's success calls startUploadMessage, which checks the attachment keys
 * before sending the API request. fileAllSuccess records a failed attempt so the next submit
 * repeats the chain.
 */
package net.gallavel.software.client.module.review;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.forward.androids.views.RoundProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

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
import java.util.List;
import java.util.Set;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewAcceptFileAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.NodeBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bean.ReviewNameBean;
import net.gallavel.software.client.module.model.bean.ReviewUserBean;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideEngine;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.OSSHelper;
import net.gallavel.software.client.utils.StringUtils;

/**
 * Overrides the base Activity's getContentLayoutId, initBefore and initWidget hooks.
 * bindToLifecycle from that base is composed onto both the image compress stream and the API
 * request.
 */
public class ReviewAcceptActivity extends Activity {

    /**
     * Request codes 1 to 13 each appear once among these constants, so onActivityResult can tell
     * every returning screen apart by code alone. PERMISSION_REQUEST goes to AndPermission
     * instead.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_ALBUM = 2;
    private final int REQUEST_VIDEO_ALBUM = 3;
    /**
     * Holds photo entries. initFirstWidget adds one entry with no file first, so a count above 1
     * means real photos exist, and upload skips that entry because its path is empty.
     */
    private ReviewAcceptFileAdapter imageAdapter;
    /**
     * Holds document entries. Its first entry is built with the argument 1 and no path, and it is
     * counted and skipped the same way as the photo list's first entry.
     */
    private ReviewAcceptFileAdapter officeAdapter;
    /**
     * Output file handed to the camera app. Its existence after the camera returns decides whether
     * a shot was taken, since that case does not read resultCode.
     */
    private File cameraFile;

    private final int PERMISSION_REQUEST = 4;

    private final int PERMISSION_SETTING = 5;

    private final int REQUEST_MULTI_FILE = 6;

    @BindView(R.id.reviewAcceptBar)
    Toolbar reviewAcceptBar;
    @BindView(R.id.reviewAcceptCopy)
    TextView reviewAcceptCopy;
    @BindView(R.id.reviewAcceptName)
    TextView reviewAcceptName;
    @BindView(R.id.reviewAcceptNameEt)
    TextView reviewAcceptNameEt;
    @BindView(R.id.reviewAcceptNum)
    EditText reviewAcceptNum;
    @BindView(R.id.reviewAcceptPlace)
    TextView reviewAcceptPlace;
    @BindView(R.id.reviewAcceptReporterSign)
    TextView reviewAcceptReporterSign;
    @BindView(R.id.reviewAcceptRemark)
    EditText reviewAcceptRemark;
    @BindView(R.id.reviewAcceptReport)
    Button reviewAcceptReport;
    @BindView(R.id.reviewAcceptReviewer)
    TextView reviewAcceptReviewer;
    @BindView(R.id.reviewAcceptTitle)
    TextView reviewAcceptTitle;
    @BindView(R.id.reviewAcceptImageRv)
    RecyclerView reviewAcceptImageRv;
    @BindView(R.id.reviewAcceptNodeText)
    TextView reviewAcceptNodeText;
    @BindView(R.id.reviewAcceptNodePlace)
    TextView reviewAcceptNodePlace;
    @BindView(R.id.reviewAcceptNode)
    TextView reviewAcceptNode;
    @BindView(R.id.reviewAcceptFileRv)
    RecyclerView reviewAcceptFileRv;

    @BindView(R.id.reviewAcceptVideo)
    ImageView reviewAcceptVideo;
    @BindView(R.id.reviewAcceptVideoUploadSuccess)
    ImageView reviewAcceptVideoUploadSuccess;
    @BindView(R.id.reviewAcceptVideoUploadProcess)
    RoundProgressBar reviewAcceptVideoUploadProcess;
    @BindView(R.id.reviewAcceptSignature)
    ImageView reviewAcceptSignature;
    @BindView(R.id.reviewAcceptSignatureDelete)
    ImageView reviewAcceptSignatureDelete;
    @BindView(R.id.reviewAcceptVideoDelete)
    ImageView reviewAcceptVideoDelete;

    @BindView(R.id.reviewAcceptNodePlaceLayout)
    LinearLayout reviewAcceptNodePlaceLayout;
    @BindView(R.id.reviewAcceptNodeLayout)
    LinearLayout reviewAcceptNodeLayout;
    @BindView(R.id.reviewAcceptNumLayout)
    LinearLayout reviewAcceptNumLayout;
    @BindView(R.id.reviewAcceptNameLayout)
    LinearLayout reviewAcceptNameLayout;
    @BindView(R.id.reviewAcceptPlaceLayout)
    LinearLayout reviewAcceptPlaceLayout;

    @BindView(R.id.reviewAcceptSignatureLayout)
    RelativeLayout reviewAcceptSignatureLayout;

    /**
     * Chosen place. Keys other than "01" require it to submit, and for "03" the node picker also
     * needs its room id.
     */
    private PlaceSelectBean placeBean;
    private NodeBean nodeBean;


    private final int REQUEST_PLACE_SELECT = 8;
    private final int REQUEST_NODE_SELECT = 9;
    private final int REQUEST_VIDEO_RECORD = 10;

    /**
     * Generated fresh in initBefore for each screen instance. It prefixes every OSS key here and
     * is sent as the record id, so repeated submits from one screen reuse the same keys and id.
     */
    private String reviewId;
    private String reviewKey;
    private String reviewName;

    private File signatureFile;
    /**
     * The two OSS keys are cleared when their upload starts and set only in its success callback,
     * so an empty key means the last upload failed or none was made.
     */
    private String ossSignatureKey;
    private String videoOssKey;

    private File videoFile;

    private final int REQUEST_SAVE_SIGNATURE = 7;

    private final int REQUEST_REVIEW_SELECT = 11;
    private final int REQUEST_COPY_SELECT = 12;

    /**
     * Only the first reviewer is sent with the request; copy recipients are all sent.
     */
    private ArrayList<ReviewUserBean> reviewUsers;
    private ArrayList<ReviewUserBean> copyUsers;

    private final int REQUEST_NAME_SELECT = 13;

    /**
     * Chosen approval name. It is required, and its id is sent, for every key except "03", which
     * uses nodeBean instead.
     */
    private ReviewNameBean typeBean;

    private String realSectionId;

    /**
     * Starts true and is set false when startUploadMessage finds a missing OSS key, the signature
     * upload fails or the request fails. While it is false, submitting runs the whole chain again.
     */
    private boolean fileAllSuccess = true;

    /**
     * Folder segment shared by photo, video and document keys; the signature uses its own
     * "signature" segment.
     */
    private final String fileDir = "submit";
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_review_accept;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // A new id is made even if extras are missing, so uploads always have a prefix.
            reviewId = StringUtils.getUUIDStr();
            reviewKey = getIntent().getStringExtra("reviewKey");
            realSectionId = getIntent().getStringExtra("realSectionId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Key "01" hides place and quantity, "02" shows both, and "03" shows node place and node
        // while hiding name, place and quantity. Any other value, or no key, leaves the layout's
        // defaults and a null title.
        if (!TextUtils.isEmpty(reviewKey)) {
            switch (reviewKey) {
                case "01":
                    reviewName = "样板验收";
                    reviewAcceptPlaceLayout.setVisibility(View.GONE);
                    reviewAcceptNumLayout.setVisibility(View.GONE);
                    break;
                case "02":
                    reviewName = "材料验收";
                    reviewAcceptPlaceLayout.setVisibility(View.VISIBLE);
                    reviewAcceptNumLayout.setVisibility(View.VISIBLE);
                    break;
                case "03":
                    reviewName = "节点验收";
                    reviewAcceptNodePlaceLayout.setVisibility(View.VISIBLE);
                    reviewAcceptNodeLayout.setVisibility(View.VISIBLE);
                    reviewAcceptNameLayout.setVisibility(View.GONE);
                    reviewAcceptPlaceLayout.setVisibility(View.GONE);
                    reviewAcceptNumLayout.setVisibility(View.GONE);
                    break;
            }
        }
        reviewAcceptBar.setNavigationOnClickListener(view ->
                finish());

        reviewAcceptTitle.setText(reviewName);

        // Adapters are built only after permission is granted, so until then imageAdapter and
        // officeAdapter are null, and later code checks for that.
        initPermission();
    }

    private void initFirstWidget() {
        // Clears the working folder before new files are written to it, so leftovers from an
        // earlier visit are not mixed in.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        imageAdapter = new ReviewAcceptFileAdapter();
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.reviewAcceptFileUploadSuccess) {

            }
        });
        imageAdapter.setImageListener(new ReviewAcceptFileAdapter.OperateImageListener() {
            @Override
            public void takePhoto() {
                // The camera needs external storage for its output file, so without it the capture
                // is refused with a toast.
                if (!FileUtils.isExitsSdcard()) {
                    ToastUtils.showShort("SD卡不存在，不能拍照");
                    return;
                }

                cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
                Uri resultUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resultUri = FileProvider.getUriForFile(getTheContext(),
                            getPackageName() + ".provider",
                            cameraFile);
                } else {
                    resultUri = Uri.fromFile(cameraFile);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void selectAlbum() {
                // Only JPEG and PNG are offered. The limit subtracts the current count, which
                // includes the empty first entry: with that entry alone, 6 - 1 = 5 may be picked;
                // with two photos added, 6 - 3 = 3.
                Matisse.from(ReviewAcceptActivity.this)
                        .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(6 - imageAdapter.getItemCount())
                        .thumbnailScale(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_ALBUM);
            }
        });
        reviewAcceptImageRv.setLayoutManager(new LinearLayoutManager(getTheContext(),
                LinearLayoutManager.HORIZONTAL, false));
        reviewAcceptImageRv.setAdapter(imageAdapter);
        // Adds the empty first entry that the count checks and upload skips rely on.
        imageAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean());

        officeAdapter = new ReviewAcceptFileAdapter();
        officeAdapter.setOfficeListener(() -> {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
            // stream. The chosen Uri comes back under REQUEST_MULTI_FILE, where only document
            // types are kept.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_MULTI_FILE);
        });
        reviewAcceptFileRv.setLayoutManager(new LinearLayoutManager(getTheContext(),
                LinearLayoutManager.HORIZONTAL, false));
        reviewAcceptFileRv.setAdapter(officeAdapter);
        // The document list's empty first entry. The argument 1 matches the one given to document
        // entries added later.
        officeAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(1));

    }

    /**
     * Asks for camera and storage access. On success with this request code, initFirstWidget
     * builds the adapters. On denial, a settings dialog is shown whose return comes back under
     * PERMISSION_SETTING, where the grant is checked again.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) ->
                        AndPermission.rationaleDialog(this, rationale).show()
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            initFirstWidget();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(ReviewAcceptActivity.this,
                                    PERMISSION_SETTING).show();
                        }
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File selectFile;
        switch (requestCode) {
            // resultCode is not read here. If the user cancels, the camera writes nothing, and the
            // existence check skips compression.
            case REQUEST_CAMERA:
                if (FileUtils.isFileExist(cameraFile)) {
                    List<File> selectFiles = new ArrayList<>();
                    selectFiles.add(cameraFile);
                    startCompress(selectFiles, true);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    try {
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        if (mSelected != null && mSelected.size() > 0) {
                            // The progress dialog opened here is closed in startCompress's onNext
                            // or onError, or below when no file could be read.
                            showDialog();
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                // Each picked Uri is copied to a temp file, and Uris that yield no
                                // file are dropped. If none remain, a toast is shown and the
                                // dialog closed.
                                File albumFile = FileUtil.getTempFile(this, uri);
                                if (FileUtils.isFileExist(albumFile)) {
                                    selectFiles.add(albumFile);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                startCompress(selectFiles, false);
                            }
                            else {
                                ToastUtils.showShort("获取照片失败");
                                dismissDialog();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        dismissDialog();
                    }
                }
                break;
            case REQUEST_VIDEO_ALBUM:
                if (resultCode == RESULT_OK) {
                    try {
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        if (mSelected != null && mSelected.size() > 0) {
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                File albumFile = FileUtil.getTempFile(this, uri);
                                if (FileUtils.isFileExist(albumFile)) {
                                    selectFiles.add(albumFile);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                // Only the first picked video is used, since the album picker
                                // allows one. It is copied to the working folder under a
                                // time-based name such as 143005.mp4, and the temp copy is
                                // deleted.
                                selectFile = selectFiles.get(0);
                                if (FileUtils.isFileExist(selectFile)) {
                                    videoFile = new File(ConstantValues.SD_PATH + DateUtil.getCurrentTime("HHmmss") + ".mp4");
                                    if (com.blankj.utilcode.util.FileUtils.copyFile(selectFile, videoFile, () -> false)) {
                                        FileUtils.deleteFile(selectFile);
                                        if (FileUtils.isFileExist(videoFile)) {
                                            GlideUtils.loadFile(getTheContext(), reviewAcceptVideo, videoFile);
                                            reviewAcceptVideoDelete.setVisibility(View.VISIBLE);
                                            // This break leaves the whole switch, so the reset
                                            // lines below run only when some step failed: no file,
                                            // a failed copy, or a missing copy.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        videoFile = null;
                        reviewAcceptVideo.setImageResource(R.drawable.add_image);
                        reviewAcceptVideoDelete.setVisibility(View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        videoFile = null;
                        reviewAcceptVideo.setImageResource(R.drawable.add_image);
                        reviewAcceptVideoDelete.setVisibility(View.GONE);
                    }
                }
                break;
            case PERMISSION_SETTING:
                // Returning from system settings, all three permissions are checked again, and
                // initFirstWidget runs only if they are all granted now.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("权限申请失败");
                } else {
                    initFirstWidget();
                }
                break;
            case REQUEST_MULTI_FILE:
                if (resultCode == RESULT_OK) {
                    try {
                        File file = FileUtil.getTempFile(getTheContext(), data.getData());
                        if (FileUtils.isDocFile(file)) {
                            if (officeAdapter != null) {
                                if (officeAdapter.getData().size() > 0) {
                                    for (ReviewAcceptFileAdapter.ReviewAcceptFileBean datum : officeAdapter.getData()) {
                                        // A file whose temp path equals an existing entry's path
                                        // is refused with a toast, and the method returns instead
                                        // of adding a duplicate.
                                        if (file.getAbsolutePath().equals(datum.getFileStr())) {
                                            ToastUtils.showShort("已选择该文件，请重新选择");
                                            return;
                                        }
                                    }
                                }
                                officeAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(file.getAbsolutePath(), 1));
                            }
                        }
                        else {
                            ToastUtils.showShort("不支持的文件类型");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_SAVE_SIGNATURE:
                if (resultCode == RESULT_OK && data != null) {
                    String signaturePath = data.getStringExtra("signaturePath");
                    if (!TextUtils.isEmpty(signaturePath)) {
                        // The path comes from the signature screen. The preview shows only if that
                        // file exists, and submit requires the same file to exist.
                        signatureFile = new File(signaturePath);
                        if (FileUtils.isFileExist(signatureFile)) {
                            GlideUtils.loadFile(getTheContext(), reviewAcceptSignature, signatureFile);
                            reviewAcceptSignatureLayout.setVisibility(View.VISIBLE);
                        } else {
                            reviewAcceptSignatureLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case REQUEST_PLACE_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    placeBean = data.getParcelableExtra("room");
                    if (placeBean != null) {
                        // For key "03", the node label's alpha goes to full once a place is chosen
                        // and to half if the picker returns none. The node picker refuses to open
                        // without a place.
                        if ("03".equals(reviewKey)) {
                            reviewAcceptNodeText.setAlpha(1.0f);
                            reviewAcceptNodePlace.setText(placeBean.getPlace());
                        }
                        else {
                            reviewAcceptPlace.setText(placeBean.getPlace());
                        }
                    } else {
                        if ("03".equals(reviewKey)) {
                            reviewAcceptNodeText.setAlpha(0.5f);
                        }
                    }
                }
                break;
            case REQUEST_NODE_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    nodeBean = data.getParcelableExtra("nodeBean");
                    if (nodeBean != null) {
                        reviewAcceptNode.setText(nodeBean.getName());
                    }
                }
                break;
            case REQUEST_VIDEO_RECORD:
                if (resultCode == RESULT_OK&&data!=null) {
                    String videoPath = data.getStringExtra("video");
                    if (!TextUtils.isEmpty(videoPath)) {
                        videoFile = new File(videoPath);
                        if (FileUtils.isFileExist(videoFile)) {
                            GlideUtils.loadFile(getTheContext(), reviewAcceptVideo, videoFile);
                            reviewAcceptVideoDelete.setVisibility(View.VISIBLE);
                        } else {
                            reviewAcceptVideo.setImageResource(R.drawable.add_image);
                            reviewAcceptVideoDelete.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case REQUEST_REVIEW_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker's full list is kept so it can be passed back when the picker
                    // reopens. Only the first name is shown, matching the single reviewer id sent.
                    reviewUsers = data.getParcelableArrayListExtra("selectList");
                    if (reviewUsers != null &&
                            reviewUsers.size() > 0) {
                        reviewAcceptReviewer.setText(reviewUsers.get(0).getCname());
                    }
                }
                break;
            case REQUEST_COPY_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    copyUsers = data.getParcelableArrayListExtra("selectList");
                    if (copyUsers != null && copyUsers.size() > 0) {
                        // Builds a comma-joined name list and skips null users, so users A, null,
                        // B show as "A,B".
                        StringBuilder sb = new StringBuilder();
                        for (ReviewUserBean user : copyUsers) {
                            if (user != null) {
                                if (sb.length() > 0) {
                                    sb.append("," + user.getCname());
                                } else {
                                    sb.append(user.getCname());
                                }
                            }
                        }
                        reviewAcceptCopy.setText(sb.toString());
                    }
                }
                break;
            case REQUEST_NAME_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    typeBean = data.getParcelableExtra("selectNameBean");
                    if (typeBean != null) {
                        reviewAcceptNameEt.setText(typeBean.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startCompress(List<File> selectedFile, boolean isCamera) {
        // Decoding, rotating and saving run on an io thread; the result list returns on the main
        // thread, where imageAdapter is changed.
        Observable.create((ObservableOnSubscribe<List<String>>) e -> {
            List<String> filePaths = new ArrayList<>();
            for (File file : selectedFile) {
                Bitmap scaledBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Only camera shots are rotated; album images are decoded as they are.
                if (isCamera) {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = new Matrix();
                    // EXIF orientation 6, 3 and 8 are the standard codes for images stored turned
                    // 90, 180 and 270 degrees. Rotating by that angle makes them upright, and any
                    // other value leaves the matrix as identity.
                    if (orientation == 6) {
                        matrix.postRotate(90);
                    } else if (orientation == 3) {
                        matrix.postRotate(180);
                    } else if (orientation == 8) {
                        matrix.postRotate(270);
                    }
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                }

                // Scales width and height to 70 percent, so 4000x3000 becomes 2800x2100. The name
                // is time plus list index plus ".png": the third file at 14:30:05 gets
                // 1430052.png, so files in the same second stay distinct.
                File compressFile = FileUtils.saveWillDeletePublicBitmap(
                        ImageUtils.compressByScale(scaledBitmap, 0.7f, 0.7f),
                        DateUtil.getCurrentTime("HHmmss") + selectedFile.indexOf(file) +
                                ".png");
                if (FileUtils.isFileExist(compressFile)) {
                    filePaths.add(compressFile.getAbsolutePath());
                }

            }
            // If no file could be saved, an error is emitted instead, and onError closes the
            // dialog and shows a toast.
            if (filePaths.size() > 0) {
                e.onNext(filePaths);
                e.onComplete();
            } else {
                e.onError(new FileNotFoundException());
            }
        }).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<String> filePath) {
                        dismissDialog();
                        if (imageAdapter != null) {
                            List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> compressImageList = new ArrayList<>();
                            if (filePath != null && filePath.size() > 0) {
                                for (String s : filePath) {
                                    compressImageList.add(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(s));
                                }
                            }
                            // New entries are appended after the existing ones, keeping the empty
                            // first entry in place.
                            imageAdapter.addData(compressImageList);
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

    @OnClick({R.id.reviewAcceptNodePlaceLayout,
            R.id.reviewAcceptNodeLayout,
            R.id.reviewAcceptPlaceLayout,
            R.id.reviewAcceptReporterSign,
            R.id.reviewAcceptReport,
            R.id.reviewAcceptVideo,
            R.id.reviewAcceptVideoUploadSuccess,
            R.id.reviewAcceptCopy,
            R.id.reviewAcceptNameLayout,
            R.id.reviewAcceptReviewer,
            R.id.reviewAcceptSignatureDelete,
            R.id.reviewAcceptVideoDelete})
    public void onViewClicked(View view) {
        // Rapid repeat taps on the same view are dropped before any branch runs.
        if (AntiShakeUtil.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.reviewAcceptVideo:
                // With a video present and its delete button visible, a tap plays it; otherwise
                // the tap opens the record-or-pick sheet.
                if (reviewAcceptVideoDelete.getVisibility() == View.VISIBLE
                        && FileUtils.isFileExist(videoFile)) {
                    VideoPreviewActivity.startLocalFilePlay(this, videoFile.getAbsolutePath());
                    return;
                }
                initDialog();
                break;
            case R.id.reviewAcceptVideoUploadSuccess:
                // The upload-status icon retries the video upload. uploadVideo then goes on to the
                // documents and signature as it does during submission.
                if (FileUtils.isFileExist(videoFile)) {
                    uploadVideo(videoFile);
                }
                break;
            case R.id.reviewAcceptReporterSign:
                SingleSignatureActivity.startSignature(this,
                        REQUEST_SAVE_SIGNATURE,reviewName);
                break;
            case R.id.reviewAcceptPlaceLayout:
                // Place and node place open the same picker with the same request code;
                // onActivityResult decides which label to fill by reviewKey.
                BuildSelectActivity.start(this,
                        realSectionId,
                        false,
                        placeBean,
                        REQUEST_PLACE_SELECT);
                break;
            case R.id.reviewAcceptNodePlaceLayout:
                BuildSelectActivity.start(this,
                        realSectionId,
                        false,
                        placeBean,
                        REQUEST_PLACE_SELECT);
                break;
            case R.id.reviewAcceptNodeLayout:
                if (placeBean != null) {
                    NodeSelectActivity.start(this, realSectionId, placeBean.getRoomId(),
                            false, REQUEST_NODE_SELECT);
                } else {
                    ToastUtils.showShort("请选择位置");
                }
                break;
            case R.id.reviewAcceptNameLayout:
                // Passes the current name's id, or an empty string if none is chosen, so the
                // picker can mark the current choice.
                ReviewNameSelectActivity.start(this,
                        realSectionId,
                        reviewKey,
                        reviewName,
                        typeBean != null ? typeBean.getId() : "",
                        REQUEST_NAME_SELECT);
                break;
            case R.id.reviewAcceptSignatureDelete:
                if (FileUtils.isFileExist(signatureFile)) {
                    new MaterialDialog.Builder(getTheContext())
                            .title("确定要删除该签名?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog1, which) -> {
                                // The file and its key are cleared only when deletion succeeds,
                                // but the preview is hidden either way.
                                if (FileUtils.deleteFile(signatureFile)) {
                                    signatureFile = null;
                                    ossSignatureKey = null;
                                }
                                reviewAcceptSignatureLayout.setVisibility(View.GONE);
                            })
                            .show();
                }
                break;
            case R.id.reviewAcceptReviewer:
                ReviewUserActivity.selectUser(this,
                        realSectionId,
                        "选择审核人",
                        true,
                        reviewUsers,
                        REQUEST_REVIEW_SELECT);
                break;
            case R.id.reviewAcceptCopy:
                ReviewUserActivity.selectUser(this,
                        realSectionId,
                        "选择抄送人",
                        false,
                        copyUsers,
                        REQUEST_COPY_SELECT);
                break;
            case R.id.reviewAcceptVideoDelete:
                if (FileUtils.isFileExist(videoFile)) {
                    new MaterialDialog.Builder(getTheContext())
                            .title("确定要删除该项?")
                            .negativeText("取消")
                            .positiveText("确定")
                            .negativeColorRes(R.color.colorBlue)
                            .positiveColorRes(R.color.red)
                            .onPositive((dialog1, which) -> {
                                if (FileUtils.deleteFile(videoFile)) {
                                    videoFile = null;
                                    videoOssKey = null;
                                }
                                reviewAcceptVideo.setImageResource(R.drawable.add_image);
                                reviewAcceptVideoDelete.setVisibility(View.GONE);
                            })
                            .show();
                }
                break;
            case R.id.reviewAcceptReport:
                // Checks run in this order, and the first missing value shows its toast and stops.
                // Key "03" needs a node and others a name; "02" needs a quantity; all but "01"
                // need a place; every key needs a signature file and a reviewer.
                if ("03".equals(reviewKey)) {
                    if (nodeBean == null) {
                        ToastUtils.showShort("请选择节点");
                        return;
                    }
                } else {
                    if (typeBean == null) {
                        ToastUtils.showShort("请选择审批名称");
                        return;
                    }
                }
                if ("02".equals(reviewKey) && TextUtils.isEmpty(reviewAcceptNum.getText().toString())) {
                    ToastUtils.showShort("请填写数量");
                    return;
                }
                if (!"01".equals(reviewKey)) {
                    if (placeBean == null) {
                        ToastUtils.showShort("请选择地点");
                        return;
                    }
                }

                if (!FileUtils.isFileExist(signatureFile)) {
                    ToastUtils.showShort("请按要求进行提交人签名");
                    return;
                }
                if (reviewUsers == null || reviewUsers.size() <= 0) {
                    ToastUtils.showShort("请选择审核人");
                    return;
                }

                // The dialog stays open until startUploadMessage finishes or a step ends the
                // attempt.
                showDialog();
                // Without adapters, permission was never granted, so no attachments exist and only
                // the signature is uploaded before the request.
                if (imageAdapter == null || officeAdapter == null) {
                    uploadSignature(signatureFile);
                    return;
                }

                // Once a submission attempt has failed, this branch runs the whole chain again from
                // the images, so files added or re-signed since are uploaded before the request.
                if (fileAllSuccess) {
                    // The first step that has something to upload starts the chain, and each later
                    // step is reached from the one before it. With no photos, video or documents,
                    // the signature upload is the only step.
                    if (imageAdapter.getItemCount() > 1) {
                        uploadImageAndFile(imageAdapter.getData(), 0, 0);
                    }
                    else if (FileUtils.isFileExist(videoFile)) {
                        uploadVideo(videoFile);
                    }
                    else if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    }
                    else {
                        uploadSignature(signatureFile);
                    }
                }
                else {
                    fileAllSuccess = true;
                    // The retry always begins with the photo list; if it holds only the empty
                    // first entry, that entry is skipped and the chain moves to the video or
                    // documents.
                    uploadImageAndFile(imageAdapter.getData(), 0, 0);
                }
                break;
        }
    }

    /**
     * Uploads the entries of one list one at a time, recursing with position + 1 from each
     * callback. uploadState 0 means the photo list and 1 means the document list; it picks the
     * adapter to refresh and the step that follows.
     */
    private void uploadImageAndFile(List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> beans, int position, int uploadState) {
        // Past the last entry: after photos, the chain goes to the video if one exists, else
        // documents if any, else the signature. After documents, only the signature remains.
        if (position > beans.size() - 1) {
            if (uploadState == 0) {
                if (FileUtils.isFileExist(videoFile)) {
                    uploadVideo(videoFile);
                }
                else if (officeAdapter.getItemCount() > 1) {
                    uploadImageAndFile(officeAdapter.getData(), 0, 1);
                }
                else {
                    uploadSignature(signatureFile);
                }
            }
            else {
                uploadSignature(signatureFile);
            }
            return;
        }

        ReviewAcceptFileAdapter.ReviewAcceptFileBean fileBean = beans.get(position);
        // Entries without a path, such as the empty first entry at position 0, are skipped without
        // any upload.
        if (fileBean == null || TextUtils.isEmpty(fileBean.getFileStr())) {
            uploadImageAndFile(beans, position + 1, uploadState);
            return;
        }

        File file = new File(fileBean.getFileStr());
        if (!FileUtils.isFileExist(file)) {
            uploadImageAndFile(beans, position + 1, uploadState);
            return;
        }

        // For a file named 1430052.png this gives "review/<reviewId>/submit/1430052.png", the same
        // key on every attempt from this screen.
        String ossKey = "review/" + reviewId + "/" + fileDir + "/" + file.getName();

        // State 1 and the key are set before the upload starts; the callbacks below set 2 on
        // success and 3 on failure.
        fileBean.setUploadState(1);
        fileBean.setOssFileKey(ossKey);
        OSSHelper.getInstance().startUploadTaskWithProcess(getTheContext(), ossKey, fileBean.getFileStr(), (request, currentOssSize, totalOssSize) -> {
            runOnUiThread(() -> {
                // Multiplies before dividing, in float: 512 of 2048 bytes gives 25. The int cast
                // truncates, so 2047 of 2048 gives 99.
                int process = (int) ((float) currentOssSize * 100 / (float) totalOssSize);
                fileBean.setUploadProcess(process);
                if (uploadState == 0) {
                    imageAdapter.notifyItemChanged(position);
                } else {
                    officeAdapter.notifyItemChanged(position);
                }

            });
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                runOnUiThread(() -> {
                    fileBean.setUploadState(2);
                    if (uploadState == 0) {
                        imageAdapter.notifyItemChanged(position);
                    } else {
                        officeAdapter.notifyItemChanged(position);
                    }
                    // The next entry starts only after this one finishes, so uploads run in list
                    // order, never in parallel.
                    uploadImageAndFile(beans, position + 1, uploadState);
                });
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {

                runOnUiThread(() -> {
                    // A failed entry resets its progress to 0 and the chain still advances.
                    // Whether the whole attempt stops is decided later in startUploadMessage.
                    fileBean.setUploadState(3);
                    fileBean.setUploadProcess(0);
                    if (uploadState == 0) {
                        imageAdapter.notifyItemChanged(position);
                    } else {
                        officeAdapter.notifyItemChanged(position);
                    }
                    uploadImageAndFile(beans, position + 1, uploadState);
                });
            }
        });
    }

    private void uploadVideo(File videoFile) {
        reviewAcceptVideoUploadProcess.setVisibility(View.VISIBLE);
        reviewAcceptVideoUploadSuccess.setVisibility(View.GONE);
        reviewAcceptVideoUploadProcess.setProgress(0);
        // Video and delete buttons become unclickable while uploading. Only the failure callback
        // makes delete clickable again; the video button stays unclickable in both outcomes.
        reviewAcceptVideoDelete.setClickable(false);
        reviewAcceptVideo.setClickable(false);

        // Cleared first, so startUploadMessage sees an empty key unless this upload succeeds.
        videoOssKey = null;

        String videoOssAddr = "review/" + reviewId + "/" + fileDir + "/" + videoFile.getName();
        OSSHelper.getInstance().startUploadTaskWithProcess(getTheContext(), videoOssAddr, videoFile.getAbsolutePath(), (request, currentOssSize, totalOssSize) -> {
            runOnUiThread(() -> {
                int process = (int) ((float) currentOssSize * 100 / (float) totalOssSize);
                reviewAcceptVideoUploadProcess.setProgress(process);
            });
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    // The key is recorded only on success, which is what startUploadMessage tests
                    // for the video.
                    videoOssKey = videoOssAddr;
                    reviewAcceptVideoUploadSuccess.setVisibility(View.VISIBLE);
                    reviewAcceptVideoUploadSuccess.setImageResource(R.drawable.icon_check);
                    reviewAcceptVideoUploadSuccess.setClickable(false);
                    // Success and failure both continue to the documents or the signature, so a
                    // failed video does not stop the chain. The empty key is caught before the
                    // request is sent.
                    if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    }
                    else {
                        uploadSignature(signatureFile);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    reviewAcceptVideoUploadSuccess.setVisibility(View.VISIBLE);
                    // The refresh icon becomes clickable here. Tapping it calls uploadVideo again
                    // through onViewClicked, and that run also continues through the rest of the
                    // chain.
                    reviewAcceptVideoUploadSuccess.setImageResource(R.drawable.change_refresh);
                    reviewAcceptVideoUploadSuccess.setClickable(true);
                    reviewAcceptVideoDelete.setClickable(true);
                    if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    }
                    else {
                        uploadSignature(signatureFile);
                    }
                });
            }
        });
    }

    private void uploadSignature(File signatureFile) {
        // Cleared first so a key from an earlier attempt is never sent with a different signature
        // file.
        ossSignatureKey = null;

        String signatureOssAddr = "review/" + reviewId + "/signature/" + signatureFile.getName();
        OSSHelper.getInstance().startUploadTask(getTheContext(), signatureOssAddr, signatureFile.getAbsolutePath(),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(() -> {
                            ossSignatureKey = signatureOssAddr;
                            // The request is built only from here, so it is never sent before the
                            // signature upload has succeeded.
                            startUploadMessage();
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        runOnUiThread(() -> {
                            // A failed signature upload ends the attempt as a missing file key
                            // does, so the request is only sent after the signature is stored.
                            fileAllSuccess = false;
                            ToastUtils.showShort("签名上传失败，请重新提交");
                            dismissDialog();
                        });
                    }
                });
    }

    private void startUploadMessage() {
        if (imageAdapter != null) {
            if (imageAdapter.getItemCount() > 1) {
                List<String> imageAddrs = imageAdapter.getOssKeyStrList();
                // Compares keys returned by getOssKeyStrList with the entries other than the empty
                // first one. With three photos the count is 4, so 2 keys < 3 ends the attempt.
                if (imageAddrs.size() < imageAdapter.getItemCount() - 1) {
                    fileAllSuccess = false;
                    ToastUtils.showShort("含有上传失败的图片，点击重新上传");
                    dismissDialog();
                    return;
                }
            }
        }

        // A video file with no key means its upload failed or never ran, so the request is not
        // sent.
        if (FileUtils.isFileExist(videoFile) && TextUtils.isEmpty(videoOssKey)) {
            fileAllSuccess = false;
            ToastUtils.showShort("视频文件上传失败，点击重新上传");
            dismissDialog();
            return;
        }

        if (officeAdapter != null) {
            if (officeAdapter.getItemCount() > 1) {
                List<String> fileAddrs = officeAdapter.getOssKeyStrList();
                if (fileAddrs.size() < officeAdapter.getItemCount() - 1) {
                    fileAllSuccess = false;
                    ToastUtils.showShort("含有上传失败的文件，点击重新上传");
                    dismissDialog();
                    return;
                }
            }
        }

        // The submit checks guarantee at least one reviewer, so index 0 exists.
        String reviewer = reviewUsers.get(0).getId();

        List<String> copyUserIds = new ArrayList<>();
        if (copyUsers != null) {
            if (copyUsers.size() > 0) {
                for (ReviewUserBean user : copyUsers) {
                    if (user != null) {
                        copyUserIds.add(user.getId());
                    }
                }
            }
        }

        // The request takes a list of videos, holding the one key when present and empty
        // otherwise.
        List<String> videoList = new ArrayList<>();
        if (!TextUtils.isEmpty(videoOssKey)) {
            videoList.add(videoOssKey);
        }

        // The third argument is the node id for "03" and the name id otherwise; the submit checks
        // ensure the one used is set. Place fields are empty strings when no place was chosen,
        // which only key "01" allows.
        ApiTask.addReviewAccept(
                reviewId,
                reviewKey ,
                "03".equals(reviewKey) ? nodeBean.getId() : typeBean.getId(),
                realSectionId,        //关联标段Id
                reviewAcceptRemark.getText().toString(),              //说明
                placeBean!=null?placeBean.getBuildId():"",   //楼号
                placeBean!=null?placeBean.getUnitId():"",   //单元号
                placeBean!=null?placeBean.getFloorId():"",  //楼层
                placeBean!=null?placeBean.getRoomId():"",      //房间号
                placeBean!=null?placeBean.getPlace():"",
                reviewer,   //审核人
                copyUserIds,      //抄送人
                ossSignatureKey,      //签名
                imageAdapter != null ? imageAdapter.getOssKeyStrList() : new ArrayList<>(),           //标注图片
                videoList,        //标注视频
                officeAdapter != null ? officeAdapter.getOssKeyStrList() : new ArrayList<>()
        ).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void doOnNext(CommonBean commonBean) {
                // On success the screen closes, so reviewId and its keys are not reused for
                // another record.
                ToastUtils.showShort("提交成功");
                finish();
            }

            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
                // A failed request marks the attempt as failed, so the next submit runs the
                // uploads again.
                if (isError) {
                    fileAllSuccess = false;
                }
            }
        });
    }

    private void initDialog() {
        View photoView = LayoutInflater.from(getTheContext()).inflate(R.layout.take_photo_dialog,
                null, false);
        // Reuses the photo sheet layout, relabelling its first button for recording.
        Button takeVideo = photoView.findViewById(R.id.take_photo);
        takeVideo.setText("拍摄");
        Button selectAlbum = photoView.findViewById(R.id.select_album);
        Button cancel = photoView.findViewById(R.id.take_photo_cancel);
        BottomSheetDialog dialog = new BottomSheetDialog(getTheContext(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(photoView);

        dialog.show();
        takeVideo.setOnClickListener(view -> {
            dialog.dismiss();
            VideoRecordActivity.start(this, REQUEST_VIDEO_RECORD);
        });

        selectAlbum.setOnClickListener(view -> {
            dialog.dismiss();
            // Offers MP4 only, one at a time. The choice returns under REQUEST_VIDEO_ALBUM, where
            // it is copied into the working folder.
            Matisse.from(this)
                    .choose(EnumSet.of(MimeType.MP4))
                    .showSingleMediaType(true)
                    .countable(true)
                    .addFilter(new Filter() {
                        @Override
                        protected Set<MimeType> constraintTypes() {
                            return null;
                        }

                        @Override
                        public IncapableCause filter(Context context, Item item) {
                            // 15 * 1024 * 1024 is 15,728,640 bytes; a larger item gets an
                            // IncapableCause and cannot be picked, while returning null accepts
                            // it.
                            if (item.size > 15 * 1024 * 1024) {
                                return new IncapableCause("视频文件大于15M");
                            }
                            return null;
                        }
                    })
                    .capture(false)
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .thumbnailScale(1)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_VIDEO_ALBUM);
        });

        cancel.setOnClickListener(view ->
                dialog.dismiss()
        );
    }

    /**
     * 跳转到当前新建审核界面
     */
    public static void startAccept(Context context, String realSectionId, String reviewKey) {
        // "reviewKey" chooses the layout in initWidget; the two extras are read back in
        // initBefore.
        Intent intent = new Intent(context, ReviewAcceptActivity.class);
        intent.putExtra("reviewKey", reviewKey);
        intent.putExtra("realSectionId", realSectionId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Runs the same cleanup of ConstantValues.SD_PATH as initFirstWidget. That folder is where
        // this screen writes camera shots and album video copies.
        super.onDestroy();

        //删除没有必要保存的文件
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    }
}
