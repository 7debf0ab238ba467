/*
 * Shows a video's comments in a fixed-height bottom sheet, with replies nested under each comment,
 * and lets the user post, reply, like, delete and report. newInstance stores the video and owner
 * ids as arguments. initIntentExtras reads them back together with the cached user, and initDatas
 * starts the first page load through onReload and loadComment. Every comment in the inherited
 * mData holds its own reply list, which the per-row inner adapter renders directly. So every
 * successful request edits mData in place and then notifies mAdapter. mTotalCounts drives the
 * header text and is reported through CommentCallback, and most write actions first check the
 * cached login flag and open LoginActivity instead.
 */
package com.bratetra.duomi.video.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.call.CommentCallback;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.video.bean.param.CommentReplyDTO;
import com.bratetra.duomi.video.bean.param.VideoCommentDTO;
import com.bratetra.duomi.video.bean.param.VideoCommentListDTO;
import com.bratetra.duomi.video.bean.result.RSReplyComment;
import com.bratetra.duomi.video.bean.result.RSVideoComment;
import com.bratetra.duomi.video.bean.result.VideoAppraiseReplyDTO;
import com.bratetra.duomi.video.dialog.CommentInputDialog;
import com.bratetra.duomi.video.dialog.FixedHeightBottomSheetDialog;
import com.bratetra.duomi.video.dialog.ItemLongDialog;
import com.bratetra.duomi.video.model.LongModel;
import com.bratetra.duomi.video.ui.activity.ReportListActivity;
import com.bratetra.duomi.video.ui.vh.CommentBottomSheetVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListDialogFragment;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.CircleImageView;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * List dialog fragment over RSVideoComment items. mData, mAdapter, mPage, swipe_to_load_layout and
 * mStateLayoutManager are inherited, and the request callbacks below read and change them.
 * Positions passed between methods are indexes into mData, and for replies into that comment's
 * getReply() list.
 */
public class CommentBottomSheetDialogFragment extends BaseListDialogFragment<CommentBottomSheetVH, RSVideoComment> {
    /**
     * Video id read from the arguments, sent as videoId both when listing comments and when
     * posting a new one.
     */
    private String query_video_id;
    /**
     * Server total taken from each list response, then adjusted locally: plus one after a post,
     * minus one after a delete. It feeds the title text and the callback.
     */
    private int mTotalCounts = 0;
    /**
     * Page size for reply requests and also the divisor used to work out the next reply page
     * number in loadReply.
     */
    public static int REPLY_PAGE_SIZE = 5;
    /**
     * Optional listener told the new total after a comment is posted or deleted. Both call sites
     * null-check it, so it may stay unset.
     */
    private CommentCallback mCommentCallback;
    /**
     * Cached user read once in initIntentExtras. While it is null, long-pressing a comment or
     * reply opens no menu. Its id is compared with item user ids to choose between delete and
     * report.
     */
    RSUserInfo mRSUserInfo;
    /**
     * Holds whichever input dialog was opened last. The post and reply success handlers dismiss
     * the instance stored here when the response arrives.
     */
    CommentInputDialog mCommentInputDialog;
    /**
     * Owner of the video. A comment row shows the author flag when its user id equals this value.
     */
    String query_video_user_id;
    /**
     * Argument keys shared by newInstance and initIntentExtras. Both sides must use the same key,
     * or the id reads back as null.
     */
    public static String RESULT_VIDEO_ID = "video_id";
    public static String RESULT_VIDEO_USER_ID = "video_user_id";

    /**
     * Register this before the user can post or delete, so the listener receives each updated
     * count.
     */
    public void setCommentCallback(CommentCallback commentCallback) {
        mCommentCallback = commentCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme is customised.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Height is the cached screen height divided by 10, then times 7, in integer arithmetic.
        // For example, 1920 gives 192 * 7 = 1344 pixels. Dividing first drops the remainder, so
        // 1925 also gives 1344.
        FixedHeightBottomSheetDialog dialog = new FixedHeightBottomSheetDialog(getContext(), getTheme(),
                SPUtils.getInt(SPConstants.CacheName.SCREEN_HIGHT.name) / 10 * 7);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getAttributes();
        // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens
        // for a comment input dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BaseBottomDialog);
        return dialog;
    }

