/*
 * Plays one video in one of three modes picked by an int extra: remote preview, local preview with
 * a cancel/confirm bar, or plain local playback. The static starters put the path under
 * "videoPath" and the mode under PLAY_TYPE. initBefore reads both, and initWidget builds the
 * player from them. In mode 2 the confirm button sends the same path back to the caller under
 * "video" with RESULT_OK. The lifecycle overrides forward pause, resume and destroy to
 * GSYVideoManager, so playback follows the screen's state.
 */
package net.gallavel.software.client.module.review;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * @description :视频预览
 */

public class VideoPreviewActivity extends Activity {
    @BindView(R.id.videoPreviewPlayer)
    StandardGSYVideoPlayer videoPreviewPlayer;
    @BindView(R.id.videoPreviewBottom)
    RelativeLayout videoPreviewBottom;
    @BindView(R.id.videoPreviewCancel)
    TextView videoPreviewCancel;
    @BindView(R.id.videoPreviewOk)
    TextView videoPreviewOk;
    /**
     * 视频路径
     */
    private String videoPath;
    /**
     * 播放类型
     */
    private static final String PLAY_TYPE = "playType";
    /**
     * Mode stays 0 when the extra is absent, as with startLocalFilePlay. startPreview(Context,
     * String) sets it to 1, and startPreview(Activity, String, int) sets it to 2.
     */
    private int playType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // With no Intent, videoPath stays null and playType stays 0, so the default branch runs.
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("videoPath");
            playType = getIntent().getIntExtra(PLAY_TYPE, 0);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        switch (playType) {
            case 1:
                videoPreviewBottom.setVisibility(View.GONE);
                new GSYVideoOptionBuilder()
                        .setUrl(GlideUtils.getUrl(videoPath))
                        .build(videoPreviewPlayer);
                videoPreviewPlayer.getBackButton().setVisibility(View.GONE);
                break;
            case 2:
                // Only mode 2 shows the cancel/OK bar, because only its starter uses
                // startActivityForResult and so receives the result.
                videoPreviewBottom.setVisibility(View.VISIBLE);
                new GSYVideoOptionBuilder()
                        .setUrl("file://" + videoPath)
                        .build(videoPreviewPlayer);
                videoPreviewPlayer.getBackButton().setVisibility(View.GONE);
                break;
            default:
                videoPreviewBottom.setVisibility(View.GONE);
                new GSYVideoOptionBuilder()
                        .setUrl("file://" + videoPath)
                        .build(videoPreviewPlayer);
                videoPreviewPlayer.getBackButton().setOnClickListener(v -> finish());
                break;
        }

        // Every branch has attached a URL by this point, so playback starts with whichever source
        // was chosen.
        videoPreviewPlayer.startPlayLogic();
        //隐藏不需要的设置
        videoPreviewPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    @OnClick({R.id.videoPreviewCancel, R.id.videoPreviewOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videoPreviewCancel:
                finish();
                break;
            case R.id.videoPreviewOk:
                // An empty or null path shows a toast and finishes without setResult, so the
                // caller sees the default cancelled result instead of a path.
                if (!TextUtils.isEmpty(videoPath)) {
                    Intent intent = new Intent();
                    intent.putExtra("video", videoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("获取视频文件失败，请重新拍摄");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A true return means the press was used to leave a full-screen window, so the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared manager, not only this screen's player.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 播放本地存在的文件，不带预览和保存icon
     *
     * @param context   上下文
     * @param videoPath 播放地址
     */
    public static void startLocalFilePlay(Activity context, String videoPath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    /**
     * 播放远程文件，不带预览和保存icon
     *
     * @param context   上下文
     * @param videoPath 播放地址
     */
    public static void startPreview(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra(PLAY_TYPE, 1);
        context.startActivity(intent);
    }

    /**
     * 播放本地文件，带保存和预览icon
     *
     * @param context     上下文
     * @param videoPath   播放本地文件
     * @param requestCode 回调参数
     */
    public static void startPreview(Activity context, String videoPath, int requestCode) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra(PLAY_TYPE, 2);
        context.startActivityForResult(intent, requestCode);
    }
}
