// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the one shared playback slot. The
// player that starts last owns it (any other player is released); pause, resume and release act on that player.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer mCurrent;
    private boolean mNeedMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The list position of the player that owns playback, -1 when none does. */
    public int getPlayPosition() {
        return mCurrent == null ? -1 : mCurrent.getPlayPosition();
    }

    /** The tag of the player that owns playback, "" when none does. */
    public String getPlayTag() {
        return mCurrent == null ? "" : mCurrent.getPlayTag();
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        if (mCurrent != null) {
            mCurrent.applyMute();
        }
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    /** Called by a player that starts: it takes the slot from any other, which is released. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) {
            mCurrent.release();
        }
        mCurrent = player;
    }

    /** Called by a player that is released. */
    public void clearCurrent(StandardGSYVideoPlayer player) {
        if (mCurrent == player) {
            mCurrent = null;
        }
    }

    public static void onPause() {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.release();
        }
    }
}
