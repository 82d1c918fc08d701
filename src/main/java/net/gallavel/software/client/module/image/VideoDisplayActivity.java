/*
 * Plays one video with GSYVideoPlayer, choosing a local file or a remote address from the intent
 * extras that the two static starters fill in. initWidget picks the source by videoType, starts
 * playback at once and exposes the back and fullscreen buttons. Playback is tied to the activity
 * lifecycle through GSYVideoManager's static calls: pause and resume with the activity, and
 * release everything on destroy. Back first leaves window fullscreen if it is active and only then
 * closes the screen.
 */
package net.gallavel.software.client.module.image;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

public class VideoDisplayActivity extends Activity {
    @BindView(R.id.videoDisplayBack)
    ImageView videoDisplayBack;
    @BindView(R.id.videoView)
    StandardGSYVideoPlayer videoView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_display;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        if (getIntent() != null) {
            final String videoPath = getIntent().getStringExtra("videoPath");
            final String videoUrl = getIntent().getStringExtra("videoUrl");
            String videoTitle = getIntent().getStringExtra("videoTitle");
            // A missing extra gives 0, and every value other than 1 takes the default branch. That
            // branch prefers an existing local file and falls back to videoUrl. Type 1 plays only
            // when both path and url are non-empty, preferring an existing local file over videoUrl.
            int videoType = getIntent().getIntExtra("videoType", 0);
            switch (videoType) {
                default:
                    if (!TextUtils.isEmpty(videoPath)) {
                        File video = new File(videoPath);
                        if (FileUtils.isFileExist(video)) {

                            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                            gsyVideoOption.setUrl("file://" + videoPath)
                                    .build(videoView);
                        } else {
                            if (!TextUtils.isEmpty(videoUrl)) {

                                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                                // A remote address always passes through GlideUtils.getUrl before
                                // reaching the player, in both branches.
                                gsyVideoOption.setUrl(GlideUtils.getUrl(videoUrl))
                                        .build(videoView);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(videoUrl)) {

                            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                            gsyVideoOption.setUrl(GlideUtils.getUrl(videoUrl))
                                    .build(videoView);
                        }
                    }
                    break;

                case 1:
                    if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoUrl)) {

                        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                        gsyVideoOption.setUrl(FileUtils.isFileExist(new File(videoPath))
                                ? "file://" + videoPath : GlideUtils.getUrl(videoUrl))
                                .build(videoView);
                    }
                    break;
            }
            // Playback starts unconditionally, including when no branch set a source because path
            // and url were both empty.
            videoView.startPlayLogic();
            videoView.getBackButton().setVisibility(View.VISIBLE);
            videoView.getFullscreenButton().setOnClickListener(v -> {
                // Opens the player in window fullscreen using this activity's context. The back
                // press handler below undoes this first.
                videoView.startWindowFullscreen(getTheContext(), true, true);
            });
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GSYVideoManager is static, so the activity must forward lifecycle events explicitly or
        // playback would continue in the background.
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
        // Releases the players after the activity is torn down, so no video keeps running once the
        // screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Sets neither videoType nor videoTitle. videoType therefore reads 0, and the default branch
     * plays the local file if it exists, otherwise the url.
     */
    public static void start(Context context, String videoPath, String videoUrl) {
        Intent intent = new Intent(context, VideoDisplayActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    /**
     * Sets videoType to 1, so playback uses the local path if it exists, otherwise the url, and
     * happens only when both path and url are non-empty.
     */
    public static void onlineStart(Context context, String videoPath, String videoUrl, String videoTitle) {
        Intent intent = new Intent(context, VideoDisplayActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("videoType", 1);
        context.startActivity(intent);
    }

    @OnClick(R.id.videoDisplayBack)
    public void onViewClicked() {
        // Closes directly, even when the player is in window fullscreen, unlike the system back
        // press.
        finish();
    }
}
