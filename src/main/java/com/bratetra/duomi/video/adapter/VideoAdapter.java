/*
 * Binds each video record in a list to a row holding a player, author info, like, comment, share,
 * follow and shop controls, and sends those taps to network requests or other screens. convert
 * sets up each row when it is bound, and the helper methods locate their record again by the row's
 * layout position when they run. After a request succeeds, the record in the adapter's data list
 * is changed and the row's views are updated in place, so later rebinds show the same state.
 * Playback callbacks post play or pause events on RxBus and log a view for the video each time
 * playback starts preparing.
 */
package com.bratetra.duomi.video.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.util.Log;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.call.CommentCallback;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.video.bean.param.VideoLikeDTO;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.dialog.VideoShareDialog;
import com.bratetra.duomi.video.ui.activity.OtherUserVideoListActivity;
import com.bratetra.duomi.video.ui.fragment.CommentBottomSheetDialogFragment;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.bratetra.duomi.video.view.VideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.utils.SocializeUtils;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;
import com.sytelio.network.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row's player gets the same play tag and a play position equal to its layout position, which
 * lets the GSY player manager tell rows apart.
 */
public class VideoAdapter extends CommonAdapter<RSVideoList> {

    /**
     * Host fragment, used for the child fragment manager of the comment sheet, for starting the
     * login screen and as the activity for sharing.
     */
    private Fragment mVideoFragment;

    /**
     * Signed-in user's info, or null, in which case the follow button is hidden. convert reads it
     * only at bind time, so a new value shows on rows only once they are rebound.
     */
    private RSUserInfo mRSUserInfo;

    public RSUserInfo getRSUserInfo() {
        return mRSUserInfo;
    }

    public void setRSUserInfo(RSUserInfo rsUserInfo) {
        mRSUserInfo = rsUserInfo;
    }

    /**
     * The fragment is kept for dialogs and navigation; layout id and data go to CommonAdapter.
     */
    public VideoAdapter(Fragment videoFragment, int layoutResId, @Nullable List<RSVideoList> data) {
        super(layoutResId, data);
        mVideoFragment = videoFragment;
    }

