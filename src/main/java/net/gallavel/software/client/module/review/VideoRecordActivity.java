/*
 * Records clips of up to 15 seconds and burns a per-second date-time caption into each clip, then
 * hands the clip to VideoPreviewActivity for confirmation. initWidget asks for camera, audio and
 * storage permissions, and initConfig registers the camera listener only after they are granted;
 * onCameraOpened then creates the countdown timer. The record button toggles capture into a fixed
 * temp file. onVideoTaken measures the clip with a MediaPlayer, adds captions through setText and
 * runs EpEditor to write a file named after the time. When the preview returns RESULT_OK, the path
 * is passed on to this activity's own caller under "video".
 */
package net.gallavel.software.client.module.review;

import VideoHandle.EpEditor;
import VideoHandle.EpText;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.cameraview.CameraException;
import net.gallavel.software.client.cameraview.CameraListener;
import net.gallavel.software.client.cameraview.CameraOptions;
import net.gallavel.software.client.cameraview.CameraView;
import net.gallavel.software.client.cameraview.Flash;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.StringUtils;
import net.gallavel.software.client.widget.RecordButton;

/**
 * 自定义拍摄
 */

public class VideoRecordActivity extends Activity {
    @BindView(R.id.videoRecordCamera)
    CameraView videoRecordCamera;
    @BindView(R.id.videoRecordBack)
    ImageView videoRecordBack;
    @BindView(R.id.videoRecordFlashButton)
    ImageView videoRecordFlashButton;
    @BindView(R.id.videoRecordButton)
    RecordButton videoRecordButton;
    @BindView(R.id.videoRecordVideoMsg)
    TextView videoRecordVideoMsg;

    /**
     * 拍摄计时器
     */
    private CountDownTimer timer;
    /**
     * 是否正在录像
     */
    private boolean isStartVideo = false;

