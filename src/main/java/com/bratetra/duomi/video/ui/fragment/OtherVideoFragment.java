/*
 * Runs a countdown beside a third-party video content page and, when the countdown ends, lets the
 * user claim a reward by watching a reward video. A one-second timer only posts 第三方播放 events on
 * RxBus. The listener registered in initEvents consumes those events to tick mCountdownLeft down
 * and update the progress bar and time text. At zero the receive button appears, and tapping it
 * starts showAd. That path ends in loadWatchRewards and then resetCountdown, which refills the
 * countdown. Lifecycle callbacks post pause and visible events that the same listener turns into
 * timer stop and restart calls.
 */
package com.bratetra.duomi.video.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.kwad.sdk.api.KsContentPage;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.video.ui.vh.OtherVideoVH;
import com.pacific.timer.Rx2Timer;
import com.qubian.mob.QbManager;
import com.qubian.mob.QbVideoManager;
import com.qubian.mob.RewardPosition;
import com.qubian.mob.bean.VideoTypeEnum;
import com.qubian.mob.config.QbRewardVideoConfig;
import com.sytelio.basic.base.BaseFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.manager.BusConsumer;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.concurrent.TimeUnit;

public class OtherVideoFragment extends BaseFragment<OtherVideoVH> {

    /**
     * Assigned only in initDatas; the listener in initEvents calls stop and restart on it when
     * pause and visible events arrive.
     */
    Rx2Timer rx2Timer;

    /**
     * Default length in seconds, replaced in initDatas by the cached config's ks countdown only
     * when that value is non-zero.
     */
    private int mCountdownTotal = 60;
    /**
     * This copies the default before the cached config can change mCountdownTotal, so initDatas
     * calls resetCountdown to bring it back in step.
     */
    private int mCountdownLeft = mCountdownTotal;

