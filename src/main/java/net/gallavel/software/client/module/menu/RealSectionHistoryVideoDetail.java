/*
 * Plays one recorded section video in an embedded player, with the section name as its title.
 * Callers start it through onHistoryStart, which puts the URL and name into the intent. initBefore
 * reads them back, and initWidget configures the player and starts playback. The pause, resume,
 * destroy and back overrides pass each event on to the player manager, so playback follows the
 * activity's lifecycle and the back key first leaves full-screen.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.GlideUtils;

public class RealSectionHistoryVideoDetail extends Activity {
    @BindView(R.id.liveDetailPlayer)
    StandardGSYVideoPlayer liveDetailPlayer;
    @BindView(R.id.liveDetailTitle)
    TextView liveDetailTitle;
    @BindView(R.id.liveDetailBar)
    Toolbar liveDetailBar;

    /**
     * Read from the intent in initBefore. When it is null or empty, initWidget sets up nothing,
     * not even the title or the toolbar's back navigation.
     */
    private String videoUrl;
    private String realSectionName;

    public static void onHistoryStart(Context context, String videoUrl, String realSectionName) {
        Intent intent = new Intent(context, RealSectionHistoryVideoDetail.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("realSectionName", realSectionName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_real_section_history_video_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("videoUrl");
            realSectionName = getIntent().getStringExtra("realSectionName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (!TextUtils.isEmpty(videoUrl)) {
            liveDetailTitle.setText(realSectionName);
            liveDetailBar.setNavigationOnClickListener(v -> finish());
            //设置播放url
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            // An address starting with "http" is played after encodeUrl. Any other value is passed
            // to GlideUtils.getOnlineVideoUrl to build the playable address.
            gsyVideoOption.setUrl(videoUrl.startsWith("http") ? encodeUrl(videoUrl) : GlideUtils.getOnlineVideoUrl(videoUrl))
                    .setVideoTitle(realSectionName)
                    .build(liveDetailPlayer);
            liveDetailPlayer.startPlayLogic();
            liveDetailPlayer.getBackButton().setVisibility(View.VISIBLE);
            // The full-screen button opens the player in window full-screen mode, which
            // onBackPressed then handles.
            liveDetailPlayer.getFullscreenButton().setOnClickListener(v -> liveDetailPlayer.startWindowFullscreen(getTheContext(), true, true));
        }
    }

    public static String encodeUrl(String value) {
        // Characters in the allow set are left as they are, so ':', '/', '?', '&', '=' and
        // existing '%' escapes survive while, for example, a space becomes %20.
        return Uri.encode(value, "-![.:/,%?&=]");
    }


    @Override
    public void onBackPressed() {
        // When the player consumes back by leaving full-screen, the activity stays open; only
        // otherwise does it close.
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressed();
        }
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
        // Releasing all videos here stops playback and frees the player once the activity is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