    /**
     * 权限请求code
     */
    private final int PERMISSION_PHOTO_CODE = 0x004;
    /**
     * Request code for the settings dialog shown after a denial; onActivityResult checks
     * permissions again when it returns.
     */
    private final int PERMISSION_PHOTO_SETTING = 0x005;
    /**
     * Request code for the preview screen, whose RESULT_OK carries the final path.
     */
    private final int REQUEST_VIDEO_PLAY = 0x006;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The timer is created only after permissions are granted and the camera opens, so it can
        // still be null on a tap; this is why every use of it is null-checked.
        askPermission();
    }

    @OnClick({R.id.videoRecordBack, R.id.videoRecordFlashButton, R.id.videoRecordButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videoRecordBack:
                finish();
                break;
            case R.id.videoRecordButton:
                // isStartVideo holds the button's state and isCapturingVideo holds the camera's
                // state. A tap does nothing unless the two agree.
                if (!isStartVideo) {
                    if (!videoRecordCamera.isCapturingVideo()) {
                        isStartVideo = true;
                        if (timer != null) {
                            timer.start();
                        }
                        videoRecordVideoMsg.setText("0s");
                        if (videoRecordButton.getCenterMode() == 0) {
                            videoRecordButton.setCenterMode(1);
                        }
                        // Every recording writes to the same temp file, and onVideoTaken deletes
                        // it after encoding, whether encoding succeeds or fails.
                        videoRecordCamera.startCapturingVideo(new File(ConstantValues.SD_PATH + "noWaterMarker.mp4"));
                    }
                } else {
                    // Clears the counter text, progress and centre mode before stopping;
                    // stopCapturingVideo is what leads to onVideoTaken.
                    if (videoRecordCamera.isCapturingVideo()) {
                        isStartVideo = false;
                        if (timer != null) {
                            timer.cancel();
                        }
                        videoRecordVideoMsg.setText("");
                        videoRecordButton.setProgress(0);
                        if (videoRecordButton.getCenterMode() == 1) {
                            videoRecordButton.setCenterMode(0);
                        }
                        videoRecordCamera.stopCapturingVideo();
                    }
                }
                break;
            case R.id.videoRecordFlashButton:
                // Each tap moves the flash one step through OFF, AUTO, TORCH and back to OFF. Any
                // other flash mode is left unchanged.
                switch (videoRecordCamera.getFlash()) {
                    case OFF:
                        videoRecordCamera.setFlash(Flash.AUTO);
                        changeViewImageResource(videoRecordFlashButton, R.drawable.ic_flash_auto);
                        break;
                    case AUTO:
                        videoRecordCamera.setFlash(Flash.TORCH);
                        changeViewImageResource(videoRecordFlashButton, R.drawable.ic_flash_on);
                        break;
                    case TORCH:
                        videoRecordCamera.setFlash(Flash.OFF);
                        changeViewImageResource(videoRecordFlashButton, R.drawable.ic_flash_off);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void initConfig() {
        videoRecordCamera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                // 最长录制15秒
                timer = new CountDownTimer(15000L, 1000L) {
                    // The timer counts down 15000 ms in 1000 ms ticks, and onTick shows the
                    // elapsed seconds rather than the remaining time.
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates the remaining time: 12400 ms gives 12, and
                        // |12 - 15| gives 3, so the screen shows "3s".
                        int progress = (int) Math.abs(millisUntilFinished / 1000 - 15L);
                        videoRecordButton.setProgress(progress);
                        videoRecordVideoMsg.setText(progress + "s");
                    }

                    @Override
                    public void onFinish() {
                        // After 15 s the timer stops capture the same way as a manual stop; it is
                        // not cancelled because it has already finished.
                        if (videoRecordCamera.isCapturingVideo()) {
                            isStartVideo = false;
                            videoRecordVideoMsg.setText("");
                            videoRecordButton.setProgress(0);
                            if (videoRecordButton.getCenterMode() == 1) {
                                videoRecordButton.setCenterMode(0);
                            }
                            videoRecordCamera.stopCapturingVideo();
                        }
                    }
                };
            }

            @Override
            public void onCameraError(@NonNull CameraException exception) {
                exception.printStackTrace();
            }

            @Override
            public void onVideoTaken(File video) {
                if (FileUtils.isFileExist(video)) {
                    showDialogMessage("正在保存...");
                    try {
                        // The player is a field so that the EpEditor callbacks, which run later,
                        // can release it. prepare reads the file synchronously to get its duration
                        // and height.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(video.getAbsolutePath());
                        mediaPlayer.prepare();
                        // The duration is truncated to whole seconds, so 7800 ms gives 7.
                        int duration = mediaPlayer.getDuration() / 1000;
                        EpVideo epVideo = new EpVideo(video.getAbsolutePath());
                        // The output name uses only the time of day, for example 143005.mp4, in
                        // the SD_PATH directory.
                        String name = DateUtil.getCurrentTime("HHmmss")
                                + ".mp4";
                        String videoPath = ConstantValues.SD_PATH + name;
                        // The caption position is computed from the clip's pixel height, and the
                        // font file is taken from the assets cache.
                        setText(epVideo, mediaPlayer.getVideoHeight(),
                                FileUtils.getAssetsCacheFile(VideoRecordActivity.this,
                                        "wqmh.ttf"),
                                duration);
                        // onSuccess and onFailure both dismiss the dialog, delete the temp file
                        // and release the player. Only onSuccess opens the preview, using
                        // REQUEST_VIDEO_PLAY.
                        EpEditor.exec(epVideo, new EpEditor.OutputOption(videoPath), new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                dismissDialog();
                                FileUtils.deleteFile(video);
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                VideoPreviewActivity.startPreview(VideoRecordActivity.this, videoPath, REQUEST_VIDEO_PLAY);
                            }

                            @Override
                            public void onFailure() {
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
                        // Any exception from reading the clip or setting up the edit gets the same
                        // cleanup as onFailure.
                        dismissDialog();
                        FileUtils.deleteFile(video);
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
        });
    }

    /**
     * 单次开始时间
     */
    private String takeTime;
    private MediaPlayer mediaPlayer;

    /**
     * Adds one timed caption per second of video, each showing the clock time for that second.
     */
    private void setText(EpVideo epVideo, int videoHeight, String fontPath, int duration) {
        // takeTime is set here and then used only to measure the height of the text.
        takeTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        // The first caption shows the current wall-clock time when setText runs, and each later
        // caption adds 1000 ms to it.
        long start_mm = System.currentTimeMillis();
        String otherStr = "";
        Paint pFont = new Paint();
        Rect rect = new Rect();
        // Only the first character is measured, with the default text size, and its height becomes
        // the unit for the caption's offset from the bottom.
        pFont.getTextBounds(takeTime + otherStr, 0, 1, rect);
        int waterHeight;
        // otherStr is the empty literal, so the else branch runs: a glyph 10 px tall gives
        // waterHeight 40, which places the text at videoHeight - 40.
        if (otherStr.length() > 0) {
            int i = StringUtils.getSubStr(otherStr, "\r\n");
            if (i <= 1) {
                i = 2;
            } else {
                i = StringUtils.getSubStr(otherStr, "\r\n");
            }

            waterHeight = rect.height() * i * 4;
        } else {
            waterHeight = rect.height() * 4;
        }

        // A clip shorter than one second truncates to 0 and gets no caption.
        if (duration > 0) {
            // 每秒添加一条时间水印
            for (int i = 0; i < duration + 1; i++) {
                // The loop runs duration + 1 times: for duration 7, i runs from 0 to 7, and each
                // caption is shown over [i, i + 1) seconds, stamped start_mm + i × 1000.
                String s = setStringDate(start_mm);
                start_mm = start_mm + 1000L;
                // x is 3, y is waterHeight above the bottom edge, and the caption is white and
                // uses the given font.
                EpText epText = new EpText(3, videoHeight - waterHeight,
                        25, EpText.Color.White,
                        fontPath, s + otherStr,
                        new EpText.Time(i, i + 1));
                epVideo.addText(epText);
            }
        }
    }

    /**
     * Formats the time as "yyyy-MM-dd HH:mm:ss", then replaces each colon in the time part with a
     * backslash and a colon, giving for example "... 14\:30\:05". Any failure logs the error and
     * returns null.
     */
    public String setStringDate(long start_mm) {
        String s;
        try {
            String[] split = getString(start_mm).split(" ");
            String[] split1 = split[1].split(":");
            String ss = split1[0] + "\\:" + split1[1] + "\\:" + split1[2];
            s = split[0] + " " + ss;
        } catch (Exception e) {
            s = null;
            Log.e("setStringDate--->", e.getMessage());
        }
        return s;
    }

    /**
     * A new SimpleDateFormat is created on every call and uses the default locale and time zone.
     */
    public static String getString(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(dateTime);
        return sdf.format(date);
    }

    /**
     * 请求权限，拍摄视频需要相机、声音、读写内存权限
     */
    private void askPermission() {
        // A denial shows the rationale dialog when the library asks for one, and otherwise the
        // settings dialog, whose return is handled under PERMISSION_PHOTO_SETTING.
        AndPermission.with(this)
                .requestCode(PERMISSION_PHOTO_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> {
                    AndPermission.rationaleDialog(VideoRecordActivity.this, rationale).show();
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            initConfig();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == PERMISSION_PHOTO_CODE) {
                            AndPermission.defaultSettingDialog(VideoRecordActivity.this, PERMISSION_PHOTO_SETTING).show();
                        }
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_PHOTO_SETTING:
                // After returning from settings, the camera listener is registered only if the
                // listed permissions are now granted; otherwise a toast is shown.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("权限申请失败");
                } else {
                    initConfig();
                }
                break;
            case REQUEST_VIDEO_PLAY:
                // Passes the confirmed path on to this activity's caller. If the preview was
                // cancelled, this screen stays open so another clip can be recorded.
                if (resultCode == RESULT_OK && data != null) {
                    String stringExtra = data.getStringExtra("video");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        Intent intent = new Intent();
                        intent.putExtra("video", stringExtra);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started on every resume and stopped on every pause, so it does not stay
        // open in the background.
        videoRecordCamera.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If recording is in progress, the timer is cancelled and the controls are reset before
        // the camera is stopped, so the UI does not show a stale count on return.
        if (videoRecordCamera.isCapturingVideo()) {
            if (isStartVideo) {
                isStartVideo = false;
                if (timer != null) {
                    timer.cancel();
                }
                videoRecordVideoMsg.setText("");
                videoRecordButton.setProgress(0);
                if (videoRecordButton.getCenterMode() == 1) {
                    videoRecordButton.setCenterMode(0);
                }
            }
        }
        videoRecordCamera.stop();
    }

    private void changeViewImageResource(ImageView view, @DrawableRes int resId) {
        // Resetting rotation to 0 makes each tap spin a full 360 degrees from upright; the new
        // icon is set 120 ms into the 400 ms spin.
        view.setRotation(0);
        view.animate().rotationBy(360).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
        view.postDelayed(() -> view.setImageResource(resId), 120);
    }

    /**
     * The caller receives the watermarked file's path under "video" with RESULT_OK once the user
     * confirms in the preview.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
