/*
 * Wraps the standard GSY player with its own layout, turns off the double-tap action and never
 * shows the Wi-Fi warning dialog.
 */
package com.bratetra.duomi.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bratetra.duomi.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    /**
     * Left empty so a double tap does nothing.
     */
    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //不需要双击暂停

    }


    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    /**
     * With no network, playback starts directly; when a network is available the method returns
     * without showing a dialog or starting playback.
     */
    @Override
    protected void showWifiDialog() {
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
