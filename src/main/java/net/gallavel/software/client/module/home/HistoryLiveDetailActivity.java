/*
 * Plays one recorded video and shows the project details passed in with it. A caller starts the
 * screen through onHistoryStart, which puts the video address and an optional detail bean into the
 * intent. initBefore reads them back before initWidget sets up the player and the text views.
 * Playback runs through GSYVideoManager's shared player, so the lifecycle overrides pause, resume
 * and release it. The back key first leaves full-screen mode, and only closes the screen on a
 * later press.
 */
package net.gallavel.software.client.module.home;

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

import de.hdodenhof.circleimageview.CircleImageView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * description: 历史的查看
 */
public class HistoryLiveDetailActivity extends Activity {
    @BindView(R.id.liveDetailTitle)
    TextView liveDetailTitle;
    @BindView(R.id.liveDetailBar)
    Toolbar liveDetailBar;
    @BindView(R.id.liveDetailPlayer)
    StandardGSYVideoPlayer liveDetailPlayer;
    @BindView(R.id.liveDetailAvatar)
    CircleImageView liveDetailAvatar;
    @BindView(R.id.liveDetailUserName)
    TextView liveDetailUserName;
    @BindView(R.id.liveDetailProjectName)
    TextView liveDetailProjectName;
    @BindView(R.id.liveDetailSectionName)
    TextView liveDetailSectionName;
    @BindView(R.id.liveDetailAssessName)
    TextView liveDetailAssessName;
    @BindView(R.id.liveDetailProductName)
    TextView liveDetailProductName;
    @BindView(R.id.liveDetailSpecialName)
    TextView liveDetailSpecialName;
    /**
     * Video address from the intent. When it is empty or absent, the player and every label stay
     * unset.
     */
    private String videoUrl;
    /**
     * Optional. When it is null, the player gets a fixed caption and the detail labels keep their
     * layout text.
     */
    private LiveDetailBean detailBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_live_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // These keys must match the ones written in onHistoryStart.
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("videoUrl");
            detailBean = getIntent().getParcelableExtra("info");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if (!TextUtils.isEmpty(videoUrl)) {
            if (detailBean != null) {
                liveDetailTitle.setText(detailBean.getProjName());
            }
            liveDetailBar.setNavigationOnClickListener(v -> finish());
            // Addresses that start with "http" are already full URLs and only have their special
            // characters escaped. Any other value goes to GlideUtils.getOnlineVideoUrl to become a
            // playable address. Without a bean the video title is a fixed caption; with one it is
            // the project name, a dash, then the section name.
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            gsyVideoOption
                    .setUrl(videoUrl.startsWith("http") ? encodeUrl(videoUrl) : GlideUtils.getOnlineVideoUrl(videoUrl))
                    .setVideoTitle(detailBean == null ? "演示视频" : detailBean.getProjName() + "-" + detailBean.getSectionName())
                    .build(liveDetailPlayer);
            liveDetailPlayer.startPlayLogic();
            liveDetailPlayer.getBackButton().setVisibility(View.VISIBLE);
            // The full-screen button is rewired so it opens the player's window full screen,
            // passing true for both bar flags.
            liveDetailPlayer.getFullscreenButton().setOnClickListener(v -> liveDetailPlayer.startWindowFullscreen(getTheContext(), true, true));
            if (detailBean != null) {
                liveDetailProjectName.setText("项目名称:" + detailBean.getProjName());
                liveDetailSectionName.setText("标段名称:" + detailBean.getSectionName());
                liveDetailAssessName.setText("评估类型:" + detailBean.getAssessTypeName());
                liveDetailProductName.setText("产品类型:" + detailBean.getBuildingTypeName());
                // The special-type row shows only when the bean has a non-empty value. Otherwise
                // it collapses, so no bare label appears.
                if (!TextUtils.isEmpty(detailBean.getSpecialTypeName())) {
                    liveDetailSpecialName.setVisibility(View.VISIBLE);
                    liveDetailSpecialName.setText("特殊类型:" + detailBean.getSpecialTypeName());
                } else {
                    liveDetailSpecialName.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 特殊字符处理
     */
    public static String encodeUrl(String url) {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it closed a full-screen player. That back press is
        // then used up and the activity stays open.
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
        // Releases the shared player, so playback stops once this screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 历史任务
     */
    public static void onHistoryStart(Context context, String videoUrl, LiveDetailBean liveDetailBean) {
        // The bean may be null; the screen then plays the video without any detail text.
        final Intent intent = new Intent(context, HistoryLiveDetailActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("info", liveDetailBean);
        context.startActivity(intent);
    }
}