    @Override
    protected void convert(final @NonNull BaseViewHolder helper, final RSVideoList item) {
        // noNull keeps a missing remark or nickname from being set directly as the text.
        helper.setText(R.id.tv_data, Utils.noNull(item.getRemark()));
        helper.setText(R.id.tv_nick_name, Utils.noNull(item.getNickName()));

        // likeType 1 marks a video already liked by the viewer, which selects the filled icon.
        helper.setText(R.id.tv_like_count, StringUtils.getTransformationCount(item.getLikeCount(), "0"));
        ((ImageView) helper.getView(R.id.iv_like)).setImageResource(item.getLikeType() == 1 ? R.mipmap.video_ic_like_select : R.mipmap.video_ic_like);

        // The comment and share counts are formatted by the same helper as likes, each with its
        // own text as the second argument.
        helper.setText(R.id.tv_comment_count, StringUtils.getTransformationCount(item.getAppraiseCount(), "评论"));
        helper.setText(R.id.tv_share_count, StringUtils.getTransformationCount(item.getShareCount(), "分享"));

        ImageView addFollow = helper.getView(R.id.iv_add_follow);
        // The button is INVISIBLE rather than GONE, so it keeps its space, when there is no user
        // info, when the video belongs to the signed-in user, or when fansType is 1 (already
        // followed). In every other case it is VISIBLE.
        addFollow.setVisibility(mRSUserInfo == null ? View.INVISIBLE : (mRSUserInfo.getId().equals(Utils.noNull(item.getUserId())) ? View.INVISIBLE : (item.getFansType() == 1 ? View.INVISIBLE : View.VISIBLE)));
        addFollow.setOnClickListener(v -> {
            // The same two checks are repeated at tap time, so a tap can never follow the user's
            // own account, and nothing happens while user info is null.
            if (mRSUserInfo != null && !mRSUserInfo.getId().equals(Utils.noNull(item.getUserId())))
                followUser(helper);
        });

        LinearLayout shopLayout = helper.getView(R.id.ll_shop);
        // The shop entry is GONE when the record has no product id, and a tap opens the goods
        // detail screen with that id under the goods_id key.
        shopLayout.setVisibility(Utils.isEmpty(item.getProductId()) ? View.GONE : View.VISIBLE);
        shopLayout.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), GoodsDetailActivity.class);
            intent.putExtra("goods_id", item.getProductId());
            v.getContext().startActivity(intent);
        });

        helper.getView(R.id.ll_like).setOnClickListener(v -> updateLike(helper));
        helper.getView(R.id.ll_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet gets the video id and author id and is shown through the host
                // fragment's child fragment manager.
                CommentBottomSheetDialogFragment commentBottomSheetDialogFragment = CommentBottomSheetDialogFragment.newInstance(item.getId(), item.getUserId());
                commentBottomSheetDialogFragment.show(mVideoFragment.getChildFragmentManager(), CommentBottomSheetDialogFragment.class.getName());
                commentBottomSheetDialogFragment.setCommentCallback(new CommentCallback() {
                    @Override
                    public void commentCount(int count) {
                        // Writing the count back into the record makes a later rebind of this row
                        // show the new count, not the value it was loaded with.
                        item.setAppraiseCount(count);
                        helper.setText(R.id.tv_comment_count, StringUtils.getTransformationCount(count, "评论"));

                    }
                });
            }
        });
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView);

        // The avatar opens the author's video list and passes the author's id and nickname.
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), OtherUserVideoListActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("user_name", item.getNickName());
            v.getContext().startActivity(intent);
        });
        // Only platform 0 from the share dialog leads to share(); any other value the dialog
        // reports is ignored here.
        helper.getView(R.id.ll_share).setOnClickListener(v -> new VideoShareDialog(getContext()).setData(item).setTypeVideo().setCallback(new Callback<Integer>() {
            @Override
            public void ok(Integer platform) {
                if (platform == 0) {
                    share(helper.getLayoutPosition());
                }
            }
        }).show());

        final VideoPlayer gsyVideoPlayer = helper.getView(R.id.video_item_player);

        // The cached config is read again on each bind. When none is stored, a fixed fallback
        // replaces its referer value.
        final RSConfig config = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        Map<String, String> header = new HashMap<>();
        // A HashMap is case-sensitive, so both spellings are kept as two separate header entries.
        // The map goes to the player and also to the option builder.
        header.put("Referer", config == null ? "bilibili.baidu" : config.getReferer());
        header.put("referer", config == null ? "bilibili.baidu" : config.getReferer());
        gsyVideoPlayer.setMapHeadData(header);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        String videoUrl = item.getUrl();

        Log.e("@@@@@@@@@", videoUrl);
        gsyVideoOption.setIsTouchWiget(false)//设置是否可以滑动调整
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setLooping(true)
                .setPlayTag(VideoFragment.TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setMapHeadData(header)

                .setPlayPosition(helper.getLayoutPosition())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        gsyVideoPlayer.isIfCurrentIsFullscreen();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        Log.e("====", "onAutoComplete");
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        Log.e("====", "onClickStartError");
                        // A failed start publishes 暂停 so listeners on the reward loading state
                        // stop as they would for a pause.
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.暂停));
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // Sound is turned back on when entering fullscreen. The title is set from
                        // the first extra argument, cast to String.
                        GSYVideoManager.instance().setNeedMute(false);
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        Log.e("====", "onEnterFullscreen");
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        Log.e("====", "onStartPrepared");
                        // Each time preparation starts, 播放 is published and a view is recorded.
                        // Because the option sets looping, this can run more than once for one
                        // video.
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放));
                        recordVideo(item.getId());
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        Log.e("====", "onClickStartIcon");
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        Log.e("====", "onClickStop");
                        // A stop tap, like a start error or a play error, publishes 暂停. A resume
                        // tap publishes 播放.
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.暂停));
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        Log.e("====", "onClickStopFullscreen");
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        Log.e("====", "onClickResume");
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.播放));
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        Log.e("====", "onClickResumeFullscreen");
                    }

                    @Override
                    public void onClickSeekbar(String url, Object... objects) {
                        Log.e("====", "onClickSeekbar");
                    }

                    @Override
                    public void onClickSeekbarFullscreen(String url, Object... objects) {
                        Log.e("====", "onClickSeekbarFullscreen");
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        Log.e("====", "onQuitFullscreen");
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        Log.e("====", "onQuitSmallWidget");
                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {
                        Log.e("====", "onEnterSmallWidget");
                    }

                    @Override
                    public void onTouchScreenSeekVolume(String url, Object... objects) {
                        Log.e("====", "onTouchScreenSeekVolume");
                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {
                        Log.e("====", "onTouchScreenSeekPosition");
                    }

                    @Override
                    public void onTouchScreenSeekLight(String url, Object... objects) {
                        Log.e("====", "onTouchScreenSeekLight");
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        // Playback errors are only logged and signalled as 暂停; there is no retry
                        // here.
                        Log.e("====", "onPlayError");
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.暂停));
                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {
                        Log.e("====", "onClickStartThumb");
                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {
                        Log.e("====", "onClickBlank");

                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {
                        Log.e("====", "onClickBlankFullscreen");

                    }

                    @Override
                    public void onComplete(String url, Object... objects) {
                        Log.e("====", "onComplete");

                    }

                })

                .build(gsyVideoPlayer);

    }

    /**
     * Likes a video once. It returns early when the record is already liked, sends the user to
     * login when the stored login flag is false, and otherwise posts the like with a loading
     * dialog.
     */
    private void updateLike(BaseViewHolder helper) {
        // The record is found by the row's layout position at the moment of the tap, not by the
        // item captured in convert.
        if (getData().get(helper.getLayoutPosition()).getLikeType() == 1) {
            return;
        }
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            mVideoFragment.startActivity(new Intent(mVideoFragment.getContext(), LoginActivity.class));
            return;
        }
        // The request body is a VideoLikeDTO that holds only the video id.
        IRequest.post(getContext(), ApiConstants.视频点赞.getUrl(), new VideoLikeDTO(getData().get(helper.getLayoutPosition()).getId())).loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase base) {
                if (base.isSuccess()) {
                    // Count and flag are changed together from the record's current flag. For
                    // example, likeCount 9 with likeType 0 becomes 10 with likeType 1, and the
                    // selected icon and the new count are shown.
                    getData().get(helper.getLayoutPosition()).setLikeCount(getData().get(helper.getLayoutPosition()).getLikeCount() + (getData().get(helper.getLayoutPosition()).getLikeType() == 1 ? -1 : 1));
                    getData().get(helper.getLayoutPosition()).setLikeType(getData().get(helper.getLayoutPosition()).getLikeType() == 1 ? 0 : 1);
                    ((ImageView) helper.getView(R.id.iv_like)).setImageResource(getData().get(helper.getLayoutPosition()).getLikeType() == 1 ? R.mipmap.video_ic_like_select : R.mipmap.video_ic_like);
                    helper.setText(R.id.tv_like_count, StringUtils.getTransformationCount(getData().get(helper.getLayoutPosition()).getLikeCount(), "0"));
                } else {
                    // When the server reports failure, its message is shown and the record is left
                    // as it was.
                    ToastUtils.shortToast(getContext(), base.getMsg());
                }
            }

        });

    }

    /**
     * Follows the author of the tapped row after the same login check as likes, posting the author
     * id as userId.
     */
    private void followUser(BaseViewHolder helper) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            mVideoFragment.startActivity(new Intent(mVideoFragment.getContext(), LoginActivity.class));
            return;
        }
        IRequest.post(getContext(), ApiConstants.关注用户.getUrl()).loading(true).params("userId", getData().get(helper.getLayoutPosition()).getUserId()).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase base) {
                if (base.isSuccess()) {
                    // After success, every record by the same author is marked fansType 1. For
                    // example, with that author at positions 1 and 3 and a tap on row 1, both
                    // records change and only row 3 is told to rebind.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(helper.getLayoutPosition()).getUserId().equals(getData().get(i).getUserId())) {
                            getData().get(i).setFansType(1);
                            if (helper.getLayoutPosition() != i)
                                notifyItemChanged(i);
                        }
                    }
                    // The tapped row is updated in place with the same visibility rule as convert,
                    // which now makes the button INVISIBLE.
                    helper.getView(R.id.iv_add_follow).setVisibility(mRSUserInfo == null ? View.INVISIBLE : (mRSUserInfo.getId().equals(Utils.noNull(getData().get(helper.getLayoutPosition()).getUserId())) ? View.INVISIBLE : (getData().get(helper.getLayoutPosition()).getFansType() == 1 ? View.INVISIBLE : View.VISIBLE)));
                } else {
                    ToastUtils.shortToast(getContext(), base.getMsg());
                }
            }

        });

    }

    /**
     * Logs a view of the video with no loading dialog. The success and failure callbacks are both
     * empty, so the result never reaches the UI.
     */
    private void recordVideo(String videoId){
        IRequest.post(getContext(),ApiConstants.观看视频.getUrl()).params("videoId",videoId).execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase result) {

            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * Shares the video at the given adapter position as a media link with the record's remark as
     * description and a fixed title, sent straight to the WEIXIN platform.
     */
    final void share(int position) {
        final BusinessDialogImpl businessDialog = new BusinessDialogImpl();
        // The dialog is bound to the host fragment's activity before any of the share callbacks
        // show or close it.
        businessDialog.init(mVideoFragment.getActivity());
        UMVideo video = new UMVideo(getData().get(position).getUrl());
        video.setDescription(getData().get(position).getRemark());
        video.setTitle("短视频");
        new ShareAction(mVideoFragment.getActivity()).withMedia(video).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // The loading dialog appears once sharing starts and is closed on result, error or
                // cancel, each with a short toast.
                SocializeUtils.safeShowDialog(businessDialog.getDialog());
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.shortToast(AppManager.getInstance().getContext(), "成功了");
                SocializeUtils.safeCloseDialog(businessDialog.getDialog());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                SocializeUtils.safeCloseDialog(businessDialog.getDialog());
                // The throwable's message is joined to the toast text, and the application context
                // from AppManager is used so the toast does not rely on the fragment still being
                // attached.
                ToastUtils.shortToast(AppManager.getInstance().getContext(), "失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                SocializeUtils.safeCloseDialog(businessDialog.getDialog());
                ToastUtils.shortToast(AppManager.getInstance().getContext(), "取消了");
            }
        }).share();

    }

}
