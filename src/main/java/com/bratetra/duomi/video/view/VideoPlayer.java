/*
 * Customizes the GSY standard player with its own layout and a Referer header read from the cached
 * config. The mask button and double taps both run the start toggle. Play state leaves the view
 * only as RewardLoadingEvent messages on RxBus. These are sent when the start image is refreshed
 * (play or pause) and on each progress change (in progress, or ended with the current URL).
 * Touch-down handling and the Wi-Fi prompt are replaced by simpler versions.
 */
package com.bratetra.duomi.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

public class VideoPlayer extends StandardGSYVideoPlayer {


    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_view_video_player;
    }


    @Override
    protected void init(Context context) {
        super.init(context);

        //header
        Map<String, String> header = new HashMap<>();
        // Falls back to a fixed Referer when no config has been cached yet, so the header is
        // always present.
        RSConfig rsConfig = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        header.put("Referer", rsConfig == null ? "bilibili.baidu" : rsConfig.getReferer());
        setMapHeadData(header);

        // Tapping the mask runs the same start/pause toggle as the start icon.
        findViewById(R.id.btn_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        super.touchDoubleUp(e);
        // Runs the start toggle after the parent's double-tap handling.
        clickStartIcon();
    }


    /**
     * 记录按下位置并重置手势状态
     */
    @Override
    protected void touchSurfaceDown(float x, float y) {
        // The parent handler is not called, so only these fields are reset for the new gesture,
        // with mFirstTouch set again.
        mDownX = x;
        mDownY = y;
        mMoveY = 0;
        mChangeVolume = false;
        mChangePosition = false;
        mShowVKey = false;
        mBrightness = false;
        mFirstTouch = true;
    }

    public void clickStart() {
        super.startButtonLogic();
    }

    @Override
    protected void updateStartImage() {
        // 2: 播放中, 7: 错误
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                // Clears the image while playing, so no icon covers the video, and announces
                // playback.
                imageView.setImageResource(0);

                RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放));
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                // The error state changes only the icon and sends no event.
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.暂停));
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }

    public void resetProgress() {
        super.resetProgressAndTime();
        Log.e("===", "resetProgress===");
    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();

    }

    public boolean isPause() {
        // 5: 暂停
        return mCurrentState == CURRENT_STATE_PAUSE;
    }


    /**
     * 无网络时直接开始播放，不弹wifi确认框
     */
    @Override
    protected void showWifiDialog() {
        // With a network available, nothing happens here: no dialog is shown and this method does
        // not start playback.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
        }
    }


    /**
     * 根据进度判断是否播放结束并发送事件
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        int vDuration = getDuration();
        // Sends no event while the user is dragging the seek bar; the parent call above has
        // already run by this point.
        if (mHadSeekTouch) {
            return;
        }
        // Progress is a percentage, so for example a duration of 60000 at progress 99 gives 59400.
        int newPosition = vDuration * progress / 100;
        Log.e("------", vDuration + "-----" + newPosition + mHadSeekTouch);
        // Positions that format to the same time as the duration count as the end; for example,
        // progress 100 makes newPosition equal to vDuration.
        if (CommonUtil.stringForTime(vDuration).equals(CommonUtil.stringForTime(newPosition))) {
            RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放结束, mUrl));
        } else {
            // Continuing the example, 60000 - 59400 = 600 is under 1500, so ended is sent;
            // progress 97 leaves 1800 and sends in progress.
            if (vDuration - newPosition < 1500) {
                Log.e("------", "时间差1500");
                RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放结束, mUrl));
            } else {
                RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放中));
            }
        }


    }
}
