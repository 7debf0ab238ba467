/*
 * Lists the accounts the user follows, page by page, from the 我的关注 endpoint with pull-to-refresh
 * and load-more, and lets each row be unfollowed. It uses the same mode codes as the fans list: 1
 * or 3 from onReload and 2 from load-more. A successful unfollow sends a UserFollowEvent with
 * state 0, removes the row from mData and shows the empty state once no rows remain. Rows here are
 * identified by getUserId, whereas the fans list uses getFansId.
 */
package com.bratetra.duomi.video.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.event.UserFollowEvent;
import com.bratetra.duomi.video.bean.result.RSMyFans;
import com.bratetra.duomi.video.ui.vh.MyFollowListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

public class MyFollowListActivity extends BaseListActivity<MyFollowListVH, RSMyFans> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_my_follow_list;
    }

    @Override
    protected void initDatas() {
        setTitle("我的关注");
        // Gives the inherited swipe_to_load_layout field this screen's layout before the first
        // request.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    /**
     * Registers the load-more listener on mAdapter, so this depends on initAdapter having already
     * run.
     */
    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                loadMyFollowList(2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<RSMyFans>(R.layout.video_activity_my_follow_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSMyFans item) {
                ImageView imageView = holder.getView(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView);
                holder.setText(R.id.tv_name, Utils.noNull(item.getNickName()));
                ITextView textView = holder.getView(R.id.tv_action);
                // Every followed account gets the same label, so unlike the fans list no per-item
                // follow state is read.
                textView.setText("取消关注");
                // The position is read at click time, so it still points at the right row after
                // earlier rows have been removed.
                textView.setOnClickListener(view -> cancelFollow(holder.getLayoutPosition()));
                imageView.setOnClickListener(view -> {
                    Bundle params = new Bundle();
                    // Passes getUserId as user_id, the same id the unfollow request sends.
                    params.putString("user_id", item.getUserId());
                    params.putString("user_name", item.getNickName());
                    IStartActivity(params, OtherUserVideoListActivity.class);
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Mode 1 is the only mode that lets the response state reach setStateLayout; refresh (3) and
     * load-more (2) skip it.
     */
    private void loadMyFollowList(int loading) {
        IRequest.get(this, ApiConstants.我的关注.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSMyFans>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMyFans> response) {
                        setFill(response, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        if (1 == loading) {
                            setStateLayout(responseModel);
                        }
                    }
                });
    }

    /**
     * Posts the row's userId to 取消关注; a response whose isSuccess is false only shows its message
     * and leaves the list unchanged.
     */
    private void cancelFollow(int position) {
        IRequest.post(this, ApiConstants.取消关注.getUrl())
                .params("userId", mData.get(position).getUserId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            // The event must be sent before remove because it reads
                            // mData.get(position). With three rows and index 2 removed first,
                            // get(2) would throw IndexOutOfBoundsException; with an earlier index
                            // it would read the next row's id.
                            RxBus.getInstance().send(new UserFollowEvent(mData.get(position).getUserId(), 0));
                            mData.remove(position);
                            // Checked after removal: unfollowing the only row leaves mData empty
                            // and switches the state layout to its empty view.
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();
                            }
                            IShowToast("取消成功");
                            // Rebinds after the removal so the unfollowed row disappears from the
                            // list.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Mode 1 for the first load into an empty list, 3 for a refresh over existing rows.
        loadMyFollowList(mData.size() == 0 ?
                1 :
                3);
    }
}