    /**
     * Only supported way to pass the two ids. initIntentExtras reads them back from the arguments
     * bundle under the same keys.
     */
    public static CommentBottomSheetDialogFragment newInstance(String video_id, String video_user_id) {
        CommentBottomSheetDialogFragment fragment = new CommentBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(RESULT_VIDEO_ID, video_id);
        args.putString(RESULT_VIDEO_USER_ID, video_user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_comment_bottom_sheet_dialog;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_video_id = bundle.getString(RESULT_VIDEO_ID);
        query_video_user_id = bundle.getString(RESULT_VIDEO_USER_ID);
        // Loaded once from SPUtils when the sheet starts. A login finished after this point does
        // not update the field while the sheet stays open.
        mRSUserInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
    }

    @Override
    protected void initDatas() {
        // Hands the layout's swipe view to the inherited field. initEvents registers its refresh
        // listener on this field, so it must hold the view by the time initEvents runs.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        // Pull-to-refresh is turned off here, but the refresh listener set in initEvents still
        // routes to onReload if the view raises a refresh.
        mVH.swipe_to_load_layout.setRefreshEnabled(false);
        onReload();
    }

    @Override
    protected void initEvents() {
        // Tapping the input bar either opens the login screen or opens a fresh input dialog whose
        // submitted text goes to toCommentVideo. toCommentVideo checks the login flag again before
        // sending.
        mVH.rl_comment.setOnClickListener(v -> {
            if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                IStartActivity(LoginActivity.class);
            } else {
                mCommentInputDialog = new CommentInputDialog(getActivity());
                mCommentInputDialog.setCallback(new Callback<String>() {
                    @Override
                    public void ok(String value) {
                        toCommentVideo(value);
                    }
                });
                mCommentInputDialog.show();
            }
        });
        mVH.iv_delete.setOnClickListener(v -> {
            dismiss();
        });

        swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        // Paging path: setPushAction is called before loadComment(2). Mode 2 is neither the
        // initial load (1) nor the reload of a non-empty list (3), so the state layout is not
        // switched for it.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                loadComment(2);
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mRSUserInfo != null) {
                    List<LongModel> longModels = new ArrayList<>();
                    // Your own comment offers reply and delete. Anyone else's offers reply and
                    // report. The ids are compared with equals on the cached user's id.
                    if (!mRSUserInfo.getId().equals(mData.get(position).getUserId())) {
                        longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.回复.type),
                                BaseEnumManager.LongType.回复.type));
                        longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.举报评论.type),
                                BaseEnumManager.LongType.举报评论.type));
                    } else {
                        longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.回复.type),
                                BaseEnumManager.LongType.回复.type));
                        longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.删除评论.type),
                                BaseEnumManager.LongType.删除评论.type));
                    }
                    ItemLongDialog longDialog = new ItemLongDialog(getActivity());
                    longDialog.setData(longModels);
                    longDialog.setCallback(new Callback<LongModel>() {
                        @Override
                        public void ok(LongModel value) {
                            if (BaseEnumManager.LongType.回复.type == value.getType()) {
                                mCommentInputDialog = new CommentInputDialog(getActivity());
                                // Prefills the input with the commented user's nickname after the
                                // reply prefix.
                                mCommentInputDialog.setData("回复 @ " + mData.get(position).getNickName());
                                mCommentInputDialog.setCallback(new Callback<String>() {
                                    @Override
                                    public void ok(String value) {
                                        CommentReplyDTO commentReplyDTO = new CommentReplyDTO();
                                        // The reply targets the comment at the long-pressed
                                        // position. position is captured when the menu opens and
                                        // is used again when the reply succeeds.
                                        commentReplyDTO.setAppraiseId(mData.get(position).getId());
                                        commentReplyDTO.setContent(value);
                                        toCommentReply(commentReplyDTO, position);
                                    }
                                });
                                mCommentInputDialog.show();
                            } else if (BaseEnumManager.LongType.删除评论.type == value.getType()) {
                                deleteComment(position);
                            } else if (BaseEnumManager.LongType.举报评论.type == value.getType()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("video_comment_id", mData.get(position).getId());
                                // Opens the report screen with the comment id under the
                                // video_comment_id key. ReportListActivity reads it from there.
                                IStartActivity(bundle, ReportListActivity.class);
                            }
                        }
                    }).show();
                }
                // Returning false reports the long press as not consumed, so the dialog is shown
                // whatever the adapter does next.
                return false;
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        ((SimpleItemAnimator) (mVH.swipe_target.getItemAnimator())).setSupportsChangeAnimations(false);
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is backed by mData itself. Inserts, removals and field edits made by the
        // request callbacks appear once mAdapter is notified.
        mAdapter = new CommonAdapter<RSVideoComment>(R.layout.video_dialog_comment_bottom_sheet_dialog_item, mData) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, RSVideoComment comment) {
                CircleImageView iv_avatar = baseViewHolder.getView(R.id.iv_avatar);
                // Author flag shows when the comment's user id, passed through Utils.noNull,
                // equals the video owner's id.
                baseViewHolder.setVisible(R.id.tv_author_flag, query_video_user_id.equals(Utils.noNull(comment.getUserId())));
                ImageLoader.getInstance().displayImage(comment.getIconUrl(), iv_avatar);
                ImageView iv_like = baseViewHolder.getView(R.id.iv_like);
                ITextView tv_like_count = baseViewHolder.getView(R.id.tv_like_count);
                tv_like_count.setText(StringUtils.getTransformationCount(comment.getLikeCount(), "0"));
                // A selfLike of 1 marks the current user's like and selects both the count text
                // and the filled heart icon. Any other value shows the unselected state.
                tv_like_count.selectedState(comment.getSelfLike() == 1);
                iv_like.setImageResource(comment.getSelfLike() == 1 ? R.mipmap.video_ic_comment_like_select : R.mipmap.video_ic_comment_like);
                baseViewHolder.setText(R.id.tv_nick_name, Utils.noNull(comment.getNickName()))
                        .setText(R.id.tv_content, Utils.noNull(comment.getContent()))
                        .setText(R.id.tv_time, StringUtils.getTimeAgo(comment.getAppraiseTime()));
                baseViewHolder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at click time rather than captured at bind, so
                        // the index into mData stays current after comments are inserted or
                        // removed above.
                        updateLike(baseViewHolder.getLayoutPosition());
                    }
                });
                LinearLayout ll_reply = baseViewHolder.getView(R.id.ll_reply);
                // The whole reply area, including the expand control, is hidden when the
                // server-reported reply count is zero.
                if (comment.getReplyCount() == 0) {
                    ll_reply.setVisibility(View.GONE);
                } else {
                    ll_reply.setVisibility(View.VISIBLE);
                }
                TextView tv_more_comment_count = baseViewHolder.getView(R.id.tv_more_comment_count);
                ImageView iv_more_flag = baseViewHolder.getView(R.id.iv_more_flag);
                iv_more_flag.setImageResource(R.mipmap.video_ic_comment_flag_open);
                // Label reflects loaded versus total replies. With a count of 12, zero loaded
                // shows the expand text with 12, 12 loaded shows the collapse text and icon, and 5
                // or 10 loaded shows the load-more text.
                if (comment.getReply().size() == 0) {
                    //只有回复总数的
                    tv_more_comment_count.setText(String.format("展开%s条回复", comment.getReplyCount()));
                } else if (comment.getReply().size() == comment.getReplyCount()) {
                    //显示全了的
                    tv_more_comment_count.setText("收起");
                    iv_more_flag.setImageResource(R.mipmap.video_ic_comment_flag_close);
                } else {
                    //都非
                    tv_more_comment_count.setText("展开更多回复");
                }
                baseViewHolder.getView(R.id.ll_more_reply).setOnClickListener(v -> {
                    // Click mirrors the label. Zero loaded fetches page 1. Loaded at or above the
                    // count clears the list to collapse it. Anything in between fetches the next
                    // page, so 5 of 12 loads page 2 and 10 of 12 loads page 3.
                    if (comment.getReply().size() == 0) {
                        loadReply(comment.getId(), comment);
                    } else if (comment.getReply().size() >= comment.getReplyCount()) {
                        tv_more_comment_count.setText("收起");
                        iv_more_flag.setImageResource(R.mipmap.video_ic_comment_flag_close);
                        // Clearing the reply list in place empties the inner adapter, which shares
                        // the list. The next expand then starts again at page 1 because the size
                        // is 0.
                        comment.getReply().clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        loadReply(comment.getId(), comment);
                    }
                });
                baseViewHolder.getView(R.id.ll_reply_comment).setOnClickListener(v -> {
                    mCommentInputDialog = new CommentInputDialog(getActivity());
                    mCommentInputDialog.setData("回复 @ " + comment.getNickName());
                    mCommentInputDialog.setCallback(new Callback<String>() {
                        @Override
                        public void ok(String value) {
                            CommentReplyDTO commentReplyDTO = new CommentReplyDTO();
                            commentReplyDTO.setAppraiseId(comment.getId());
                            commentReplyDTO.setContent(value);
                            // Passes the comment row's current layout position, which
                            // toCommentReply uses to find the comment in mData when the reply
                            // succeeds.
                            toCommentReply(commentReplyDTO, baseViewHolder.getLayoutPosition());
                        }
                    });
                    mCommentInputDialog.show();
                });
                // Each comment row holds its own reply list with its own layout manager. Change
                // animations are disabled here for the same reason as on the outer list.
                RecyclerView rv_reply = baseViewHolder.getView(R.id.rv_reply);
                ((SimpleItemAnimator) (rv_reply.getItemAnimator())).setSupportsChangeAnimations(false);
                rv_reply.setLayoutManager(new LinearLayoutManager(getActivity()));
                // This adapter is backed by the comment's own reply list, not a copy. Adds, clears
                // and removes on comment.getReply() show up after the outer adapter is notified.
                // A new inner adapter is created on every bind.
                CommonAdapter<RSReplyComment> commonAdapter = new CommonAdapter<RSReplyComment>(R.layout.video_dialog_comment_bottom_sheet_dialog_item_reply, comment.getReply()) {
                    @Override
                    protected void convert(BaseViewHolder bv, RSReplyComment reply) {
                        CircleImageView iv_avatar = bv.getView(R.id.iv_avatar);
                        ImageLoader.getInstance().displayImage(reply.getIconUrl(), iv_avatar);
                        bv.setText(R.id.tv_content, Utils.noNull(reply.getContent()))
                                .setText(R.id.tv_nick_name, Utils.noNull(reply.getNickName()))
                                .setText(R.id.tv_nick_name_reply, Utils.noNull(reply.getReplyNickName()))
                                .setText(R.id.tv_time, StringUtils.getTimeAgo(reply.getReplyTime()));
                        LinearLayout ll_reply_nick_name = bv.getView(R.id.ll_reply_nick_name);
                        // The name of the user replied to is shown only when the reply carries a
                        // non-empty replyUserId. Replies made directly to the comment leave that
                        // row hidden.
                        if (Utils.isEmpty(reply.getReplyUserId())) {
                            ll_reply_nick_name.setVisibility(View.GONE);
                        } else {
                            ll_reply_nick_name.setVisibility(View.VISIBLE);
                        }
                        ImageView iv_like = bv.getView(R.id.iv_like);
                        iv_like.setImageResource(reply.getSelfLike() == 1 ? R.mipmap.video_ic_comment_like_select : R.mipmap.video_ic_comment_like);
                        ITextView tv_like_count = bv.getView(R.id.tv_like_count);
                        tv_like_count.setText(StringUtils.getTransformationCount(reply.getLikeCount(), "0"));
                        tv_like_count.selectedState(reply.getSelfLike() == 1);
                        bv.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sends both indexes: the comment's position in mData and the
                                // reply's position in that comment's list. Both are read at click
                                // time.
                                updateReplyLike(baseViewHolder.getLayoutPosition(), bv.getLayoutPosition());
                            }
                        });
                        bv.getView(R.id.ll_reply_comment).setOnClickListener(v -> {
                            mCommentInputDialog = new CommentInputDialog(getActivity());
                            // The prefill prefers the reply's replyNickName and falls back to its
                            // author nickname. The reply target sent below is always the author of
                            // the tapped reply.
                            if (!Utils.isEmpty(reply.getReplyNickName())) {
                                mCommentInputDialog.setData("回复 @ " + reply.getReplyNickName());
                            } else {
                                mCommentInputDialog.setData("回复 @ " + reply.getNickName());
                            }
                            mCommentInputDialog.setCallback(new Callback<String>() {
                                @Override
                                public void ok(String value) {
                                    CommentReplyDTO commentReplyDTO = new CommentReplyDTO();
                                    commentReplyDTO.setAppraiseId(comment.getId());
                                    commentReplyDTO.setReplyUserId(reply.getUserId());
                                    commentReplyDTO.setContent(value);
                                    toCommentReply(commentReplyDTO, baseViewHolder.getLayoutPosition());
                                }
                            });
                            mCommentInputDialog.show();
                        });
                    }
                };
                rv_reply.setAdapter(commonAdapter);
                // position here indexes comment.getReply(), not mData. The menu actions use it to
                // pick the reply and pair it with the outer row's position.
                commonAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mRSUserInfo != null) {
                            List<LongModel> longModels = new ArrayList<>();
                            // Same ownership rule as for comments: your own reply offers reply and
                            // delete, anyone else's offers reply and report.
                            if (!mRSUserInfo.getId().equals(comment.getReply().get(position).getUserId())) {
                                longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.回复评论.type),
                                        BaseEnumManager.LongType.回复评论.type));
                                longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.举报回复.type),
                                        BaseEnumManager.LongType.举报回复.type));
                            } else {
                                longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.回复评论.type),
                                        BaseEnumManager.LongType.回复评论.type));
                                longModels.add(new LongModel(BaseEnumManager.LongType.get(BaseEnumManager.LongType.删除回复.type),
                                        BaseEnumManager.LongType.删除回复.type));
                            }
                            ItemLongDialog longDialog = new ItemLongDialog(getActivity());
                            longDialog.setData(longModels);
                            longDialog.setCallback(new Callback<LongModel>() {
                                @Override
                                public void ok(LongModel value) {
                                    if (BaseEnumManager.LongType.回复评论.type == value.getType()) {
                                        mCommentInputDialog = new CommentInputDialog(getActivity());
                                        mCommentInputDialog.setData("回复 @ " + comment.getReply().get(position).getNickName());
                                        mCommentInputDialog.setCallback(new Callback<String>() {
                                            @Override
                                            public void ok(String value) {
                                                CommentReplyDTO commentReplyDTO = new CommentReplyDTO();
                                                commentReplyDTO.setAppraiseId(comment.getId());
                                                commentReplyDTO.setReplyUserId(comment.getReply().get(position).getUserId());
                                                commentReplyDTO.setContent(value);
                                                toCommentReply(commentReplyDTO, baseViewHolder.getLayoutPosition());
                                            }
                                        });
                                        mCommentInputDialog.show();
                                    } else if (BaseEnumManager.LongType.删除回复.type == value.getType()) {
                                        // Deletes using the outer layout position and the inner
                                        // position, both as they stand when the menu option is
                                        // chosen.
                                        deleteCommentReply(baseViewHolder.getLayoutPosition(), position);
                                    } else if (BaseEnumManager.LongType.举报回复.type == value.getType()) {
                                        Bundle bundle = new Bundle();
                                        // The report screen receives the reply id under the
                                        // video_reply_id key, unlike the comment report, which
                                        // uses video_comment_id.
                                        bundle.putString("video_reply_id", comment.getReply().get(position).getId());
                                        IStartActivity(bundle, ReportListActivity.class);
                                    }
                                }
                            }).show();
                        }
                        return false;
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Fetches the next page of replies for one comment and appends them to its list. Nothing is
     * sent when not logged in; the login screen opens instead.
     */
    final void loadReply(String commentId, RSVideoComment comment) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        VideoAppraiseReplyDTO dto = new VideoAppraiseReplyDTO();
        // Page number is the loaded count divided by the page size, plus one, and any result below
        // one becomes page 1. For example, 0 loaded gives 1, 5 gives 2, 10 gives 3, and 3 gives 1
        // because 3 / 5 is 0.
        dto.setPageNo(comment.getReply().size() / REPLY_PAGE_SIZE == 0 ? 1 : (comment.getReply().size() / REPLY_PAGE_SIZE) + 1);
        dto.setPageSize(REPLY_PAGE_SIZE);
        dto.setAppraiseId(commentId);
        IRequest.get(getActivity(), ApiConstants.评论回复列表.getUrl(), dto)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBaseList<RSReplyComment>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSReplyComment> content) {
                        if (content.isSuccess()) {
                            if (content.getData() != null && !Utils.isEmpty(content.getData().getList())) {
                                // Appends to the comment's own list and rebinds only that
                                // comment's row, found by indexOf in mData. An empty or missing
                                // list leaves the row unchanged.
                                comment.getReply().addAll(content.getData().getList());
                                mAdapter.notifyItemChanged(mData.indexOf(comment));
                            }
                        } else {
                            // Server-side failure shows the response message. Transport failures
                            // are left to AbstractResponse's default handling.
                            IShowToast(content.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads one page of comments for the video at the inherited mPage. loadingIndex picks the
     * loading indicator through isLoading and whether the state layout follows the response.
     */
    private void loadComment(int loadingIndex) {
        VideoCommentListDTO dto = new VideoCommentListDTO();
        dto.setVideoId(query_video_id);
        dto.setPageNo(mPage);
        IRequest.get(getActivity(), ApiConstants.视频评论列表.getUrl(), dto)
                .loading(isLoading(loadingIndex))
                .execute(new AbstractResponse<RSBaseList<RSVideoComment>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSVideoComment> result) {
                        // setFill consumes the page before the total is read. The header is
                        // updated only when the response carries data.
                        setFill(result, loadingIndex);
                        if (result.getData() != null) {
                            mTotalCounts = result.getData().getTotalCounts();
                            mVH.tv_title.setText(mTotalCounts + "条评论");
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // On a request failure, the base onFailed runs first, then the list's own
                        // failure handling.
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel state) {
                        super.onResponseState(state);
                        // Only the initial load (mode 1) drives the state layout. Paging and
                        // reloads keep the current content view.
                        if (1 == loadingIndex)
                            setStateLayout(state);
                    }
                });
    }

    /**
     * Posts a new top-level comment and puts it at the top of the list. Nothing is sent when not
     * logged in.
     */
    final void toCommentVideo(String content) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        VideoCommentDTO commentDTO = new VideoCommentDTO();
        commentDTO.setVideoId(query_video_id);
        commentDTO.setContent(content);
        IRequest.post(getActivity(), ApiConstants.视频评论.getUrl(), commentDTO)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<RSVideoComment>>() {
                    @Override
                    public void onSuccess(RSBase<RSVideoComment> result) {
                        if (result.isSuccess()) {
                            // The returned comment is inserted at index 0, so the newest comment
                            // shows first. Existing positions shift down by one.
                            mData.add(0, result.getData());
                            // Stamps the new comment with the local current time in milliseconds
                            // right after insertion.
                            mData.get(0).setCurrentTime(System.currentTimeMillis());
                            mAdapter.notifyDataSetChanged();
                            // Closes whichever input dialog the field holds now. That is the one
                            // that submitted, unless another dialog was opened in the meantime.
                            mCommentInputDialog.dismiss();
                            mTotalCounts = mTotalCounts + 1;
                            mVH.tv_title.setText(mTotalCounts + "条评论");
                            if (mCommentCallback != null) {
                                mCommentCallback.commentCount(mTotalCounts);
                            }
                            // Switches to the content view, for the case where the list was
                            // showing its empty state before this first comment.
                            mStateLayoutManager.showContent();
                        } else {
                            IShowToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts a reply. position must be the comment's index in mData at response time, because the
     * result is inserted into that comment's reply list.
     */
    final void toCommentReply(CommentReplyDTO commentReplyDTO, int position) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        IRequest.post(getActivity(), ApiConstants.回复评论.getUrl(), commentReplyDTO)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<RSReplyComment>>() {
                    @Override
                    public void onSuccess(RSBase<RSReplyComment> result) {
                        if (result.isSuccess()) {
                            // New reply goes first in the list, and the count goes up by one. With
                            // a count of 3 and nothing loaded, the list becomes 1 of 4, so the
                            // label switches to load more.
                            mData.get(position).getReply().add(0, result.getData());
                            mData.get(position).setReplyCount(mData.get(position).getReplyCount() + 1);
                            // The new reply is given the local current time minus 500000
                            // milliseconds.
                            mData.get(position).getReply().get(0).setCurrentTime(System.currentTimeMillis() - 500000L);
                            mAdapter.notifyDataSetChanged();
                            mCommentInputDialog.dismiss();
                        } else {
                            IShowToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Toggles the current user's like on the comment at group. Local state changes only after the
     * server reports success.
     */
    final void updateLike(final int group) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        IRequest.post(getContext(), ApiConstants.视频评论点赞.getUrl())
                .params("videoAppraiseId", mData.get(group).getId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase content) {
                        if (content.isSuccess()) {
                            // The count changes before selfLike flips because the sign depends on
                            // the old value. For example, 7 likes with selfLike 0 become 8 and 1,
                            // and 8 with selfLike 1 become 7 and 0.
                            mData.get(group).setLikeCount(mData.get(group).getLikeCount() + (mData.get(group).getSelfLike() == 1 ? -1 : 1));
                            mData.get(group).setSelfLike(mData.get(group).getSelfLike() == 1 ? 0 : 1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(getContext(), content.getMsg());
                        }
                    }
                });
    }

    /**
     * Same toggle for one reply. group indexes mData and child indexes that comment's reply list.
     * The adjustment again reads selfLike before flipping it.
     */
    final void updateReplyLike(final int group, final int child) {
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(LoginActivity.class);
            return;
        }
        IRequest.post(getContext(), ApiConstants.视频回复评论点赞.getUrl())
                .params("replyId", mData.get(group).getReply().get(child).getId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase content) {
                        if (content.isSuccess()) {
                            mData.get(group).getReply().get(child).setLikeCount(mData.get(group).getReply().get(child).getLikeCount() +
                                    (mData.get(group).getReply().get(child).getSelfLike() == 1 ? -1 : 1));
                            mData.get(group).getReply().get(child).setSelfLike(mData.get(group).getReply().get(child).getSelfLike() == 1 ? 0 : 1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(getContext(), content.getMsg());
                        }
                    }
                });
    }

    /**
     * No login check here. The menu only offers delete when the cached user's id matches the
     * comment author.
     */
    private void deleteComment(final int group) {
        IRequest.post(getContext(), ApiConstants.删除评论.getUrl())
                .params("appraiseId", mData.get(group).getId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase content) {
                        if (content.isSuccess()) {
                            // Removes by index after success. If the list is now empty, the empty
                            // state is shown. The total drops by one and is reported.
                            mData.remove(group);
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();
                            }
                            mTotalCounts = mTotalCounts - 1;
                            mVH.tv_title.setText(mTotalCounts + "条评论");
                            if (mCommentCallback != null) {
                                mCommentCallback.commentCount(mTotalCounts);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(getContext(), content.getMsg());
                        }
                    }
                });
    }

    /**
     * Removes one reply by index and lowers the comment's reply count. The collapse test compares
     * the loaded size against this count, so both must change together.
     */
    final void deleteCommentReply(final int group, final int child) {
        IRequest.post(getContext(), ApiConstants.删除评论回复.getUrl())
                .params("replyId", mData.get(group).getReply().get(child).getId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase content) {
                        if (content.isSuccess()) {
                            mData.get(group).getReply().remove(child);
                            mData.get(group).setReplyCount(mData.get(group).getReplyCount() - 1);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.shortToast(getContext(), content.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        loadComment(mData.size() == 0 ? 1 : 3);
    }
}
