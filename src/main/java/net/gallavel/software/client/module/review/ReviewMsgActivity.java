/*
 * Collects a review decision (pass or reject) for one review record: a required description, a
 * handwritten signature, optional images, one optional video and optional document files. The
 * signature is saved locally with a time and name watermark. The attachments are then uploaded to
 * OSS in a fixed chain: images, then video, then documents, then the signature. Each upload step
 * starts the next one from its completion callback on the UI thread. startUploadMessage then
 * checks that every attachment got an OSS key and sends the status change through ApiTask. If a
 * key is missing, it sets fileAllSuccess to false, so the next submit restarts the chain from the
 * images. Other screens launch it through startSignature, whose extras initBefore reads back.
 */
package net.gallavel.software.client.module.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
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
import com.blankj.utilcode.util.ToastUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideEngine;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;

public class ReviewMsgActivity extends Activity {

    @BindView(R.id.reviewMsgBar)
    Toolbar reviewMsgBar;
    @BindView(R.id.reviewMsgPad)
    SignaturePad reviewMsgPad;
    @BindView(R.id.reviewMsgClear)
    TextView reviewMsgClear;
    @BindView(R.id.reviewMsgSubmit)
    Button reviewMsgSubmit;
    @BindView(R.id.reviewMsgFileRv)
    RecyclerView reviewMsgFileRv;
    @BindView(R.id.reviewMsgImageRv)
    RecyclerView reviewMsgImageRv;
    @BindView(R.id.reviewMsgTitle)
    TextView reviewMsgTitle;
    @BindView(R.id.reviewMsgDesc)
    EditText reviewMsgDesc;
    @BindView(R.id.reviewMsgVideo)
    ImageView reviewMsgVideo;
    @BindView(R.id.reviewMsgVideoDelete)
    ImageView reviewMsgVideoDelete;
    @BindView(R.id.reviewMsgVideoUploadProcess)
    RoundProgressBar reviewMsgVideoUploadProcess;
    @BindView(R.id.reviewMsgVideoUploadSuccess)
    ImageView reviewMsgVideoUploadSuccess;
    /**
     * Signer name read from the launching intent; it goes into the second line of the signature
     * watermark.
     */
    private String acceptName;
    private ReviewAcceptFileAdapter officeAdapter;
    private ReviewAcceptFileAdapter imageAdapter;
    /**
     * Output file handed to the camera app; the REQUEST_CAMERA result branch checks that it exists
     * before compressing it.
     */
    private File cameraFile;
    private String reviewId;
    private String approveId;
    /**
     * 1 and 2 pick the screen title. The value is also sent to the server as a string, so 2 is
     * sent as "2". Any other value, including the default 0, leaves the title unchanged.
     */
    private int changeStatus;
    /**
     * Watermarked signature written on each submit; uploadSignature sends it under the review's
     * signature folder.
     */
    private File signatureFile;
    /**
     * OSS key of the signature. It is cleared when each signature upload starts and set only in
     * its success callback, just before startUploadMessage reads it.
     */
    private String ossSignatureKey;
    /**
     * Request codes dispatched in onActivityResult; each picker or recorder is started with its
     * own code so the results can be told apart.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_ALBUM = 2;
    private final int REQUEST_VIDEO_ALBUM = 3;
    private final int REQUEST_MULTI_FILE = 6;
    /**
     * Local video to attach. It is set by the video album and video record results and cleared by
     * a successful delete or a failed copy. While the file exists, the submit chain includes a
     * video upload.
     */
    private File videoFile;
    /**
     * Set only when the video upload succeeds. startUploadMessage treats an existing videoFile
     * with an empty key as a failed upload.
     */
    private String videoOssKey;
    private final int REQUEST_VIDEO_RECORD = 10;
    /**
     * Starts true. startUploadMessage sets it to false when any attachment lacks a key, and the
     * next submit resets it to true and restarts uploading from the first image.
     */
    private boolean fileAllSuccess = true;
    private final String fileDir = "audit";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_review_msg;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Reads the extras that startSignature writes; the key strings must match those used
        // there.
        if (getIntent() != null) {
            acceptName = getIntent().getStringExtra("acceptName");
            reviewId = getIntent().getStringExtra("reviewId");
            approveId = getIntent().getStringExtra("approveId");
            // Defaults to 0 when the extra is absent, which leaves the title unchanged in
            // initWidget.
            changeStatus = getIntent().getIntExtra("changeStatus", 0);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        reviewMsgBar.setNavigationOnClickListener(v -> finish());
        // Title text follows the decision: status 1 and status 2 each get their own fixed label.
        if (changeStatus == 1) {
            reviewMsgTitle.setText("通过");
        } else if (changeStatus == 2) {
            reviewMsgTitle.setText("拒绝");
        }
        initFirstWidget();
    }


