// Stand-in for GSYVideoPlayer (not served by the Maven registry; a video player): keeps the url and title, decodes nothing.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Holds the one player that is playing, the one in window full screen, and the player options. */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private GSYBaseVideoPlayer currentPlayer;
    private GSYBaseVideoPlayer fullscreenPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list == null ? new ArrayList<>() : list;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public GSYBaseVideoPlayer getFullscreenPlayer() {
        return fullscreenPlayer;
    }

    /** The player starting playback; another one playing is released first. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer old = currentPlayer;
        currentPlayer = player;
        if (old != null && old != player) {
            old.release();
        }
    }

    public void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        fullscreenPlayer = player;
    }

    /** Called by a player on release. */
    public void removePlayer(GSYBaseVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
        if (fullscreenPlayer == player) {
            fullscreenPlayer = null;
        }
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer player = manager.currentPlayer;
        manager.currentPlayer = null;
        manager.fullscreenPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /** Leaves window full screen if a player of this context's activity is in it; true if so. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = instance().fullscreenPlayer;
        if (player == null || activityOf(player.getContext()) != activityOf(context)) {
            return false;
        }
        instance().fullscreenPlayer = null;
        player.quitWindowFullscreen();
        return true;
    }

    private static Object activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }
}