    /**
     * Read from the shared-preferences cache in initDatas; when nothing is cached it is null and
     * the default countdown stays.
     */
    private RSConfig mRSConfig;

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_other_fragment;
    }

    @Override
    protected void initDatas() {
        //替换布局广告
        QbVideoManager.replaceFrameLayout4Video(getActivity(), "YOUR_CONTENT_CODE_ID", "", "", new QbVideoManager.IReplaceListener() {
            @Override
            public void getContentPage(KsContentPage ksContentPage) {
                //这里添加你的视频播放器的容器ID
                getActivity().getSupportFragmentManager().beginTransaction().replace(mVH.rl_other_container.getId(), ksContentPage.getFragment()).commitAllowingStateLoss();
            }

            @Override
            public void onVideoPlayStart(VideoTypeEnum videoTypeEnum) {

            }

            @Override
            public void onVideoPlayPaused(VideoTypeEnum videoTypeEnum) {

            }

            @Override
            public void onVideoPlayResume(VideoTypeEnum videoTypeEnum) {

            }

            @Override
            public void onPageLeave(VideoTypeEnum videoTypeEnum) {

            }

            @Override
            public void onVideoPlayCompleted(VideoTypeEnum videoTypeEnum) {


            }

        });

        mRSConfig = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        if (mRSConfig != null) {
            if (mRSConfig.getKsCountDown() != 0) {
                mCountdownTotal = mRSConfig.getKsCountDown();
            }
        }
        resetCountdown();
        // The timer emits at once and then every second, with effectively no end. It changes
        // nothing itself: each tick becomes a bus event, so pausing and resuming go through the
        // same listener.
        rx2Timer = Rx2Timer.builder().initialDelay(0).period(1).take(Integer.MAX_VALUE).unit(TimeUnit.SECONDS).onEmit(aLong -> {
            RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方播放));
        }).build();
        rx2Timer.start();

        mVH.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks a second tap from starting another ad load; resetCountdown
                // enables the button again.
                mVH.tv_receive.setEnabled(false);
                showAd();
            }
        });
    }

    @Override
    protected void initEvents() {
        // The subscription is added to mDisposable, and each event is dispatched by its state.
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<RewardLoadingEvent>() {
            @Override
            public void accept(RewardLoadingEvent rewardLoadingEvent) throws Exception {
                if (rewardLoadingEvent.getState() == BaseEnumManager.RewardLoadingState.第三方暂停) {
                    rx2Timer.stop();
                } else if (rewardLoadingEvent.getState() == BaseEnumManager.RewardLoadingState.第三方切换可见) {
                    rx2Timer.restart();
                } else if (rewardLoadingEvent.getState() == BaseEnumManager.RewardLoadingState.第三方播放) {
                    // The timer keeps firing after zero, so this guard keeps mCountdownLeft from
                    // going negative until resetCountdown refills it.
                    if (mCountdownLeft == 0) {
                        return;
                    }
                    mCountdownLeft--;
                    // Multiplying before dividing keeps integer precision: with mCountdownTotal 60
                    // and 45 seconds left, 45*100/60 is 75, so progress is 25.
                    mVH.custom_progress4.setProgress(100 - (mCountdownLeft * 100 / mCountdownTotal));
                    mVH.tv_envelopes_time.setText(mCountdownLeft + "s");
                    // At zero the time text is cleared and the receive button shown; later ticks
                    // return early at the guard above.
                    if (mCountdownLeft == 0) {
                        mVH.tv_envelopes_time.setText("");
                        mVH.tv_receive.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
    }

    /**
     * 展示广告
     */
    private void showAd() {
        // Shows the claiming text in place of the time and hides the button until the next
        // countdown reaches zero.
        mVH.tv_envelopes_time.setText("领取中");
        mVH.tv_receive.setVisibility(View.GONE);
        //激励视频
        QbManager.loadRewardVideo(new QbRewardVideoConfig.Builder()
                .codeId("YOUR_REWARD_CODE_ID")//广告id
                .channelVersion("1.0.6")//src渠道号
                .userId("userId或者设备唯一标识")
                .callExtraData("服务器回调额外信息")
                .playNow(true)
                .orientation(QbManager.Orientation.VIDEO_VERTICAL).build(), getActivity(), new QbManager.RewardVideoLoadListener() {

            // onFail and onClose both call loadWatchRewards, so the reward request goes out
            // whether the video failed or was closed.
            @Override
            public void onFail(String s) {
                loadWatchRewards();
            }

            //广告显示后调用
            @Override
            public void onExposure(String s) {

            }

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onClose() {
                loadWatchRewards();
            }

            // The video plays as soon as it is cached, using the position the loader hands back.
            @Override
            public void onRewardVideoCached(RewardPosition rewardPosition) {
                //播放激励
                QbManager.playRewardVideo(getActivity(), rewardPosition);
            }
        });
    }

    private void loadWatchRewards() {
        mVH.custom_progress4.setMax(100);
        //请求网络
        IRequest.get(getActivity(), ApiConstants.快手奖励.getUrl())
                .execute(new AbstractResponse<RSBase<String>>() {
                    @Override
                    public void onSuccess(RSBase<String> rsBase) {
                        // The granted amount replaces the countdown panel only on success with
                        // non-empty data. Otherwise the panels stay as they are, but the countdown
                        // still resets after the delay.
                        if (rsBase.isSuccess() && !Utils.isEmpty(rsBase.getData())) {
                            mVH.tv_envelopes_price.setText(rsBase.getData());
                            mVH.rl_envelopes_not.setVisibility(View.GONE);
                            mVH.rl_envelopes_yes.setVisibility(View.VISIBLE);
                        }
                        // The granted amount stays shown for 1.5 s before the countdown panel returns.
                        new Handler().postDelayed(() -> resetCountdown(), 1500);

                    }

                    @Override
                    public void onFailed(Exception e) {
                        // On network failure the countdown resets at once, with no delay.
                        resetCountdown();
                    }
                });
    }

    /**
     * Restores the countdown panel, empties the progress bar, shows the full time and refills
     * mCountdownLeft. It does not touch tv_receive's visibility, which stays gone until the next
     * countdown reaches zero.
     */
    private void resetCountdown() {
        mVH.tv_receive.setEnabled(true);
        mVH.rl_envelopes_not.setVisibility(View.VISIBLE);
        mVH.rl_envelopes_yes.setVisibility(View.GONE);
        mVH.custom_progress4.setMax(100);
        mVH.custom_progress4.setProgress(0);
        mVH.tv_envelopes_time.setText(mCountdownTotal + "s");
        mCountdownLeft = mCountdownTotal;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener answers 第三方切换可见 by restarting the timer; onPause sends 第三方暂停 so the timer
        // stops while the fragment is not in front.
        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方切换可见));
    }

    @Override
    public void onPause() {
        super.onPause();
        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方暂停));
    }
}