    private void initFirstWidget() {
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        imageAdapter = new ReviewAcceptFileAdapter();
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.reviewAcceptFileUploadSuccess:

                    break;
            }
        });
        imageAdapter.setImageListener(new ReviewAcceptFileAdapter.OperateImageListener() {
            @Override
            public void takePhoto() {
                // The camera output goes under ConstantValues.SD_PATH, so without external storage
                // the capture is refused with a toast.
                if (!FileUtils.isExitsSdcard()) {
                    ToastUtils.showShort("SD卡不存在，不能拍照");
                } else {
                    // A fresh UUID name for each capture keeps earlier shots from being
                    // overwritten before they are compressed.
                    cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
                    Uri resultUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        resultUri = FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
                    } else {
                        resultUri = Uri.fromFile(cameraFile);
                    }
                    Intent intent01 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent01.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                    startActivityForResult(intent01, REQUEST_CAMERA);
                }
            }

            @Override
            public void selectAlbum() {
                // Caps the pick at 6 minus the current item count. With only the placeholder item
                // (count 1), up to 5 images can be chosen; with 3 images added (count 4), only 2.
                Matisse.from(ReviewMsgActivity.this)
                        .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(6 - imageAdapter.getItemCount())
                        .thumbnailScale(1.0f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_ALBUM);
            }
        });
        // Both attachment lists scroll horizontally.
        reviewMsgImageRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayout.HORIZONTAL, false));
        reviewMsgImageRv.setAdapter(imageAdapter);
        // The first item is an entry with no file. The rest of the class treats one item as "no
        // images", hence the getItemCount() > 1 checks and the itemCount - 1 comparisons.
        imageAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean());
        officeAdapter = new ReviewAcceptFileAdapter();
        // Opens the system document chooser for any MIME type; the type is checked afterwards in
        // the REQUEST_MULTI_FILE branch.
        officeAdapter.setOfficeListener(() -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_MULTI_FILE);
        });
        reviewMsgFileRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayout.HORIZONTAL, false));
        reviewMsgFileRv.setAdapter(officeAdapter);
        // Placeholder for the document list, built with the single-int constructor; the document
        // list also treats one item as empty.
        officeAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case is keyed by the request code used to start the picker, camera or recorder.
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera branch decides by whether the output file exists rather than by
                // resultCode; the photo goes to startCompress with rotation correction enabled.
                if (FileUtils.isFileExist(cameraFile)) {
                    List<File> selectFiles = new ArrayList<>();
                    selectFiles.add(cameraFile);
                    startCompress(selectFiles, true);
                }
                break;

            case REQUEST_ALBUM:
                // -1 is Activity.RESULT_OK; a cancelled picker falls through without changes.
                if (resultCode == -1) {
                    try {
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        if (mSelected != null && mSelected.size() > 0) {
                            // The progress dialog is closed either by startCompress's callbacks or
                            // directly below when no usable file was obtained or an IOException
                            // occurs.
                            showDialog();
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                // Each selected URI is copied to a temporary file; URIs whose copy
                                // is missing are dropped, and the toast is shown only if none
                                // remain.
                                File albumFile = FileUtil.getTempFile(ReviewMsgActivity.this, uri);
                                if (FileUtils.isFileExist(albumFile)) {
                                    selectFiles.add(albumFile);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                // false skips the EXIF rotation step, which is applied only to
                                // camera shots.
                                startCompress(selectFiles, false);
                            } else {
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
                if (resultCode == -1) {
                    try {
                        List<Uri> mSelected = Matisse.obtainResult(data);
                        // Only the first usable copy is kept, matching maxSelectable(1) in
                        // initDialog.
                        File albumFile = null;
                        if (mSelected != null && mSelected.size() > 0) {
                            List<File> selectFiles = new ArrayList<>();
                            for (Uri uri : mSelected) {
                                File albumFile2 = FileUtil.getTempFile(ReviewMsgActivity.this, uri);
                                if (FileUtils.isFileExist(albumFile2)) {
                                    selectFiles.add(albumFile2);
                                }
                            }
                            if (selectFiles.size() > 0) {
                                albumFile = selectFiles.get(0);
                            }
                        }
                        if (FileUtils.isFileExist(albumFile)) {
                            // The video is copied into SD_PATH under a time-of-day name, so a
                            // video chosen at 14:03:09 becomes "140309.mp4".
                            videoFile = new File(ConstantValues.SD_PATH + DateUtil.getCurrentTime("HHmmss") + ".mp4");
                            boolean success = com.blankj.utilcode.util.FileUtils.copyFile(albumFile, videoFile, () -> false);
                            if (success) {
                                // The temporary copy is deleted only after a successful copy.
                                // videoFile then points at the file in SD_PATH.
                                FileUtils.deleteFile(albumFile);
                                if (FileUtils.isFileExist(videoFile)) {
                                    GlideUtils.loadFile(getTheContext(), reviewMsgVideo, videoFile);
                                    reviewMsgVideoDelete.setVisibility(View.VISIBLE);
                                } else {
                                    // Each failed path (missing copy, failed copy, no selection,
                                    // IOException) resets the same three things: videoFile to
                                    // null, the add-image thumbnail, and a hidden delete icon.
                                    videoFile = null;
                                    reviewMsgVideo.setImageResource(R.drawable.add_image);
                                    reviewMsgVideoDelete.setVisibility(View.GONE);
                                }
                            } else {
                                videoFile = null;
                                reviewMsgVideo.setImageResource(R.drawable.add_image);
                                reviewMsgVideoDelete.setVisibility(View.GONE);
                            }
                        } else {
                            videoFile = null;
                            reviewMsgVideo.setImageResource(R.drawable.add_image);
                            reviewMsgVideoDelete.setVisibility(View.GONE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        videoFile = null;
                        reviewMsgVideo.setImageResource(R.drawable.add_image);
                        reviewMsgVideoDelete.setVisibility(View.GONE);
                    }
                }
                break;

            case REQUEST_MULTI_FILE:
                if (resultCode == -1) {
                    try {
                        // The chosen document is copied to a temporary file first;
                        // FileUtils.isDocFile then decides whether its type is accepted.
                        File docFile = FileUtil.getTempFile(getTheContext(), data.getData());
                        if (!FileUtils.isDocFile(docFile)) {
                            ToastUtils.showShort("不支持的文件类型");
                        } else if (officeAdapter != null) {
                            // Duplicates are found by comparing the copy's absolute path with each
                            // entry's stored path; a match shows a toast instead of adding the
                            // file again.
                            if (officeAdapter.getData().size() > 0) {
                                boolean isExist = false;
                                for (ReviewAcceptFileAdapter.ReviewAcceptFileBean bean : officeAdapter.getData()) {
                                    if (docFile.getAbsolutePath().equals(bean.getFileStr())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (isExist) {
                                    ToastUtils.showShort("已选择该文件，请重新选择");
                                } else {
                                    officeAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(docFile.getAbsolutePath(), 1));
                                }
                            } else {
                                officeAdapter.addData(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(docFile.getAbsolutePath(), 1));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case REQUEST_VIDEO_RECORD:
                // The recorder returns the recorded file path in the "video" extra. An empty path
                // leaves the current video and thumbnail untouched.
                if (resultCode == -1 && data != null) {
                    String videoPath = data.getStringExtra("video");
                    if (!TextUtils.isEmpty(videoPath)) {
                        videoFile = new File(videoPath);
                        if (!FileUtils.isFileExist(videoFile)) {
                            reviewMsgVideo.setImageResource(R.drawable.add_image);
                            reviewMsgVideoDelete.setVisibility(View.GONE);
                        } else {
                            GlideUtils.loadFile(getTheContext(), reviewMsgVideo, videoFile);
                            reviewMsgVideoDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs the work in the ObservableOnSubscribe on an IO thread. It emits the paths of the
     * compressed copies once, or errors when none were written, and appends the new entries to
     * imageAdapter on the main thread.
     */
    private void startCompress(List<File> selectedFile, boolean isCamera) {
        Observable.create((ObservableOnSubscribe<List<String>>) e -> {
            List<String> filePaths = new ArrayList<>();
            for (File file : selectedFile) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Camera images can carry their rotation only as EXIF data, so the pixels are
                // rotated to match. 90, 180 and 270 are handled, and any other orientation leaves
                // the matrix as identity.
                if (isCamera) {
                    ExifInterface newExif = new ExifInterface(file.getAbsolutePath());
                    int orientation = newExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270);
                    }
                    // Creates an upright copy using the matrix; with identity it is an unrotated
                    // copy.
                    myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
                }
                // Scales both dimensions to 70 percent, so a 4000x3000 photo becomes 2800x2100.
                myBitmap = ImageUtils.compressByScale(myBitmap, 0.7f, 0.7f);
                // The name is the time of day plus the file's index in the list, so the first file
                // compressed at 14:03:09 becomes "1403090.png".
                File newFile = FileUtils.saveWillDeletePublicBitmap(myBitmap, DateUtil.getCurrentTime("HHmmss") + selectedFile.indexOf(file) + ".png");
                if (FileUtils.isFileExist(newFile)) {
                    filePaths.add(newFile.getAbsolutePath());
                }
            }
            // Files that failed to save are skipped. The stream errors with FileNotFoundException
            // only when all of them failed, and onError then shows the save-failed toast.
            if (filePaths.size() > 0) {
                e.onNext(filePaths);
                e.onComplete();
            } else {
                e.onError(new FileNotFoundException());
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<String> filePath) {
                dismissDialog();
                if (imageAdapter != null) {
                    List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> compressImageList = new ArrayList<>();
                    if (filePath != null && filePath.size() > 0) {
                        for (String s : filePath) {
                            compressImageList.add(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(s));
                        }
                    }
                    // The new entries are appended after the existing items, so the placeholder
                    // stays in the list.
                    imageAdapter.addData(compressImageList);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dismissDialog();
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Scan the file so it appears in the Gallery of the user's device.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Draws the signature on a white background, adds a time and name watermark and writes it as PNG.
     *
     * @param bitmap     signature bitmap
     * @param photo      target file
     * @param acceptName name used in the watermark
     * @throws IOException
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo, String acceptName) throws IOException {
        // The copy has the signature's size but no transparency, because it is drawn onto an
        // opaque white base first.
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Filling with white before drawing makes any transparent pixels of the signature come out
        // white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // The watermark has two lines: the current time as "yyyy-MM-dd HH:mm:ss", then acceptName,
        // joined by CRLF.
        newBitmap = FileUtils.createWatermark(this, newBitmap, DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss") + "\r\n" + acceptName);

        OutputStream stream = new FileOutputStream(photo);
        // PNG is lossless, so the quality value 80 has no effect.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        stream.close();
    }


    /**
     * Saves the signature to the given file and adds it to the gallery.
     *
     * @param signature A signature bitmap.
     * @return whether the file was written
     */
    public boolean addPngSignatureToGallery(Bitmap signature, File file, String acceptName) {
        // Returns false only when saveBitmapToJPG throws IOException; the gallery scan broadcast
        // is sent only after the file was written.
        boolean result = false;
        try {
            saveBitmapToJPG(signature, file, acceptName);
            scanMediaFile(file);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Starts this screen for a result with the four extras that initBefore reads. The caller
     * receives RESULT_OK after a successful status change.
     */
    public static void startSignature(Activity activity, int requestCode, String acceptName, String reviewId, String approveId, int changeStatus) {
        Intent intent = new Intent(activity, ReviewMsgActivity.class);
        intent.putExtra("acceptName", acceptName);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("approveId", approveId);
        intent.putExtra("changeStatus", changeStatus);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.reviewMsgClear, R.id.reviewMsgSubmit, R.id.reviewMsgVideo, R.id.reviewMsgVideoDelete})
    public void onViewClicked(View view) {
        // Clicks that AntiShakeUtil.isInvalidClick rejects are dropped, so repeated taps on submit
        // don't start parallel upload chains.
        if (!AntiShakeUtil.isInvalidClick(view)) {
            switch (view.getId()) {
                case R.id.reviewMsgClear:
                    if (!reviewMsgPad.isEmpty()) {
                        reviewMsgPad.clear();
                    }
                    break;
                case R.id.reviewMsgSubmit:
                    // Validation order matters: an empty description is reported before an empty
                    // signature pad, and nothing is saved or uploaded until both pass.
                    if (TextUtils.isEmpty(reviewMsgDesc.getText())) {
                        ToastUtils.showShort("请填写审核说明");
                    } else if (reviewMsgPad.isEmpty()) {
                        ToastUtils.showShort("请签名");
                    } else {
                        showDialog();
                        // A new UUID file is created on each submit, so a retry uploads a new
                        // signature under a new key.
                        signatureFile = new File(ConstantValues.SD_PATH + FileUtils.getImageUUIDStr());
                        boolean save = addPngSignatureToGallery(reviewMsgPad.getSignatureBitmap(), signatureFile, acceptName);
                        if (save) {
                            // Picks the first stage that has work and skips empty ones. For
                            // example, with no images but a video, the chain starts at
                            // uploadVideo; with none of the three it goes straight to the
                            // signature.
                            if (imageAdapter != null && officeAdapter != null) {
                                if (fileAllSuccess) {
                                    if (imageAdapter.getItemCount() > 1) {
                                        uploadImageAndFile(imageAdapter.getData(), 0, 0);
                                    } else if (FileUtils.isFileExist(videoFile)) {
                                        uploadVideo(videoFile);
                                    } else if (officeAdapter.getItemCount() > 1) {
                                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                                    } else {
                                        uploadSignature(signatureFile);
                                    }
                                } else {
                                    // A retry after a failed check always restarts at the images,
                                    // even when there are none. uploadImageAndFile's end-of-list
                                    // branch then moves on to the video, the documents and the
                                    // signature. Images already uploaded are sent again under the
                                    // same file-name key.
                                    fileAllSuccess = true;
                                    uploadImageAndFile(imageAdapter.getData(), 0, 0);
                                }
                            } else {
                                uploadSignature(signatureFile);
                            }
                        } else {
                            dismissDialog();
                            ToastUtils.showShort("签名文件保存失败");
                        }
                    }
                    break;
                case R.id.reviewMsgVideo:
                    // A tap opens the player only while a video is attached, which the visible
                    // delete icon and the existing file both indicate; otherwise it opens the
                    // record-or-pick dialog.
                    if (reviewMsgVideoDelete.getVisibility() == View.VISIBLE && FileUtils.isFileExist(videoFile)) {
                        VideoPreviewActivity.startLocalFilePlay(this, videoFile.getAbsolutePath());
                    } else {
                        initDialog();
                    }
                    break;
                case R.id.reviewMsgVideoDelete:
                    if (FileUtils.isFileExist(videoFile)) {
                        new MaterialDialog.Builder(getTheContext()).title("确定要删除该项?")
                                .negativeText("取消")
                                .positiveText("确定")
                                .negativeColorRes(R.color.colorBlue)
                                .positiveColorRes(R.color.red)
                                .onPositive((dialog1, which) -> {
                                    // The thumbnail and delete icon are reset whether or not
                                    // deletion succeeded. videoFile and videoOssKey are cleared
                                    // only when it did.
                                    boolean delete = FileUtils.deleteFile(videoFile);
                                    if (delete) {
                                        videoFile = null;
                                        videoOssKey = null;
                                    }
                                    reviewMsgVideo.setImageResource(R.drawable.add_image);
                                    reviewMsgVideoDelete.setVisibility(View.GONE);
                                })
                                .show();

                    }
                    break;
            }
        }
    }

    // Uploads the beans one after another (uploadState 0: images, 1: office files),
    // then goes on with the video, the office files and finally the signature.
    private void uploadImageAndFile(List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> beans, int position, int uploadState) {
        // Past the last entry: an image pass continues to the video, or to the documents, or to
        // the signature, each if present. A document pass goes straight to the signature.
        if (position > beans.size() - 1) {
            if (uploadState == 0) {
                if (FileUtils.isFileExist(videoFile)) {
                    uploadVideo(videoFile);
                } else {
                    if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    } else {
                        uploadSignature(signatureFile);
                    }
                }
            } else {
                uploadSignature(signatureFile);
            }
        } else {
            ReviewAcceptFileAdapter.ReviewAcceptFileBean fileBean = beans.get(position);
            // Entries with no path, or whose file no longer exists, are skipped by recursing with
            // position + 1, so the chain still reaches its end.
            if (fileBean != null && !TextUtils.isEmpty(fileBean.getFileStr())) {
                File file = new File(fileBean.getFileStr());
                if (FileUtils.isFileExist(file)) {
                    // The key is built from the review id and the file name, for example
                    // "review/42/audit/1403090.png" when reviewId is "42".
                    String ossKey = "review/" + reviewId + "/" + fileDir + "/" + file.getName();
                    // The entry's upload state is 1 while uploading, 2 after success and 3 after
                    // failure. The row at this position is redrawn through notifyItemChanged in
                    // the adapter the pass belongs to.
                    fileBean.setUploadState(1);
                    fileBean.setOssFileKey(ossKey);
                    OSSHelper.getInstance().startUploadTaskWithProcess(getTheContext(), ossKey, fileBean.getFileStr(), (request, currentSize, totalSize) -> runOnUiThread(() -> {
                        // Progress is a whole percentage: 512 of 2048 bytes gives 25.
                        int process = (int) ((currentSize * 100f) / totalSize);
                        fileBean.setUploadProcess(process);
                        if (uploadState == 0) {
                            imageAdapter.notifyItemChanged(position);
                        } else {
                            officeAdapter.notifyItemChanged(position);
                        }
                    }), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            runOnUiThread(() -> {
                                fileBean.setUploadState(2);
                                if (uploadState == 0) {
                                    imageAdapter.notifyItemChanged(position);
                                } else {
                                    officeAdapter.notifyItemChanged(position);
                                }
                                // The next upload starts only from this callback, so the files in
                                // one pass are uploaded one after another, never at the same time.
                                uploadImageAndFile(beans, position + 1, uploadState);
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            runOnUiThread(() -> {
                                // A failed file doesn't stop the chain. Its progress is reset and
                                // the next entry starts. startUploadMessage's key count check is
                                // where a failure stops the submission.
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
                } else {
                    uploadImageAndFile(beans, position + 1, uploadState);
                }
            } else {
                uploadImageAndFile(beans, position + 1, uploadState);
            }
        }
    }

    /**
     * The video thumbnail and delete icon are disabled for the duration of the upload. Both
     * outcomes continue to the documents or the signature, so a failure is reported only by
     * startUploadMessage.
     */
    private void uploadVideo(File videoFile) {
        reviewMsgVideoUploadProcess.setVisibility(View.VISIBLE);
        reviewMsgVideoUploadSuccess.setVisibility(View.GONE);
        reviewMsgVideoUploadProcess.setProgress(0f);
        reviewMsgVideoDelete.setClickable(false);
        reviewMsgVideo.setClickable(false);
        // Clearing the key first means a failed attempt leaves it empty, which startUploadMessage
        // detects.
        videoOssKey = null;
        String videoOssAddr = "review/" + reviewId + "/" + fileDir + "/" + videoFile.getName();
        OSSHelper.getInstance().startUploadTaskWithProcess(getTheContext(), videoOssAddr, videoFile.getAbsolutePath(), (request, currentSize, totalSize) -> runOnUiThread(() -> {
            int process = (int) ((currentSize * 100f) / totalSize);
            reviewMsgVideoUploadProcess.setProgress(process);
        }), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    // After success the check mark is shown, and the thumbnail and delete icon
                    // stay unclickable.
                    videoOssKey = videoOssAddr;
                    reviewMsgVideoUploadSuccess.setVisibility(View.VISIBLE);
                    reviewMsgVideoUploadSuccess.setImageResource(R.drawable.icon_check);
                    reviewMsgVideoUploadSuccess.setClickable(false);
                    if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    } else {
                        uploadSignature(signatureFile);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    reviewMsgVideoUploadSuccess.setVisibility(View.GONE);
                    reviewMsgVideoUploadSuccess.setImageResource(R.drawable.icon_check);
                    // On failure the delete icon becomes clickable again, so the video can be
                    // removed before resubmitting.
                    reviewMsgVideoUploadSuccess.setClickable(true);
                    reviewMsgVideoDelete.setClickable(true);
                    if (officeAdapter.getItemCount() > 1) {
                        uploadImageAndFile(officeAdapter.getData(), 0, 1);
                    } else {
                        uploadSignature(signatureFile);
                    }
                });
            }
        });
    }

    /**
     * A failed signature upload ends the attempt with a toast and closes the dialog, so the user
     * can submit again; startUploadMessage is reached only once the signature key is set.
     */
    private void uploadSignature(File signatureFile) {
        ossSignatureKey = null;
        String signatureOssAddr = "review/" + reviewId + "/signature/" + signatureFile.getName();
        OSSHelper.getInstance().startUploadTask(getTheContext(), signatureOssAddr, signatureFile.getAbsolutePath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(() -> {
                    ossSignatureKey = signatureOssAddr;
                    startUploadMessage();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> {
                    ToastUtils.showShort("签名上传失败，请重新提交");
                    dismissDialog();
                });
            }
        });
    }

    private void startUploadMessage() {
        // Uploaded image keys must equal the item count minus the placeholder. For example, 3
        // images give a count of 4, so only 2 keys fails the check. The dialog is then closed and
        // fileAllSuccess set to false.
        if (imageAdapter != null && imageAdapter.getItemCount() > 1) {
            List<String> imageAddrs = imageAdapter.getOssKeyStrList();
            if (imageAddrs.size() < imageAdapter.getItemCount() - 1) {
                fileAllSuccess = false;
                ToastUtils.showShort("含有上传失败的图片，点击重新上传");
                dismissDialog();
                return;
            }
        }
        // An attached video with no key means its upload failed, so the submission is stopped.
        if (FileUtils.isFileExist(videoFile) && TextUtils.isEmpty(videoOssKey)) {
            fileAllSuccess = false;
            ToastUtils.showShort("视频文件上传失败，点击重新上传");
            dismissDialog();
            return;
        }
        // The same count check as for the images, applied to the document list.
        if (officeAdapter != null && officeAdapter.getItemCount() > 1) {
            List<String> fileAddrs = officeAdapter.getOssKeyStrList();
            if (fileAddrs.size() < officeAdapter.getItemCount() - 1) {
                fileAllSuccess = false;
                ToastUtils.showShort("含有上传失败的文件，点击重新上传");
                dismissDialog();
                return;
            }
        }
        // The video list holds zero or one key.
        List<String> videoList = new ArrayList<>();
        if (!TextUtils.isEmpty(videoOssKey)) {
            videoList.add(videoOssKey);
        }
        // Sends the current time, the description, the user id from SPDao, the signature key and
        // the status as a string, plus the key lists for images, video and documents.
        ApiTask.changeReviewStatus(reviewId, approveId, DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss") ,
                reviewMsgDesc.getText().toString(),
                SPDao.getUserId(),
                ossSignatureKey,
                changeStatus + "",
                imageAdapter != null ? imageAdapter.getOssKeyStrList() : new ArrayList<>(),
                videoList,
                officeAdapter != null ? officeAdapter.getOssKeyStrList() : new ArrayList<>())
                .compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean>() {
            @Override
            public void doOnComplete(boolean isError) {
                dismissDialog();
            }

            @Override
            public void doOnNext(CommonBean commonBean) {
                // On success, an EventBus ReadReview event is posted and RESULT_OK is set before
                // finishing, so the caller from startSignature and any event subscribers can
                // refresh.
                ToastUtils.showShort("操作成功");
                EventBus.getDefault().post(new EventBean.ReadReview());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    // Shows the dialog to record a video or pick one from the album.
    @SuppressLint("InflateParams")
    private void initDialog() {
        // Reuses the photo dialog layout and relabels its first button for recording. Each button
        // dismisses the sheet before acting.
        View photoView = LayoutInflater.from(getTheContext()).inflate(R.layout.take_photo_dialog, null, false);
        Button takeVideo = photoView.findViewById(R.id.take_photo);
        takeVideo.setText("拍摄");
        Button selectAlbum = photoView.findViewById(R.id.select_album);
        Button cancel = photoView.findViewById(R.id.take_photo_cancel);
        BottomSheetDialog dialog = new BottomSheetDialog(getTheContext(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(photoView);
        dialog.show();

        takeVideo.setOnClickListener(v -> {
            dialog.dismiss();
            // The recorder's result comes back under REQUEST_VIDEO_RECORD, handled in
            // onActivityResult.
            VideoRecordActivity.start(this, REQUEST_VIDEO_RECORD);
        });
        selectAlbum.setOnClickListener(v -> {
            dialog.dismiss();
            Matisse.from(ReviewMsgActivity.this)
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
                            // Matisse's Filter.K is 1024, so the limit is 15 * 1024 * 1024 =
                            // 15,728,640 bytes; larger MP4 files are shown as unselectable.
                            if (item.size > 15 * Filter.K * Filter.K) {
                                return new IncapableCause("视频文件大于15M");
                            }
                            return null;
                        }
                    })
                    .capture(false)
                    .maxSelectable(1)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .thumbnailScale(1.0f)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_VIDEO_ALBUM);
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
    }

}
