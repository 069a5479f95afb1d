// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), which no registry here serves.
// Only the members the app calls are present.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    // The player now in full screen, if any
    public NormalGSYVideoPlayer fullWindowPlayer;
    protected boolean needMute = false;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Leaves full screen when a player is in it.
     *
     * @return true when it did, so the back press is used up
     */
    public static boolean backFromWindowFull(Context context) {
        NormalGSYVideoPlayer player = instance().fullWindowPlayer;
        if (player == null) {
            return false;
        }
        player.clearFullscreenLayout();
        return true;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
