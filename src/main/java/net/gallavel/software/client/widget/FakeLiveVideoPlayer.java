package net.gallavel.software.client.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays recorded clips as a live picture: like a live stream it cannot be paused, so a tap on the
 * start button while playing does nothing; otherwise it starts or resumes as usual.
 */
public class FakeLiveVideoPlayer extends StandardGSYVideoPlayer {

    public FakeLiveVideoPlayer(Context context) {
        super(context);
    }

    public FakeLiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickStartIcon() {
        if (getCurrentState() == CURRENT_STATE_PLAYING) return;
        super.clickStartIcon();
    }
}
