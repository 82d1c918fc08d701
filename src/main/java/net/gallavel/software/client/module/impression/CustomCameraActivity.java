/*
 * Runs a camera screen that takes photos and videos of up to 60 seconds, stamps them with a
 * watermark, stores each result as a DBImage record and shows it in a preview thumbnail. Setup
 * begins with a permission request, and only after permissions are granted does initConfig build
 * the category list, the two watermark views, the optional single-house place dialog, the camera
 * listener and the orientation listener. Photos go from captureSnapshot through onPictureTaken and
 * startCompress, and videos go from startCapturingVideo through onVideoTaken and the EpEditor text
 * overlay. Both paths end in saveImageDB. Fields such as flag, place, houseName, placeBean and
 * marker are shared state: dialogs and activity results write them, and each new record reads
 * them.
 */
package net.gallavel.software.client.module.impression;

import VideoHandle.EpEditor;
import VideoHandle.EpText;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.FlagClickAdapter;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.cameraview.CameraListener;
import net.gallavel.software.client.cameraview.CameraOptions;
import net.gallavel.software.client.cameraview.CameraView;
import net.gallavel.software.client.cameraview.Flash;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.drawing.MarkDrawingActivity;
import net.gallavel.software.client.module.image.GraffitiActivity;
import net.gallavel.software.client.module.image.ImageDetailsActivity;
import net.gallavel.software.client.module.image.VideoDisplayActivity;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.db.Marker;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.BuildSelectActivity;
import net.gallavel.software.client.utils.DaoUtils;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideApp;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.PlaceDialogManager;
import net.gallavel.software.client.utils.StringUtils;
import net.gallavel.software.client.utils.WaterMarkerUtils;
import net.gallavel.software.client.widget.CustomWaterMarker;
import net.gallavel.software.client.widget.RecordButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * The base Activity calls getContentLayoutId, initBefore and initWidget. Butter Knife fills the
 * fields below from the layout, so they can be used from initWidget onward.
 */
public class CustomCameraActivity extends Activity {
    @BindView(R.id.customCameraItemTx)
    TextView customCameraItemTx;
    @BindView(R.id.customCameraRv)
    RecyclerView customCameraRv;
    @BindView(R.id.customCameraView)
    CameraView customCameraView;
    @BindView(R.id.customCameraFlashButton)
    ImageView customCameraFlashButton;
    @BindView(R.id.customCameraVideo)
    RecordButton customCameraVideo;
    @BindView(R.id.customCameraCaptureBt)
    ImageButton customCameraCaptureBt;
    @BindView(R.id.customCameraVideoMsg)
    TextView customCameraVideoMsg;
    @BindView(R.id.customCameraImagePreview)
    ImageView customCameraImagePreview;

    @BindView(R.id.customCameraTopMarker)
    CustomWaterMarker waterMarkerTop;
    @BindView(R.id.customCameraBotMarker)
    CustomWaterMarker waterMarkerBot;
    @BindView(R.id.oneHouseCurrentPlace)
    TextView oneHouseCurrentPlace;
    @BindView(R.id.oneHouseCurrentChange)
    TextView oneHouseCurrentChange;
    @BindView(R.id.oneHouseCurrentLayout)
    RelativeLayout oneHouseCurrentLayout;


    /**
     * Holds the subscription of the photo-processing pipeline in startCompress. While it is live,
     * a new shutter click is ignored, and a null or disposed value allows the next capture.
     */
    private Disposable disposable;
    //是否只显示优秀照片，不显示分类
    private boolean onlyGreatPhoto = true;
    /**
     * Built by initBigItemList. initView then reads its current selection into flag and flagName.
     */
    private FlagClickAdapter clickAdapter;
    private String projectName;
    //进入页面之前的flag，也接收页面返回的flag
    private String flag;
    private String flagName;
    private String bigId;
    private String middleId;
    private String smallId;
    private String relationId;
    private String bigItem;
    private String middleItem;
    private String smallItem;
    //视频定时器
    private CountDownTimer timer;
    //拍摄的声音
    private MediaPlayer shootMP;
    //是否是只有拍照一个入口
    private boolean selectedCamera = false;
    /**
     * Holds the last of the four ORIENTATION_STATE values applied. It starts at 0, which is the
     * normal vertical state, so the first portrait reading changes nothing.
     */
    private int orientationState;
    private String place;
    private String houseName;
    /**
     * Created lazily on the first click of either watermark view. It is shared by both views and
     * receives the results routed back through onActivityResult.
     */
    private PlaceDialogManager dialogManager;
    /**
     * The capture time written into each record. A shutter click sets it, and setText overwrites
     * it when a video is saved.
     */
    private String takeTime;

    private MediaPlayer mediaPlayer;
    /**
     * Drawing dot returned by the marking screen. Its dotId goes into new records, and the old one
     * is deleted whenever a new room or dot replaces it.
     */
    private DrawingMarker marker;
    /**
     * Room picked on the building selection screen. It supplies the roomId and place text for
     * records, the single-house dialog and the watermarks.
     */
    private PlaceSelectBean placeBean;
    private RelativeLayout houseHoldPlaceLayout;
    private RelativeLayout houseHoldDrawingLayout;
    private TextView houseHoldPlaceText;
    private TextView houseHoldDrawing;
    private TextView houseHoldPlace;
    private Button houseHoldDialogCancel;
    private Button houseHoldDialogConfirm;

    /**
     * Single-house dialog, created only when SPDao.getOneHouseHold() returns 1. The room-select
     * and dot results dismiss it directly.
     */
    private MaterialDialog houseHoldDialog;

    /**
     * The most recent record made on this screen, either saved here or returned from the no-photo
     * screen. A click on the preview opens it, and onDeleteImage clears it.
     */
    private DBImage newImage;

    /**
     * HOUSE_REQUEST, ADD_MARKER_REQUEST and EDIT_MARKER_REQUEST are handed to PlaceDialogManager,
     * so the screens it opens report back through onActivityResult here.
     */
    private final int HOUSE_REQUEST = 2;
    private final int NO_PHOTO_REQUEST = 3;

    //是否有新拍摄的照片
    private boolean ifNewImage = false;

    /**
     * These four values mark the orientation range last applied. The leading zeros make them octal
     * literals, which still equal 0 to 3.
     */
    private final int ORIENTATION_STATE_NORMAL_VERTICAL = 00;
    private final int ORIENTATION_STATE_RIGHT_HORIZON = 01;
    private final int ORIENTATION_STATE_REVERSE_VERTICAL = 02;
    private final int ORIENTATION_STATE_LEFT_HORIZON = 03;

