/*
 * Shows short videos as vertical pages in a ViewPager2 and plays the selected page through the
 * shared GSYVideoManager. For the main feed it also runs a coin countdown that is driven by
 * RewardLoadingEvent ticks from RxBus. Items come either from the arguments bundle (liked and
 * author sources) or from paged requests in loadVideo, which fills the list and then schedules
 * playPosition. playPosition, the bus consumer and resetCountdown share the countdown fields;
 * whether ticks count depends on whether mCurrentPlayVideoUrl equals mPlaybackCompleteUrl. At
 * zero, tapping receive shows a reward-video ad, loadWatchRewards requests the reward and
 * resetCountdown starts the next cycle.
 */
package com.bratetra.duomi.video.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.VideoFragmentDelegateImpl;
import com.bratetra.duomi.base.event.LoginEvent;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.event.UserFollowEvent;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.adapter.VideoAdapter;
import com.bratetra.duomi.video.bean.param.AuthorListDTO;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.ui.activity.PublishVideoActivity;
import com.bratetra.duomi.video.ui.vh.VideoVH;
import com.bratetra.duomi.video.view.VideoPlayer;
import com.qubian.mob.QbManager;
import com.qubian.mob.RewardPosition;
import com.qubian.mob.config.QbRewardVideoConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.manager.BusConsumer;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 视频-fragment
 */
public class VideoFragment extends BaseListFragment<VideoVH, RSVideoList> {
    /**
     * onPageSelected compares this value with the shared manager's play tag. Swiping starts a new
     * video only when the manager's current tag equals it.
     */
    public static final String TAG = "VideoFragment";

    /**
     * A typed handle on the delegate returned by initDelegate, so page changes and successful
     * loads can pass the current index to it through setCurrentPlayVideoIndex.
     */
    private VideoFragmentDelegateImpl mVideoFragmentDelegateImpl;
    /**
     * Read from the cache in initDatas and replaced by a successful loadConfig. loadVideo requests
     * the config again only while this is still null.
     */
    private RSConfig mRSConfig;

    //当前播放视频地址
    private String mCurrentPlayVideoUrl = "";

    /**
     * -1 means no page is tracked. onPageSelected and playPosition set it, and a successful load
     * resets it to -1 when isPullAndPush holds. onResume uses it to find the holder to restart,
     * and the follow handler uses it to find the on-screen row.
     */
    private int mCurrentPlayVideoIndex = -1;

    //倒计时完成视频数据
    private String mPlaybackCompleteUrl = "-";

    //赠送金币多久，进度条完成
    private int mCountdownTotal = 60;

    /**
     * This is taken from mCountdownTotal once, when the field is set. Before the config is read it
     * is 60. It only picks up a configured mCountdownTotal when playPosition starts from an empty
     * URL or resetCountdown refills it.
     */
    private int mCountdownLeft = mCountdownTotal;

    //是否已首次播放
    private boolean isFirstPlay;

    /**
     * 是否打开了新的视频播放管理器
     */
    public static boolean isOpenNewVideoManager;

    /**
     * 视频界面禁止操作
     */
    public static boolean isVideoProhibitAction;

    /**
     * The five keys name the arguments written by the two newInstance factories and read back in
     * initIntentExtras.
     */
    private static final String RESULT_SOURCE = "source";
    private static final String RESULT_VIDEO_LIST = "video_list";
    private static final String RESULT_VIDEO_LIST_PAGE = "video_list_page";
    private static final String RESULT_VIDEO_LIST_INDEX = "video_list_index";
    private static final String RESULT_VIDEO_LIST_USER_ID = "video_list_user_id";
    //来源
    private int query_source;
    //视频列表
    private int query_video_list_index;
    /**
     * initDatas copies this into mPage, so later loadVideo requests for this list use that page
     * number instead of starting over.
     */
    private int query_video_list_page;
    /**
     * Sent as userId in every loadVideo request. It is only read from the arguments for liked and
     * author sources, so for other sources it stays null.
     */
    private String query_video_list_user_id;

