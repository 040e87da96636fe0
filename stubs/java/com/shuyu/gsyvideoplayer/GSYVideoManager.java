/*
 * Stand-in for the video player library (com.shuyu.gsyvideoplayer), which no registry serves and
 * which renders video natively. It decodes nothing: it keeps which list row owns the one playing
 * player (its tag and position) and moves that player between playing, paused and stopped.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private int playPosition = -22;
    private String playTag = "";
    private StandardGSYVideoPlayer player;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    /** Called by a player that starts playing; the one playing before it stops. */
    public void setPlaying(StandardGSYVideoPlayer newPlayer, String tag, int position) {
        if (player != null && player != newPlayer) {
            player.onVideoReset();
        }
        player = newPlayer;
        playTag = tag;
        playPosition = position;
    }

    public static void onPause() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoReset();
        }
        INSTANCE.player = null;
        INSTANCE.playTag = "";
        INSTANCE.playPosition = -22;
    }

    public static boolean isFullState(Activity activity) {
        return false;
    }
}