    /**
     * Tells the permission callback which request it is answering.
     */
    private final int PERMISSION_PHOTO_CODE = 04;
    /**
     * Request code of the settings screen opened after a denial. onActivityResult checks it as the
     * literal case 5.
     */
    private final int PERMISSION_PHOTO_SETTING = 05;

    private final int ADD_MARKER_REQUEST = 6;
    private final int EDIT_MARKER_REQUEST = 7;

    /**
     * REQUEST_ROOM_SELECT and REQUEST_MARK_DOT drive the single-house flow: pick a room, then, if
     * that room has a drawing, mark a dot on it.
     */
    private final int REQUEST_ROOM_SELECT = 8;
    private final int REQUEST_MARK_DOT = 9;
    /**
     * Turns the preview and the choice of watermark view as the device rotates. It is disabled in
     * onDestroy.
     */
    private OrientationEventListener orientationEventListener;
    /**
     * True between the start and stop clicks of the record button. It lets the same button act as
     * a toggle, and the timer's onFinish and onPause reset it.
     */
    private boolean isStartVideo = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_custom_camera;
    }

    /**
     * Reads the launch extras. A missing string extra leaves its field null, while onlyGreatPhoto
     * defaults to true and selectedCamera to false.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            projectName = getIntent().getStringExtra("projectName");
            onlyGreatPhoto = getIntent().getBooleanExtra("onlyGreatPhoto", true);
            flag = getIntent().getStringExtra("flag");

            selectedCamera = getIntent().getBooleanExtra("selectedCamera", false);

            flagName = getIntent().getStringExtra("flagName");
            bigId = getIntent().getStringExtra("bigId");
            middleId = getIntent().getStringExtra("middleId");
            smallId = getIntent().getStringExtra("smallId");
            relationId = getIntent().getStringExtra("relationId");

            bigItem = getIntent().getStringExtra("bigItem");
            middleItem = getIntent().getStringExtra("middleItem");
            smallItem = getIntent().getStringExtra("smallItem");

        }
    }


    /**
     * Keeps the screen on while the camera is shown and registers for EventBus events, which
     * onDestroy unregisters. All other setup waits for the permission result.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        askPermission();
    }


    /**
     * Called only once permissions are confirmed, either from the permission callback or after
     * returning from the settings screen. It restores the last place and house name from SPDao
     * before it builds the watermark views.
     */
    private void initConfig() {
        place = SPDao.getLastPlaceStr();
        houseName = SPDao.getDangerHouseName();

        //初始分类
        if (!selectedCamera) {
            initBigItemList();
        } else {
            // With a fixed category the list is hidden and a text label shows the path instead.
            // For example, big "A" and middle "B" with no small item show "A->B" after the prefix,
            // and an empty bigItem leaves the label unset.
            customCameraRv.setVisibility(View.GONE);
            customCameraItemTx.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bigItem)) {
                if (!TextUtils.isEmpty(middleItem)) {
                    if (!TextUtils.isEmpty(smallItem)) {
                        customCameraItemTx.setText("当前分类：" + bigItem + "->" + middleItem + "->" + smallItem);
                    } else {
                        customCameraItemTx.setText("当前分类：" + bigItem + "->" + middleItem);
                    }
                } else {
                    customCameraItemTx.setText("当前分类：" + bigItem);
                }
            }
        }
        // Loads every watermark Marker of the current user, and only the checked ones are passed
        // to the watermark views.
        List<Marker> markerList = DataSupport
                .where("userId = ?", SPDao.getUserId())
                .find(Marker.class);

        List<Marker> checkedList = new ArrayList<>();
        for (Marker marker : markerList) {
            if (marker.isChecked()) {
                checkedList.add(marker);
            }
        }
        waterMarkerTop.setContent(projectName, place, true, checkedList);
        // The first click only constructs the manager, and later clicks call showDialog on it. Its
        // callback stores the chosen house name and place and refreshes both views so they stay
        // identical.
        waterMarkerTop.setClickListener(() -> {
            if (dialogManager == null) {
                dialogManager = new PlaceDialogManager(getTheContext(), true,
                        projectName, flag, flagName,
                        HOUSE_REQUEST, ADD_MARKER_REQUEST, EDIT_MARKER_REQUEST, (houseName1, place1, checkMarkers) -> {
                    this.houseName = houseName1;
                    this.place = place1;
                    waterMarkerTop.setContent(projectName, place1, true, checkMarkers);
                    waterMarkerBot.setContent(projectName, place1, false, checkMarkers);
                });
            } else {
                dialogManager.showDialog();
            }
        });
        waterMarkerBot.setContent(projectName, place, false, checkedList);
        // Same handling as the top view, so whichever view is visible opens the same shared dialog
        // manager.
        waterMarkerBot.setClickListener(() -> {
            if (dialogManager == null) {
                dialogManager = new PlaceDialogManager(getTheContext(), true,
                        projectName, flag, flagName,
                        HOUSE_REQUEST, ADD_MARKER_REQUEST, EDIT_MARKER_REQUEST, (houseName1, place1, checkMarkers) -> {
                    this.houseName = houseName1;
                    this.place = place1;
                    waterMarkerTop.setContent(projectName, place1, true, checkMarkers);
                    waterMarkerBot.setContent(projectName, place1, false, checkMarkers);
                });
            } else {
                dialogManager.showDialog();
            }
        });
        // Starts hidden because orientationState begins at the portrait value, in which only the
        // top view is shown.
        waterMarkerBot.setVisibility(View.GONE);
        //是否显示单栋的提示dialog
        int oneHouseHold = SPDao.getOneHouseHold();
        // The single-house dialog appears only when the stored setting is exactly 1.
        if (oneHouseHold == 1) {
            initOneHouseHoldDialog();
        }


        // A long press on the shutter opens the no-photo record screen. Returning false leaves the
        // long press unconsumed, so Android may also deliver the normal click when the finger
        // lifts.
        customCameraCaptureBt.setOnLongClickListener(view -> {
            startNoPhoto();
            return false;
        });


        // Each camera event leads into the save pipelines. onCameraOpened also installs the
        // shutter and record-button handlers, so these buttons do nothing through their pipelines
        // until the camera has opened.
        customCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picBytes) {
                // A null snapshot is dropped silently, with no sound and no toast.
                if (picBytes != null) {
                    shootSound();
                    startCompress(picBytes);
                }
            }

            @Override
            public void onVideoTaken(File video) {
                // A raw video is processed only if the file exists. Otherwise the user only sees a
                // failure toast.
                if (FileUtils.isFileExist(video)) {
                    showDialogMessage("正在保存...");
                    try {
                        // The MediaPlayer is prepared only to read the clip's duration and frame
                        // height for the text overlay. Every exit path below releases it.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(video.getAbsolutePath());
                        mediaPlayer.prepare();


                        // Converts milliseconds to whole seconds, rounding down. For example, a
                        // 12,500 ms clip gives 12, and setText then adds 13 one-second text
                        // segments.
                        int duration = mediaPlayer.getDuration() / 1000;

                        EpVideo epVideo = new EpVideo(video.getAbsolutePath());
                        final String fileName = FileUtils.getVideoUUIDStr();
                        // The watermarked output goes into the app's external pictures folder,
                        // under the project id, with a fresh UUID file name that the public copy
                        // reuses.
                        final String videoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + SPDao.getProjectId()
                                + "/" + fileName;
                        // 设置水印文字
                        setText(epVideo, mediaPlayer.getVideoHeight(), FileUtils.getAssetsCacheFile(CustomCameraActivity.this, "wqmh.ttf"), duration);
                        // EpEditor runs the overlay asynchronously, and the callbacks below do the
                        // cleanup, the copy to public storage and the database save.
                        EpEditor.exec(epVideo, new EpEditor.OutputOption(videoPath), new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                dismissDialog();
                                // Deletes the unwatermarked recording once the watermarked copy
                                // exists.
                                FileUtils.deleteFile(video);
                                File withWaterMarkerFile = new File(videoPath);

                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                final String publicFilePath = ConstantValues.FILE_PATH + "/" + projectName + "/" + fileName;
                                // The media scanner is asked to index the public copy only when
                                // the copy succeeded. The private file is saved to the database
                                // either way.
                                boolean isCopy = com.blankj.utilcode.util.FileUtils.copyFile(withWaterMarkerFile, new File(publicFilePath), () -> false);
                                if (isCopy) {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + publicFilePath)));
                                }

                                // File type 02 marks the record as a video. The preview click uses
                                // this type to open the video player instead of the graffiti
                                // screen.
                                saveImageDB(withWaterMarkerFile, 02);
                            }

                            @Override
                            public void onFailure() {
                                // Deletes the raw recording and releases the player, so a failed
                                // overlay leaves no file and no record behind.
                                dismissDialog();
                                FileUtils.deleteFile(video);
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                ToastUtils.showShort("保存失败");
                            }

                            @Override
                            public void onProgress(float progress) {
                            }
                        });

                    } catch (Exception e) {
                        // Covers errors while preparing the player or starting the editor. The
                        // dialog is dismissed and the player released before the toast.
                        dismissDialog();
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        ToastUtils.showShort("保存失败");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("保存失败");
                }
            }


            @Override
            public void onCameraOpened(CameraOptions options) {
                // The timer counts 60 seconds in one-second ticks to drive the record button's
                // progress and the seconds label. A new one is made each time the camera opens.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millTime) {
                        // Turns the time left into seconds elapsed. For example, with 45,000 ms
                        // left, 60 minus 45 gives a progress of 15 and the label "15s".
                        int progress = (int) Math.abs(60 - (millTime / 1000));

                        customCameraVideo.setProgress(progress);
                        customCameraVideoMsg.setText(progress + "s");
                    }

                    @Override
                    public void onFinish() {
                        // At the 60-second limit, a recording still in progress is stopped and the
                        // button UI reset, exactly as a manual stop does.
                        if (customCameraView.isCapturingVideo()) {
                            isStartVideo = false;
                            customCameraVideoMsg.setText("");
                            customCameraVideo.setProgress(0);
                            if (customCameraVideo.getCenterMode() == 1) {
                                customCameraVideo.setCenterMode(0);
                            }
                            customCameraView.stopCapturingVideo();
                        }
                    }
                };

                // Wraps the shutter button's clicks in an Observable that is tied to the activity
                // lifecycle. throttleFirst keeps only the first click in each 500 ms window, so
                // fast double taps take one snapshot.
                io.reactivex.Observable.create(e -> customCameraCaptureBt.setOnClickListener(v -> {
                    e.onNext(v);
                }))
                        .compose(bindToLifecycle())
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(v -> {
                            // A new snapshot starts only when no compression pipeline is running.
                            // disposable is set in startCompress and disposed when that pipeline
                            // ends.
                            if (disposable == null || (disposable != null && disposable.isDisposed())) {
                                // Stamps the capture time at the click rather than after
                                // processing, so the record shows when the shutter was pressed.
                                takeTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                                customCameraView.captureSnapshot();
                            }
                        });

                // The record button's clicks are throttled to one per second, so a quick double
                // tap cannot start and then stop a recording at once.
                io.reactivex.Observable.create(e -> customCameraVideo.setOnClickListener(v1 -> {
                    e.onNext(v1);
                }))
                        .compose(bindToLifecycle())
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(v1 -> {
                            // The first click starts a recording only if the camera is not already
                            // recording, and the next click stops it. Each branch switches the
                            // button's center mode between 0 and 1 to show the state.
                            if (!isStartVideo) {
                                if (!customCameraView.isCapturingVideo()) {
                                    isStartVideo = true;
                                    if (timer != null) {
                                        timer.start();
                                    }
                                    customCameraVideoMsg.setText("0s");
                                    if (customCameraVideo.getCenterMode() == 0) {
                                        customCameraVideo.setCenterMode(1);
                                    }
                                    // Every recording goes to the same fixed file name under
                                    // SD_PATH. onVideoTaken deletes it after processing.
                                    customCameraView.startCapturingVideo(new File(ConstantValues.SD_PATH + "noWaterMarker.mp4"));
                                }

                            } else {
                                if (customCameraView.isCapturingVideo()) {
                                    isStartVideo = false;
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    customCameraVideoMsg.setText("");
                                    customCameraVideo.setProgress(0);
                                    if (customCameraVideo.getCenterMode() == 1) {
                                        customCameraVideo.setCenterMode(0);
                                    }

                                    customCameraView.stopCapturingVideo();
                                }
                            }
                        });
            }

        });

        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int event) {
                // The guard ignores the -1 that Android reports when the orientation is unknown.
                // The ranges then map to the four states: above 320 up to 358, or up to 40, is
                // portrait; 41 to 140 is right; 141 to 220 is reverse; 221 to 320 is left.
                if (event > 0) {
                    // portrait
                    if ((event > 320 && event < 359) || event <= 40) {
                        // The check against the current state makes the animation and the
                        // visibility switch run once per range change, not on every sensor event.
                        if (orientationState != ORIENTATION_STATE_NORMAL_VERTICAL) {
                            orientationState = ORIENTATION_STATE_NORMAL_VERTICAL;
                            rotationWithOrientation(customCameraImagePreview, 0);
                            waterMarkerTop.setVisibility(View.VISIBLE);
                            waterMarkerBot.setVisibility(View.GONE);
                        }
                        // right
                    } else if (event <= 140) {
                        if (orientationState != ORIENTATION_STATE_RIGHT_HORIZON) {
                            orientationState = ORIENTATION_STATE_RIGHT_HORIZON;
                            // Only the right-horizontal state shows the bottom watermark view. The
                            // other three states show the top one.
                            rotationWithOrientation(customCameraImagePreview, -90);
                            waterMarkerBot.setVisibility(View.VISIBLE);
                            waterMarkerTop.setVisibility(View.GONE);
                        }
                        // reverse
                    } else if (event <= 220) {
                        if (orientationState != ORIENTATION_STATE_REVERSE_VERTICAL) {
                            orientationState = ORIENTATION_STATE_REVERSE_VERTICAL;
                            rotationWithOrientation(customCameraImagePreview, 180);
                            waterMarkerTop.setVisibility(View.VISIBLE);
                            waterMarkerBot.setVisibility(View.GONE);
                        }
                        // left
                    } else if (event <= 320) {
                        if (orientationState != ORIENTATION_STATE_LEFT_HORIZON) {
                            orientationState = ORIENTATION_STATE_LEFT_HORIZON;
                            rotationWithOrientation(customCameraImagePreview, 90);
                            waterMarkerTop.setVisibility(View.VISIBLE);
                            waterMarkerBot.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        // On devices without an orientation sensor the listener stays disabled, and the preview
        // and watermark stay in portrait.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    //删除拍照页面留下来的照片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteImage(EventBean.DeleteImgEvent event) {
        // Clears the stored record and the preview image after another screen posts a delete
        // event, so a later preview click does nothing.
        newImage = null;
        GlideApp.with(this)
                .clear(customCameraImagePreview);
    }

    /**
     * Builds the single-house dialog, which the user must finish before shooting. It cannot be
     * cancelled or dismissed by touching outside; the cancel button deletes any dot and closes the
     * camera.
     */
    private void initOneHouseHoldDialog() {
        @SuppressLint("InflateParams") View houseHold = getLayoutInflater().inflate(R.layout.household_caution_dialog, null);
        houseHoldPlaceLayout = (RelativeLayout) houseHold.findViewById(R.id.houseHoldPlaceLayout);
        houseHoldPlaceText = (TextView) houseHold.findViewById(R.id.houseHoldPlaceText);
        houseHoldPlace = (TextView) houseHold.findViewById(R.id.houseHoldPlace);
        houseHoldDrawingLayout = (RelativeLayout) houseHold.findViewById(R.id.houseHoldDrawingLayout);
        houseHoldDrawing = (TextView) houseHold.findViewById(R.id.houseHoldDrawing);
        houseHoldDialogCancel = (Button) houseHold.findViewById(R.id.houseHoldDialogCancel);
        houseHoldDialogConfirm = (Button) houseHold.findViewById(R.id.houseHoldDialogConfirm);

        // With no room chosen yet the dialog asks for a place. Otherwise it shows the room's place
        // and shows the drawing row only if the project has a drawing for that room.
        if (placeBean == null) {
            houseHoldPlaceText.setText("请选择拍摄地点");
        } else {
            houseHoldPlaceText.setText("当前拍摄地点");
            houseHoldPlace.setText(placeBean.getPlace());
            Drawing drawing = DaoUtils.getDrawingWithRoomId(SPDao.getProjectId(), placeBean.getRoomId());
            if (drawing != null) {
                houseHoldDrawingLayout.setVisibility(View.VISIBLE);
            } else {
                houseHoldDrawingLayout.setVisibility(View.GONE);
            }
        }

        houseHoldDialog = new MaterialDialog.Builder(getTheContext())
                .customView(houseHold, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();


        houseHoldPlaceLayout.setOnClickListener(v -> {
            // Opens building selection with the current room preselected. The result comes back as
            // REQUEST_ROOM_SELECT.
            BuildSelectActivity.start(this, SPDao.getRealSectionId(), true, placeBean, REQUEST_ROOM_SELECT);
        });

        houseHoldDialogCancel.setOnClickListener(v -> {
            houseHoldDialog.dismiss();
            if (marker != null) {
                // Deletes any dot already placed before the activity finishes.
                marker.delete();
            }
            finish();
        });

        houseHoldDrawingLayout.setOnClickListener(v -> {
            // Reopens an existing dot for editing. Otherwise it starts a new dot on the chosen
            // room's drawing, where the literal 2 is passed through to the marking screen.
            if (marker != null) {
                MarkDrawingActivity.startMarkDrawing(this, marker, REQUEST_MARK_DOT);
            } else {
                if (placeBean != null) {
                    MarkDrawingActivity.startMarkDrawing(this, placeBean.getRoomId(),
                            placeBean.getPlace(), 2, REQUEST_MARK_DOT);
                } else {
                    ToastUtils.showShort("请先选择拍摄地点");
                }
            }
        });

        houseHoldDialogConfirm.setOnClickListener(v -> {
            // When the room has a drawing, confirming needs a placed dot. Without a drawing, only
            // a chosen room is needed. Either way the place is written to both watermark views and
            // saved as the last place.
            if (houseHoldDrawingLayout.getVisibility() == View.VISIBLE) {
                if (marker != null) {
                    if (placeBean != null) {
                        waterMarkerTop.setOneRoomPlace(placeBean.getPlace(), true);
                        waterMarkerBot.setOneRoomPlace(placeBean.getPlace(), false);
                        SPDao.setLastPlaceStr(placeBean.getPlace());
                    }
                    houseHoldDialog.dismiss();
                } else {
                    ToastUtils.showShort("请进行图纸定位");
                }
            } else {
                if (placeBean == null) {
                    ToastUtils.showShort("请选择拍摄地点");
                } else {
                    waterMarkerTop.setOneRoomPlace(placeBean.getPlace(), true);
                    waterMarkerBot.setOneRoomPlace(placeBean.getPlace(), false);
                    SPDao.setLastPlaceStr(placeBean.getPlace());
                    houseHoldDialog.dismiss();
                }
            }
        });
    }

    /**
     * Plays the system shutter sound only when the notification stream volume is above zero.
     */
    public void shootSound() {
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (meng != null) {
            int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (volume != 0) {
                // The player is created once and reused for later shots. MediaPlayer.create
                // returns null if the sound file cannot be opened, and the check below then skips
                // playback.
                if (shootMP == null)
                    shootMP = MediaPlayer.create(this,
                            Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (shootMP != null)
                    shootMP.start();
            }
        }
    }

    /**
     * Requests camera, audio and storage permissions together. A rationale dialog is shown when
     * the library asks for one.
     */
    private void askPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_PHOTO_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(CustomCameraActivity.this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            // Full grant starts the real setup in initConfig.
                            initConfig();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            // On denial the library's settings dialog opens under code 5. The
                            // check after the user returns is done in onActivityResult.
                            AndPermission.defaultSettingDialog(CustomCameraActivity.this, PERMISSION_PHOTO_SETTING)
                                    .show();
                        }
                    }
                })
                .start();
    }

    // 保存公共文件路径，给私有文件路径
    private void startCompress(final byte[] picBytes) {
        // The decoding, rotation, watermarking and file writing run on the io scheduler. The
        // result comes back on the main thread, and the lifecycle binding drops it if the activity
        // is destroyed first.
        io.reactivex.Observable
                .just(picBytes)
                .map(bytes -> {
                    Bitmap bitmap = ImageUtils.bytes2Bitmap(bytes);
                    File newImageFile;
                    if (bitmap == null) {
                        // An undecodable snapshot yields an empty path. The existence check in
                        // onNext fails on it and the user gets a failure toast.
                        newImageFile = new File("");
                    } else {
                        // Portrait frames are rotated by -90 degrees, so every stored photo is
                        // landscape. For example, a 3000x4000 frame becomes 4000x3000.
                        if (bitmap.getWidth() < bitmap.getHeight()) {
                            bitmap = FileUtils.rotateBitmap(bitmap, -90);
                        }
                        final String fileName = FileUtils.getImageUUIDStr();
                        //保存公共文件路径
                        final String publicFilePath = ConstantValues.FILE_PATH + "/" + projectName + "/" + fileName;
                        // The public copy is saved and announced to the media scanner before any
                        // watermark is applied.
                        FileUtils.saveCheckBitmap(publicFilePath, bitmap);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + publicFilePath)));

                        // The watermark is drawn only when both watermark views have content. It
                        // is the top view, rendered to a bitmap and placed at the bottom-left
                        // corner with zero offsets.
                        if (!waterMarkerTop.isEmptyMarker() && !waterMarkerBot.isEmptyMarker()) {
                            bitmap = WaterMarkerUtils.createWaterMaskLeftBottom(getTheContext(), bitmap,
                                    WaterMarkerUtils.getViewBitMap(waterMarkerTop), 0, 0);
                        } else {
                            // Without a watermark, the bitmap is passed through compressByScale
                            // with a factor of 1.0 on both axes before the private save.
                            bitmap = ImageUtils.compressByScale(bitmap, 1.0F, 1.0F);
                        }

                        // The private copy reuses the public file name, in the app's external
                        // pictures folder under the project id. This is the path stored in the
                        // database.
                        newImageFile = FileUtils.savePrivateBitmap(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + SPDao.getProjectId()
                                + "/" + fileName, bitmap);

                        // The bitmap is recycled once it has been written, since nothing uses it
                        // after this point.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    return newImageFile;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the subscription here makes the shutter handler wait until this
                        // pipeline finishes.
                        disposable = d;
                    }

                    @Override
                    public void onNext(File newImageFile) {
                        if (FileUtils.isFileExist(newImageFile)) {
                            // File type 01 marks the record as a photo.
                            saveImageDB(newImageFile, 01);
                        } else {
                            ToastUtils.showShort("保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Disposes the subscription so the next shutter click can start a new
                        // capture.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        ToastUtils.showShort("保存失败");
                    }

                    @Override
                    public void onComplete() {
                        // Disposing on completion is what marks the pipeline as finished for the
                        // shutter's check.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }


    /**
     * Routes the results of every screen opened from here: the place dialog's house, watermark and
     * place-name screens, the no-photo screen, the permission settings screen, room selection and
     * dot marking.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HOUSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // A successful result without data still sends an empty house name to the
                    // dialog manager.
                    String houseName = "";
                    if (data != null) {
                        houseName = data.getStringExtra("houseName");
                    }

                    if (dialogManager != null) {
                        dialogManager.setHouseName(houseName);
                    }
                }
                break;


            case NO_PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The no-photo screen returns its record as a parcelable. The preview shows a
                    // placeholder image, and ifNewImage makes onBackPressed report a change.
                    DBImage newImage = null;
                    if (data != null) {
                        newImage = data.getParcelableExtra("noPhoto");
                    }
                    if (newImage != null) {
                        this.ifNewImage = true;
                        this.newImage = newImage;
                        GlideUtils.loadRes(this, customCameraImagePreview, R.drawable.no_pic);
                    }
                }
                break;

            case ADD_MARKER_REQUEST:
                if (resultCode == RESULT_OK) {
                    Marker marker = null;
                    if (data != null) {
                        marker = data.getParcelableExtra("marker");
                    }
                    // A new watermark marker is added to the dialog's list only when the manager
                    // exists and the result carried a marker.
                    if (dialogManager != null && marker != null) {
                        dialogManager.addNewWaterMarker(marker);
                    }
                }
                break;

            case EDIT_MARKER_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (dialogManager != null) {
                        // After an edit the manager reloads its custom list instead of receiving a
                        // single item.
                        dialogManager.initCustomList();
                    }
                }
                break;

            // Request code 88 with result code 99 carries a place name from another screen into
            // the dialog manager. An empty name is sent when data is missing.
            case 88:
                if (resultCode == 99) {
                    String name = "";
                    if (data != null) {
                        name = data.getStringExtra("placeName");
                    }
                    if (dialogManager != null) {
                        dialogManager.setPlaceName(name);
                    }
                }


                break;

            case 5:
                // Runs when the user comes back from the settings screen and checks the
                // permissions again, because the settings screen returns no usable result code.
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    initConfig();
                } else {
                    ToastUtils.showShort("权限申请失败");
                }

                break;

            case REQUEST_ROOM_SELECT:
                if (resultCode == RESULT_OK && data != null) {
                    // A new room invalidates any dot placed for the old room, so that dot is
                    // deleted first. The room's place becomes the place written into records.
                    placeBean = data.getParcelableExtra("room");
                    if (placeBean != null) {
                        if (marker != null) {
                            marker.delete();
                            marker = null;
                        }
                        houseHoldPlaceText.setText("当前拍摄地点");
                        houseHoldPlace.setText(placeBean.getPlace());
                        place = placeBean.getPlace();
                        Drawing drawing = DaoUtils.getDrawingWithRoomId(SPDao.getProjectId(), placeBean.getRoomId());
                        // If the room has a drawing, the dot screen opens right away and the
                        // dialog stays open for its result. If not, the dialog closes and the
                        // place is applied at once.
                        if (drawing != null) {
                            houseHoldDrawingLayout.setVisibility(View.VISIBLE);
                            MarkDrawingActivity.startMarkDrawing(this, placeBean.getRoomId(), placeBean.getPlace(), 2, REQUEST_MARK_DOT);
                        } else {
                            houseHoldDrawingLayout.setVisibility(View.GONE);
                            houseHoldDialog.dismiss();
                            waterMarkerTop.setOneRoomPlace(placeBean.getPlace(), true);
                            waterMarkerBot.setOneRoomPlace(placeBean.getPlace(), false);
                            oneHouseCurrentLayout.setVisibility(View.VISIBLE);
                            oneHouseCurrentPlace.setText(placeBean.getPlace());
                        }
                    }
                }
                break;

            case REQUEST_MARK_DOT:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A successful result replaces the previous dot, and the old one is
                        // deleted first.
                        if (marker != null) {
                            marker.delete();
                            marker = null;
                        }
                        marker = data.getParcelableExtra("dot");
                        // A valid dot completes the single-house setup: the dialog closes, the
                        // current-place bar appears and the watermarks take the room's place.
                        if (marker != null) {
                            houseHoldDrawing.setText("已标记");
                            houseHoldDialog.dismiss();
                            if (placeBean != null) {
                                oneHouseCurrentLayout.setVisibility(View.VISIBLE);
                                oneHouseCurrentPlace.setText(placeBean.getPlace());
                                waterMarkerTop.setOneRoomPlace(placeBean.getPlace(), true);
                                waterMarkerBot.setOneRoomPlace(placeBean.getPlace(), false);
                            }
                        } else {
                            // A result without a dot sends the user back to room selection, so the
                            // flow repeats until a dot is placed.
                            BuildSelectActivity.start(this, SPDao.getRealSectionId(), true, placeBean, REQUEST_ROOM_SELECT);
                        }
                    } else {
                        BuildSelectActivity.start(this, SPDao.getRealSectionId(), true, placeBean, REQUEST_ROOM_SELECT);
                    }
                }
                break;
        }
    }

    /**
     * Builds and saves a DBImage for a finished photo or video file. It takes ids, user data,
     * place and house from shared state and marks the record as not yet uploaded.
     */
    @SuppressLint("CheckResult")
    private void saveImageDB(File newImageFile, int fileType) {
        newImage = new DBImage();
        newImage.setProjectId(SPDao.getProjectId());
        newImage.setSectionId(SPDao.getSectionId());
        newImage.setUserId(SPDao.getUserId());
        newImage.setCreateUser(SPDao.getUserName());
        newImage.setCreateUserId(SPDao.getUserId());
        newImage.setTakePhotoTime(takeTime);
        newImage.setIsUploaded(0);
        newImage.setFileType(fileType);
        newImage.setProblemNature("一般");
        newImage.setFileName(newImageFile.getName());
        newImage.setFileAddr(DBImage.getFileAddr(newImageFile.getName(), SPDao.getProjectId(), SPDao.getSectionId()));
        newImage.setFilePath(newImageFile.getAbsolutePath());
        // Ids that are empty or exactly "0" are left unset. For relationId the skipped value is
        // "000000".
        if (!TextUtils.isEmpty(bigId) && !bigId.equals("0")) {
            newImage.setCategoryId(bigId);
        }

        if (!TextUtils.isEmpty(middleId) && !middleId.equals("0")) {
            newImage.setGroupId(middleId);
        }

        if (!TextUtils.isEmpty(smallId) && !smallId.equals("0")) {
            newImage.setItemId(smallId);
        }

        if (!TextUtils.isEmpty(relationId) && !relationId.equals("000000")) {
            newImage.setRelationId(relationId);
        }


        // With no flag the record gets st "02" and the fixed excellent-photo name. With a flag it
        // gets st "01" along with that flag and its name.
        if (TextUtils.isEmpty(flag)) {
            newImage.setSt("02");
            newImage.setFlagName("优秀照片");
        } else {
            newImage.setSt("01");
            newImage.setFlag(flag);
            newImage.setFlagName(flagName);
        }

        if (placeBean != null) {
            newImage.setRoomId(placeBean.getRoomId());
        }

        if (marker != null) {
            newImage.setDotId(marker.getDotId());
        }


        newImage.setTakePhotoPlace(TextUtils.isEmpty(place) ? "" : place);
        newImage.setHouseNo(TextUtils.isEmpty(houseName) ? "" : houseName);
        // The save runs asynchronously, and only the listener updates the preview and ifNewImage.
        // A preview click that comes before the save finishes sees the record's id still at 0 and
        // does nothing.
        newImage.saveAsync()
                .listen(success -> {
                    ifNewImage = true;
                    // The dot is cleared before the next check, so a room chosen earlier opens a
                    // fresh dot screen after every save, and nothing opens when no room is set.
                    marker = null;
                    GlideUtils.loadFileWithSize(CustomCameraActivity.this, customCameraImagePreview, newImageFile);
                    if (marker != null) {
                        MarkDrawingActivity.startMarkDrawing(CustomCameraActivity.this, marker, REQUEST_MARK_DOT);
                    } else {
                        if (placeBean != null) {
                            MarkDrawingActivity.startMarkDrawing(CustomCameraActivity.this, placeBean.getRoomId(),
                                    placeBean.getPlace(), 2, REQUEST_MARK_DOT);
                        }
                    }
                });
    }

    /**
     * Builds a record for an item without a photo and hands it to the details screen. The result
     * comes back as NO_PHOTO_REQUEST.
     */
    public void startNoPhoto() {
        DBImage editBean = new DBImage();
        editBean.setProjectId(SPDao.getProjectId());
        editBean.setSectionId(SPDao.getSectionId());
        editBean.setUserId(SPDao.getUserId());
        editBean.setCreateUser(SPDao.getUserName());
        editBean.setTakePhotoTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));


        if (TextUtils.isEmpty(flag)) {
            editBean.setSt("02");
            editBean.setFlagName("优秀照片");
        } else {
            editBean.setSt("01");
            editBean.setFlag(flag);
            editBean.setFlagName(flagName);
        }

        if (placeBean != null) {
            editBean.setRoomId(placeBean.getRoomId());
        }

        if (marker != null) {
            editBean.setDotId(marker.getDotId());
        }

        // The later setFlagName and setSt calls replace what the flag branch set, so this record
        // always leaves with st "03" and the incoming flagName. The preview click uses st "03" to
        // tell no-photo records apart.
        editBean.setProblemNature("一般");
        editBean.setFlagName(flagName);
        editBean.setHouseNo(TextUtils.isEmpty(houseName) ? "" : houseName);
        editBean.setTakePhotoPlace(TextUtils.isEmpty(place) ? "" : place);
        editBean.setSt("03");
        if (!TextUtils.isEmpty(bigId) && !bigId.equals("0")) {
            editBean.setCategoryId(bigId);
        }

        if (!TextUtils.isEmpty(middleId) && !middleId.equals("0")) {
            editBean.setGroupId(middleId);
        }

        if (!TextUtils.isEmpty(smallId) && !smallId.equals("0")) {
            editBean.setItemId(smallId);
        }

        if (!TextUtils.isEmpty(relationId) && !relationId.equals("000000")) {
            editBean.setRelationId(relationId);
        }
        // Only a UUID file name is reserved here. No file is written for it.
        editBean.setFileName(FileUtils.getImageUUIDStr());
        // Opens the details screen in the mode selected by the literal 99, with an empty string
        // argument and the prepared record.
        ImageDetailsActivity.start(this, 99, NO_PHOTO_REQUEST, "", editBean);
    }


    /**
     * Releases the shutter player, the orientation listener and the timer before unregistering
     * from EventBus.
     */
    @Override
    protected void onDestroy() {
        if (shootMP != null) {
            shootMP.stop();
            shootMP.release();
            shootMP = null;
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        releaseEle();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the intent-derived strings. projectName is set to an empty string, while the others
     * become null.
     */
    private void releaseEle() {
        projectName = "";
        bigId = null;
        bigItem = null;
        flag = null;
        flagName = null;
        houseName = null;
        place = null;
        smallId = null;
        smallItem = null;
        middleId = null;
        middleItem = null;
    }

    /**
     * Butter Knife routes clicks from the flash, camera view, record button, preview and
     * change-place views here. Only the flash, preview and change-place ids have a case; the
     * record button is handled by its own listener.
     */
    @OnClick({R.id.customCameraFlashButton, R.id.customCameraView, R.id.customCameraVideo,
            R.id.customCameraImagePreview, R.id.oneHouseCurrentChange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.customCameraFlashButton:
                Flash flashMode = customCameraView.getFlash();
                // Cycles the flash OFF, then AUTO, then TORCH, then OFF again, with a matching
                // icon. Any other current mode leaves the flash unchanged.
                switch (flashMode) {
                    case OFF:
                        customCameraView.setFlash(Flash.AUTO);
                        changeViewImageResource(customCameraFlashButton, R.drawable.ic_flash_auto);
                        break;
                    case AUTO:
                        customCameraView.setFlash(Flash.TORCH);
                        changeViewImageResource(customCameraFlashButton, R.drawable.ic_flash_on);
                        break;
                    case TORCH:
                        customCameraView.setFlash(Flash.OFF);
                        changeViewImageResource(customCameraFlashButton, R.drawable.ic_flash_off);
                        break;
                    default:
                        break;
                }
                break;


            case R.id.customCameraImagePreview:
                // A preview click does nothing until a record exists and has a database id,
                // meaning its save has finished.
                if (newImage != null && newImage.getId() != 0) {
                    // Records that have a file and are not no-photo records open a viewer: file
                    // type 02 opens the video player, and every other type opens the graffiti
                    // editor.
                    if (!"03".equals(newImage.getSt()) && !TextUtils.isEmpty(newImage.getFilePath())) {
                        switch (newImage.getFileType()) {
                            //其他类型拍摄（目前：02代表的是视频）
                            case 02:
                                VideoDisplayActivity.start(CustomCameraActivity.this,
                                        newImage.getFilePath(), "");
                                break;
                            case 01:
                            default:
                            //直接跳到涂鸦页面
                            GraffitiActivity.start(this, newImage.getId(),
                                    projectName);
                                break;
                        }
                    } else {
                        //无照片，进入待补照片详情页
                        ImageDetailsActivity.start(this, 100, newImage.getId());
                    }
                }
                break;

            case R.id.oneHouseCurrentChange:
                // Lets the user change the single-house room after setup. The result goes through
                // the same room-select handling.
                BuildSelectActivity.start(this, SPDao.getRealSectionId(), true, placeBean, REQUEST_ROOM_SELECT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 10 tells the caller that a new record was made during this visit.
        if (ifNewImage) {
            setResult(10);
        }
        super.onBackPressed();
    }

    /**
     * Spins the icon once with an overshoot over 400 ms. The rotation is reset first so repeated
     * clicks spin from the same angle, and the image changes 120 ms in, while the icon is
     * mid-turn.
     */
    private void changeViewImageResource(ImageView imageView, @DrawableRes int resourceId) {
        imageView.setRotation(0);
        imageView
                .animate()
                .rotationBy(360)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .start();
        imageView.postDelayed(() -> imageView.setImageResource(resourceId), 120);
    }

    /**
     * Animates to an absolute angle, not by a relative amount, so repeated calls for the same
     * state do not add rotation.
     */
    private void rotationWithOrientation(View view, float rotationValue) {
        view
                .animate()
                .setDuration(1500)
                .rotation(rotationValue)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * 大分类列表
     */
    private void initBigItemList() {
        // In the excellent-photo-only mode the list holds a single item with an empty flag. No
        // database query is made.
        if (onlyGreatPhoto) {
            List<DBBigItem> newList = new ArrayList<>();
            DBBigItem greatItem = new DBBigItem();
            greatItem.setFlag("");
            greatItem.setFlagName("优秀照片");
            newList.add(greatItem);
            clickAdapter = new FlagClickAdapter(R.layout.flag_click_item, newList);
            customCameraRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            customCameraRv.setAdapter(clickAdapter);
            initView();
        } else {
            DaoUtils.getLocalBigItem(SPDao.getProjectId())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bigItems -> {
                        List<DBBigItem> newList = new ArrayList<>();
                        // Null items, items with a null flag and items whose flag starts with "01"
                        // are left out.
                        if (bigItems.size() > 0) {
                            for (DBBigItem item : bigItems) {
                                if (item != null) {
                                    if (item.getFlag() != null) {
                                        if (!item.getFlag().startsWith("01")) {
                                            newList.add(item);
                                        }
                                    }
                                }
                            }
                        }
                        // The excellent-photo item with an empty flag is always appended last,
                        // after the loaded categories.
                        DBBigItem greatItem = new DBBigItem();
                        greatItem.setFlag("");
                        greatItem.setFlagName("优秀照片");
                        newList.add(greatItem);

                        clickAdapter = new FlagClickAdapter(R.layout.flag_click_item, newList);
                        customCameraRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        customCameraRv.setAdapter(clickAdapter);
                        initView();
                    }, throwable -> {
                        // If loading fails, the list falls back to just the excellent-photo item,
                        // so the screen still has a category to select.
                        List<DBBigItem> greatItemList = new ArrayList<>();
                        DBBigItem greatItem = new DBBigItem();
                        greatItem.setFlag("");
                        greatItem.setFlagName("优秀照片");
                        greatItemList.add(greatItem);

                        clickAdapter = new FlagClickAdapter(R.layout.flag_click_item, greatItemList);
                        customCameraRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        customCameraRv.setAdapter(clickAdapter);
                        initView();
                    });
        }
    }

    /**
     * Selects the category passed in, or takes the adapter's current one, and keeps flag and
     * flagName in step with later taps. saveImageDB and startNoPhoto read these two fields.
     */
    private void initView() {
        if (clickAdapter != null) {
            if (!onlyGreatPhoto) {
                if (clickAdapter.getData().size() > 0) {
                    for (DBBigItem item : clickAdapter.getData()) {
                        // The first item whose flag equals the incoming flag is scrolled to and
                        // selected. If none match, flag and flagName keep their launch values.
                        if (item.getFlag().equals(flag)) {
                            int selectPosition = clickAdapter.getData().indexOf(item);
                            customCameraRv.scrollToPosition(selectPosition);
                            clickAdapter.setSelectPosition(selectPosition);
                            flag = item.getFlag();
                            flagName = item.getFlagName();
                            break;
                        }
                    }
                }
            } else {
                // In the excellent-photo-only mode, flag and flagName come from whatever the
                // adapter reports as selected.
                flag = clickAdapter.getFlag();
                flagName = clickAdapter.getFlagName();
            }

            // Each tap on an item selects it and overwrites flag and flagName, which sets the
            // classification of every later capture.
            clickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                clickAdapter.setSelectPosition(position);

                flag = clickAdapter.getData().get(position).getFlag();
                flagName = clickAdapter.getData().get(position).getFlagName();
            });
        }
    }


    /**
     * Launches the camera with a fixed category. selectedCamera is forced to true, which hides the
     * category list and shows the path label built from the item names.
     */
    public static void start(Activity activity, String projectName, int requestCode, String flag,
                             String flagName, String bigId, String middleId, String smallId, String relationId,
                             String bigItem, String middleItem, String smallItem) {
        Intent intent = new Intent(activity, CustomCameraActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("flag", flag);
        intent.putExtra("flagName", flagName);

        intent.putExtra("bigId", bigId);
        intent.putExtra("middleId", middleId);
        intent.putExtra("smallId", smallId);
        intent.putExtra("relationId", relationId);

        intent.putExtra("bigItem", bigItem);
        intent.putExtra("middleItem", middleItem);
        intent.putExtra("smallItem", smallItem);

        intent.putExtra("selectedCamera", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches the camera with a selectable category list. selectedCamera stays false, and
     * onlyGreatPhoto chooses between the single-item list and the database list.
     */
    public static void start(Activity activity, String projectName, String flag, int requestCode, boolean onlyGreatPhoto) {
        Intent intent = new Intent(activity, CustomCameraActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("projectName", projectName);
        intent.putExtra("onlyGreatPhoto", onlyGreatPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds one text overlay per second of video. Each overlay holds a running clock line, the
     * project name and the last saved place, and sits near the bottom-left corner.
     */
    private void setText(EpVideo epVideo, int videoHeight, String fontPath, int duration) {
        takeTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        long start_mm = System.currentTimeMillis();
        // The time line comes first and the project and place follow, each on its own line after a
        // CRLF separator.
        String otherStr = "\r\n" + projectName + "\r\n" + SPDao.getLastPlaceStr();
        //绘制文字的Paint
        Paint pFont = new Paint();
        Rect rect = new Rect();

        //获取水印区域高度
        pFont.getTextBounds(takeTime + otherStr, 0, 1, rect);
        // Only the first character is measured with a default Paint, and that character's height
        // is scaled up. When the separator count returned is 1 or less, 2 lines are assumed. For
        // example, a height of 10 with 2 lines gives 80, so in a 1080-pixel frame the text starts
        // at y 1000.
        int waterHeight;
        if (otherStr.length() > 0) {
            int lineCount = StringUtils.getSubStr(otherStr, "\r\n") > 1 ? StringUtils.getSubStr(otherStr, "\r\n") : 2;
            waterHeight = rect.height() * lineCount * 4;
        } else {
            waterHeight = rect.height() * 4;
        }

        // Makes duration plus 1 overlays. A 12-second clip gets 13, and the clock starts at the
        // moment this method runs, moving forward 1000 ms with each overlay.
        if (duration > 0) {
            for (int i = 0; i < duration + 1; i++) {
                String publicDuration = setStringDate(start_mm);
                start_mm = start_mm + 1000;
                // Each overlay is drawn at x 3 with size 25 in white, using the bundled font, and
                // is visible from second i to second i plus 1.
                epVideo.addText(new EpText(3, videoHeight - waterHeight, 25, EpText.Color.White, fontPath, publicDuration + otherStr, new EpText.Time(i, i + 1)));
            }
        }
    }


    // 取出当时和开始时间，拼接成字符串
    public String setStringDate(long start_mm) {
        // Formats the time and escapes the colons in the time part. On any error it logs the
        // message and returns null.
        String outdate = null;
        try {
            String times = getString(start_mm);
            String[] stringTime = times.split(" ");
            String secondTime = stringTime[1];
            String[] threeTime = secondTime.split(":");
            // Puts a backslash before each colon. For example, 08:05:09 becomes 08\:05\:09, while
            // the date part before the space stays as it is.
            String lastTime = threeTime[0] + "\\:" + threeTime[1] + "\\:" + threeTime[2];
            outdate = stringTime[0] + " " + lastTime;
        } catch (Exception e) {
            Log.e("setStringDate--->", e.getMessage());
        }
        return outdate;
    }

    /**
     * Formats epoch milliseconds with the pattern shown, in the device's default time zone, using
     * a new formatter on each call.
     */
    public static String getString(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the camera again also fires onCameraOpened, which replaces the timer and the
        // click handlers.
        customCameraView.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped first. If a recording was in progress, the timer and the record
        // button UI are reset so the screen comes back idle.
        customCameraView.stop();
        if (customCameraView.isCapturingVideo()) {
            if (isStartVideo) {
                isStartVideo = false;
                if (timer != null) {
                    timer.cancel();
                }
                customCameraVideoMsg.setText("");
                customCameraVideo.setProgress(0);
                if (customCameraVideo.getCenterMode() == 1) {
                    customCameraVideo.setCenterMode(0);
                }
            }
        }
    }
}