    /**
     * @param query_source 视频来源
     */
    public static VideoFragment newInstance(int query_source) {
        // Only the source is stored. The list, page and index keys are absent, and
        // initIntentExtras reads them only for the liked and author sources.
        final VideoFragment fragment = new VideoFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(RESULT_SOURCE, query_source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @param query_source                视频来源
     * @param query_video_list            视频来源集合
     * @param query_video_list_page       视频页码
     * @param query_video_list_index      视频索引
     * @param query_video_list_user_id    视频作者id--来源为作者时获取视频列表需要
     */
    public static VideoFragment newInstance(int query_source, List<RSVideoList> query_video_list, int query_video_list_page, int query_video_list_index, String query_video_list_user_id) {
        final VideoFragment fragment = new VideoFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(RESULT_SOURCE, query_source);
        // The cast succeeds only if the list's runtime class implements Serializable, as ArrayList
        // does; otherwise it throws ClassCastException.
        bundle.putSerializable(RESULT_VIDEO_LIST, (Serializable) query_video_list);
        bundle.putInt(RESULT_VIDEO_LIST_PAGE, query_video_list_page);
        bundle.putInt(RESULT_VIDEO_LIST_INDEX, query_video_list_index);
        bundle.putString(RESULT_VIDEO_LIST_USER_ID, query_video_list_user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseFragmentDelegate initDelegate() {
        mVideoFragmentDelegateImpl = new VideoFragmentDelegateImpl();
        return mVideoFragmentDelegateImpl;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_fragment_video;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        //来源
        query_source = bundle.getInt(RESULT_SOURCE);
        // For liked and author sources the fragment starts from the caller's list, page and index.
        // Other sources keep whatever mData already holds and fetch their items in initDatas.
        if (query_source == BaseEnumManager.VideoSource.我喜欢的.source || query_source == BaseEnumManager.VideoSource.作者的.source) {
            //视频列表
            mData = (List<RSVideoList>) bundle.getSerializable(RESULT_VIDEO_LIST);
            //视频索引、页码
            query_video_list_index = bundle.getInt(RESULT_VIDEO_LIST_INDEX);
            query_video_list_page = bundle.getInt(RESULT_VIDEO_LIST_PAGE);
            query_video_list_user_id = bundle.getString(RESULT_VIDEO_LIST_USER_ID);
        }
    }

    @Override
    protected void initDatas() {

        // A cached config replaces the default of 60 only when its countdown is non-zero. Zero
        // would leave the tick handler's progress formula dividing by zero.
        mRSConfig = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        if (mRSConfig != null && mRSConfig.getCountDown() != 0) {
            mCountdownTotal = mRSConfig.getCountDown();
        }
        //赋值
        if (query_source != BaseEnumManager.VideoSource.视频.source) {
            // Outside the main feed the publish button and the reward panel are hidden. The
            // RewardLoadingEvent consumer below is also not registered there, so the countdown
            // never runs.
            mVH.iv_add_video.setVisibility(View.GONE);
            mVH.rl_reward.setVisibility(View.GONE);
        }

        swipe_to_load_layout = mVH.swipe_to_load_layout;
        //获取用户信息刷新UI
        loadSPUser();
        //获取配置
        loadConfig();
        //赋值
        mVH.custom_progress4.setMax(100);
        mVH.custom_progress4.setProgress(0);
        // Shows mCountdownTotal after any configured override.
        mVH.tv_envelopes_time.setText(mCountdownTotal + "s");

        if (query_source == BaseEnumManager.VideoSource.视频.source) {
            // The main feed loads from the network at once. onReload picks load type 1 when mData
            // is empty and 3 otherwise.
            onReload();
            //监听红包
            mDisposable.add(RxBus.getInstance().register(new BusConsumer<RewardLoadingEvent>() {
                @Override
                public void accept(RewardLoadingEvent event) throws Exception {
                    //视频界面禁止操作
                    if (isVideoProhibitAction) {
                        // While this static flag is set, every reward event is dropped and the
                        // countdown freezes. onResume and onSupportVisible clear it.
                        return;
                    }
                    Log.e("-----", event.getState().name());

                    // 启动 restarts the cycle with no delay. 暂停 and 重制 are received but change
                    // nothing.
                    if (event.getState() == BaseEnumManager.RewardLoadingState.启动) {//重新开始
                        resetCountdown(0);
                    } else if (event.getState() == BaseEnumManager.RewardLoadingState.暂停 || event.getState() == BaseEnumManager.RewardLoadingState.重制) {//停止
                    } else if (event.getState() == BaseEnumManager.RewardLoadingState.播放) {//播放
                        Log.e("-----", "播放状态--" + mCurrentPlayVideoUrl + "---" + mPlaybackCompleteUrl);
                        // The 播放 branch only logs. It returns early when the current video has
                        // already finished and otherwise falls through with no further action.
                        if (mCurrentPlayVideoUrl.equals(mPlaybackCompleteUrl)) {
                            return;
                        }
                    } else if (event.getState() == BaseEnumManager.RewardLoadingState.播放结束) {//播放结束
                        // Storing the finished URL makes it equal to mCurrentPlayVideoUrl when
                        // that video is current. This blocks further ticks and stops
                        // resetCountdown from refilling the counter until playPosition clears the
                        // field.
                        mPlaybackCompleteUrl = event.getVideoUrl();
                    } else if (event.getState() == BaseEnumManager.RewardLoadingState.播放中) {//播放中
                        // Each 播放中 event counts as one tick. Ticks stop at zero, so the counter
                        // never goes negative and stays at 0 until resetCountdown refills it.
                        if (mCountdownLeft == 0) {
                            return;
                        }

                        if (mCurrentPlayVideoUrl.equals(mPlaybackCompleteUrl)) {
                            return;
                        }

                        mCountdownLeft--;
                        // Multiplying before dividing keeps integer precision. With mCountdownTotal
                        // 60, 45 seconds left gives 100 - 4500/60 = 25, and 59 left gives
                        // 100 - 98 = 2. mCountdownTotal must not be 0 here.
                        mVH.custom_progress4.setProgress(100 - mCountdownLeft * (100) / mCountdownTotal);
                        mVH.tv_envelopes_time.setText(mCountdownLeft + "s");

                        // From 1 left with a total of 60, the decrement gives 0 and the progress
                        // becomes 100 - 0 = 100. The seconds label is then blanked and the receive
                        // button appears.
                        if (mCountdownLeft == 0) {//倒计时结束
                            mVH.tv_envelopes_time.setText("");
                            mVH.tv_receive.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }));
        } else {
            // Only a non-empty list from the caller is shown here. An empty or null list leaves
            // the page without content, because this branch starts no network load.
            if (!Utils.isEmpty(mData)) {
                mPage = query_video_list_page;
                mStateLayoutManager.showContent();
                // Jumps to the caller's index without animation, then tells the adapter about the
                // list that was already filled in.
                mVH.swipe_target.setCurrentItem(query_video_list_index, false);
                mAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The half-second delay gives the pager time to bind the holder at the
                        // target index. If that holder is still unbound, playPosition returns
                        // without playing. For these sources playPosition also returns before it
                        // reads the two URL fields.
                        mCurrentPlayVideoUrl = "";
                        mPlaybackCompleteUrl = "-";
                        playPosition(query_video_list_index);
                    }
                }, 500);
            }
        }


        //登陆状态改变重新获取用户信息
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<LoginEvent>() {
            @Override
            public void accept(LoginEvent event) throws Exception {
                // Reloads the cached user into the adapter whenever the login state changes.
                loadSPUser();
            }
        }));
        //用户关注 状态改变
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<UserFollowEvent>() {
            @Override
            public void accept(UserFollowEvent event) throws Exception {
                // Every item by the followed author gets the new fans type. The current page's
                // follow icon is edited directly (hidden when the type is 1), so that row is not
                // rebound. Other matching rows are rebound through notifyItemChanged.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUserId().equals(event.getUserId())) {
                        mData.get(i).setFansType(event.getType());
                        if (i == mCurrentPlayVideoIndex) {
                            // The cast relies on the pager's first child being its internal
                            // RecyclerView. The same lookup is used in playPosition and onResume.
                            RecyclerView recyclerView = (RecyclerView) mVH.swipe_target.getChildAt(0);
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (viewHolder != null) {
                                ImageView iv_add_follow = ((BaseViewHolder) viewHolder).getView(R.id.iv_add_follow);
                                iv_add_follow.setVisibility(event.getType() == 1 ? View.INVISIBLE : View.VISIBLE);
                            }
                        } else {
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }));

    }

    @Override
    protected void initEvents() {

        //打开发布视频
        mVH.iv_add_video.setOnClickListener(v -> {
            IStartActivity(PublishVideoActivity.class);
        });

        //上下滑动监听
        mVH.swipe_target.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The index is recorded on every page change, even when no playback follows.
                mCurrentPlayVideoIndex = position;
                mVideoFragmentDelegateImpl.setCurrentPlayVideoIndex(mCurrentPlayVideoIndex);

                int currentPlayPosition = GSYVideoManager.instance().getPlayPosition();
                // Playback moves to the new page only when the shared manager reports a position
                // of 0 or more, its tag is this TAG, and that position differs from the selected
                // page. Before the first play, swiping therefore starts nothing.
                if (currentPlayPosition >= 0 && GSYVideoManager.instance().getPlayTag().equals(TAG)) {
                    if (position != currentPlayPosition) {                                                      // 如果滑动的position 和当前播放的视频正在播放的position 不一致，则播放滑动到的视频
                        playPosition(position);
                    }
                }

                Log.e("@@===@@", position + "");

            }
        });
        //下拉刷新
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down runs the same reload path as the initial load, which becomes type 3
                // once items exist.
                onReload();
            }
        });


        //加载更多
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Marks the request as a push action before loadVideo(2), in the same way onReload
                // calls setPullAction before it loads.
                setPushAction();
                loadVideo(2);
            }
        });
        //显示广告
        mVH.tv_receive.setOnClickListener(v -> {
            // Disabling the button stops repeated taps from requesting a second ad. resetCountdown
            // enables it again.
            mVH.tv_receive.setEnabled(false);
            showAd();
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        mVH.swipe_target.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The adapter is built over mData, so the positions used by playPosition and the follow
        // handler index the same list.
        mAdapter = new VideoAdapter(this, R.layout.video_fragment_video_item, mData);
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * 播放指定位置的
     */
    private void playPosition(int position) {


        Log.e("--------", position + "");
        RecyclerView recyclerView = (RecyclerView) this.mVH.swipe_target.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        // An unbound holder at this position means nothing plays and no countdown state changes.
        if (viewHolder == null) {
            return;
        }
        VideoPlayer videoPlayer = ((BaseViewHolder) viewHolder).getView(R.id.video_item_player);
        videoPlayer.resetProgress();
        videoPlayer.startPlayLogic();

        // Liked and author sources stop after playback starts and leave the countdown fields
        // untouched.
        if (query_source == BaseEnumManager.VideoSource.我喜欢的.source || query_source == BaseEnumManager.VideoSource.作者的.source) {
            return;
        }

        mCurrentPlayVideoIndex = position;

        // An empty current URL marks a fresh start, because every caller that wants one first sets
        // it to "". The counter is then refilled from mCountdownTotal. Swipes that arrive through
        // onPageSelected keep the remaining count.
        if (Utils.isEmpty(mCurrentPlayVideoUrl)) {//为空肯定是播放
            mCurrentPlayVideoUrl = mData.get(mCurrentPlayVideoIndex).getUrl();
            mCountdownLeft = mCountdownTotal;
        } else {
            if (Utils.noNull(mCurrentPlayVideoUrl).equals(mData.get(mCurrentPlayVideoIndex).getUrl())) {

            } else {

            }
        }
        mCurrentPlayVideoUrl = mData.get(mCurrentPlayVideoIndex).getUrl();
        // Clearing the finished URL to "" makes it differ from the new URL, so ticks resume. For
        // example, after video A has finished and the user swipes to B, the current URL is B, the
        // finished URL is "", and counting continues.
        mPlaybackCompleteUrl = "";
    }

    /**
     * 获取视频数据
     *
     * @param load 1普通加载中、2上拉加载、3下拉刷新
     */
    private void loadVideo(int load) {
        // One DTO serves every source. userId stays null except where the arguments supplied it.
        AuthorListDTO dto = new AuthorListDTO();
        dto.setUserId(query_video_list_user_id);
        dto.setPageNo(mPage);
        // Picks the endpoint by source: the main list, the liked list or an author's list. Any
        // other source gets an empty URL.
        String url = query_source == BaseEnumManager.VideoSource.视频.source ? ApiConstants.视频列表.getUrl() : query_source == BaseEnumManager.VideoSource.我喜欢的.source ? ApiConstants.我喜欢的视频.getUrl() : query_source == BaseEnumManager.VideoSource.作者的.source ? ApiConstants.作者视频列表.getUrl() : "";
        IRequest.get(getActivity(), url, dto)
                .loading(isLoading(load))
                .execute(new AbstractResponse<RSBaseList<RSVideoList>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSVideoList> response) {
                        //释放已经加载视频索引
                        if (isPullAndPush) {
                            // Drops the tracked index before new data is filled in, so the
                            // delegate does not keep pointing at a page from the old list.
                            mCurrentPlayVideoIndex = -1;
                            mVideoFragmentDelegateImpl.setCurrentPlayVideoIndex(mCurrentPlayVideoIndex);
                        }

                        //填充数据
                        setFill(response, load);
                        //显示倒计时开始
                        if (isPullAndPush) {
                            //延后播放 获取倒计时秒数
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The 3.5 s delay gives the pager time to bind page 0.
                                    // Clearing the current URL makes playPosition refill the
                                    // countdown, and "-" keeps the two URLs unequal until then.
                                    mCurrentPlayVideoUrl = "";
                                    mPlaybackCompleteUrl = "-";
                                    playPosition(0);
                                }
                            }, 3500);
                        }

                        // For the liked source, the config is not fetched again after a load.
                        if (query_source == BaseEnumManager.VideoSource.我喜欢的.source) {
                            return;
                        }

                        // The config is requested only if none was cached or fetched yet. A config
                        // that is already loaded is not refreshed here.
                        if (mRSConfig == null) {
                            loadConfig();
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // Reports the failure to the base list logic for every load type.
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        // Only the initial load (type 1) drives the state layout. Load-more and
                        // refresh results do not replace the page with state views.
                        if (1 == load) {
                            setStateLayout(responseModel);
                        }
                    }
                });
    }

    /**
     * 获取配置
     */
    private void loadConfig() {
        IRequest.get(getActivity(), ApiConstants.配置.getUrl())
                .execute(new AbstractResponse<RSBase<RSConfig>>() {
                    @Override
                    public void onSuccess(RSBase<RSConfig> response) {
                        // A failed response or null data leaves both mRSConfig and the cache
                        // unchanged.
                        if (response.isSuccess() && response.getData() != null) {
                            // The config is cached so the next initDatas can take mCountdownTotal
                            // from it. mCountdownTotal itself is not changed here.
                            SPUtils.putString(SPConstants.CacheName.CONFIG.name, JsonUtils.string(response.getData()));
                            mRSConfig = response.getData();
                        }
                    }
                });
    }

    /**
     * 显示广告
     */
    private void showAd() {
        // While the ad loads, the label shows the claiming text and the receive button is hidden.
        mVH.tv_envelopes_time.setText("领取中");
        mVH.tv_receive.setVisibility(View.GONE);

        // Both a load failure and the ad closing lead to loadWatchRewards, so the reward request
        // runs whether or not an ad was shown. onRewardVerify and onExposure do nothing.
        QbManager.loadRewardVideo(new QbRewardVideoConfig.Builder()
                /*聚变广告位id*/
                .codeId("YOUR_REWARD_CODE_ID")
                /*工程渠道版本*/
                .channelVersion("1.0.6")
                /*用户id或者设备唯一标识*/
                .userId("userId或者设备唯一标识")
                /*服务器回调额外信息*/
                .callExtraData("服务器回调额外信息")
                /*加载时是否自动播放*/
                .playNow(true)
                /*视屏播放方向
                 * VIDEO_HORIZONTAL，横屏
                 * VIDEO_VERTICAL，竖屏*/
                .orientation(QbManager.Orientation.VIDEO_VERTICAL)
                .build(), getActivity(), new QbManager.RewardVideoLoadListener() {
            @Override
            public void onFail(String msg) {
                loadWatchRewards();
            }

            @Override
            public void onRewardVideoCached(RewardPosition rewardPosition) {
                //调用播放广告
                QbManager.playRewardVideo(getActivity(), rewardPosition);
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onExposure(String adId) {
            }

            @Override
            public void onClose() {
                loadWatchRewards();
            }
        });
    }

    /**
     * 获取看视频奖励
     */
    private void loadWatchRewards() {
        // Sets the bar's maximum again before the request; resetCountdown sets it once more later.
        mVH.custom_progress4.setMax(100);
        IRequest.get(getActivity(), ApiConstants.获取视频奖励.getUrl())
                .execute(new AbstractResponse<RSBase<String>>() {
                    @Override
                    public void onSuccess(RSBase<String> response) {
                        // The reward text appears only for a successful response with non-empty
                        // data, and the "yes" panel then replaces the "not" panel.
                        if (response.isSuccess() && !Utils.isEmpty(response.getData())) {
                            mVH.tv_envelopes_price.setText(response.getData());
                            mVH.rl_envelopes_not.setVisibility(View.GONE);
                            mVH.rl_envelopes_yes.setVisibility(View.VISIBLE);
                        }

                        // Success and failure both restart after 1.5 s, so a shown reward stays
                        // visible for that long before resetCountdown switches the panels back.
                        resetCountdown(1500);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        resetCountdown(1500);
                    }
                });
    }

    /**
     * 重置倒计时
     *
     * @param time 延迟毫秒数
     */
    private void resetCountdown(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enables the receive button and restores the waiting panel with an empty bar
                // and the full seconds label.
                mVH.tv_receive.setEnabled(true);
                mVH.rl_envelopes_not.setVisibility(View.VISIBLE);
                mVH.rl_envelopes_yes.setVisibility(View.GONE);
                mVH.custom_progress4.setMax(100);
                mVH.custom_progress4.setProgress(0);
                mVH.tv_envelopes_time.setText(mCountdownTotal + "s");
                Log.e("--------", "开始");

                // If the current video already finished, the counter is not refilled. The label
                // shows mCountdownTotal, but no ticks follow until another video plays.
                if (mCurrentPlayVideoUrl.equals(mPlaybackCompleteUrl)) {
                    return;
                }
                // The counter is refilled only when the current video has not finished, so ticks
                // can run again.
                mCountdownLeft = mCountdownTotal;
            }
        }, time);
    }

    /**
     * 获取用户信息刷新UI
     */
    private void loadSPUser() {
        // With no cached user, the adapter keeps whatever user info it already had.
        RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
        if (userInfo != null) {
            ((VideoAdapter) mAdapter).setRSUserInfo(userInfo);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Marks a pull action and chooses the load type by list size: 1 for the first load, which
        // drives the state layout, and 3 for a refresh.
        setPullAction();
        loadVideo(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected void onSupportVisible() {
        //视频界面允许操作
        isVideoProhibitAction = false;
        // Reloads the cached user each time the fragment becomes visible, since it may have
        // changed elsewhere.
        loadSPUser();
        super.onSupportVisible();
        GSYVideoManager.onResume(false);
        ImmersionBar.with(this).keyboardEnable(false).init();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player whenever the fragment pauses.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {

        isVideoProhibitAction = false;

        super.onResume();

        // Autoplay and resume only apply when the host is MainActivity. Any other host only gets
        // the prohibit flag cleared.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }

            // Acts only while MainActivity shows tab 0 and the list has items.
            if (activity.mCurrentTabPosition == 0 && mData.size() != 0) {//视频页面

                if (!isFirstPlay) {
                    // The first qualifying resume plays page 0 after 100 ms with the URL cleared,
                    // so the countdown starts full. Later resumes either restart the current item
                    // or resume the shared manager.
                    isFirstPlay = true;
                    //延后播放 获取倒计时秒数
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentPlayVideoUrl = "";
                            mPlaybackCompleteUrl = "-";
                            playPosition(0);
                        }
                    }, 100);
                } else {
                    if (isOpenNewVideoManager) {
                        // Clears the static flag before restarting the current page's player, so
                        // later resumes fall back to GSYVideoManager.onResume.
                        isOpenNewVideoManager = false;
                        RecyclerView recyclerView = (RecyclerView) this.mVH.swipe_target.getChildAt(0);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(mCurrentPlayVideoIndex);
                        if (viewHolder != null) {
                            VideoPlayer videoPlayer = ((BaseViewHolder) viewHolder).getView(R.id.video_item_player);
                            videoPlayer.clickStart();
                        }
                    } else {
                        GSYVideoManager.onResume(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager when this fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
