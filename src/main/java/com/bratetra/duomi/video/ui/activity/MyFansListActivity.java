/*
 * Lists the user's fans, page by page, from the 我的粉丝 endpoint with pull-to-refresh and load-more,
 * and lets each row follow back or unfollow. onReload chooses mode 1 or 3 and load-more uses 2;
 * loadMyFansList forwards the mode to the inherited isLoading, setFill and setStateLayout. A row's
 * button calls followUser or cancelFollow depending on getFansType. On success these change the
 * item's fansType in mData, rebind the list and send a UserFollowEvent on RxBus carrying the fan
 * id and the new state.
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
import com.bratetra.duomi.video.ui.vh.MyFansListVH;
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

public class MyFansListActivity extends BaseListActivity<MyFansListVH, RSMyFans> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_my_fans_list;
    }

    @Override
    protected void initDatas() {
        setTitle("我的粉丝");
        // Gives the inherited swipe_to_load_layout field this screen's layout before onReload
        // sends the first request.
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
                // Load-more always uses mode 2, which never reaches setStateLayout.
                loadMyFansList(2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the base adapter with one bound to mData; convert rebinds a row from its item
        // each time the row is shown or the list is notified.
        mAdapter = new CommonAdapter<RSMyFans>(R.layout.video_activity_my_fans_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSMyFans item) {
                ImageView imageView = holder.getView(R.id.iv_avatar);
                ImageLoader.getInstance().displayImage(item.getIconUrl(), imageView);
                holder.setText(R.id.tv_name, Utils.noNull(item.getNickName()));
                ITextView textView = holder.getView(R.id.tv_action);
                // fansType 0 (not followed back) marks the button selected and labels it 回关, and 1
                // labels it 取消关注. Any other value gives an unselected 回关 button whose click calls
                // followUser.
                textView.selectedState(item.getFansType() == 0);
                // 0=未关注, 1=已关注
                textView.setText(item.getFansType() == 1 ? "取消关注" : "回关");
                // Reads the position from the holder at click time rather than capturing it at
                // bind time, so it matches the row's current place in the list.
                textView.setOnClickListener(view -> {
                    if (item.getFansType() == 1) {
                        cancelFollow(holder.getLayoutPosition());
                    } else {
                        followUser(holder.getLayoutPosition());
                    }
                });
                imageView.setOnClickListener(view -> {
                    Bundle params = new Bundle();
                    // Opens the fan's own video list, passing fansId as user_id.
                    params.putString("user_id", item.getFansId());
                    params.putString("user_name", item.getNickName());
                    IStartActivity(params, OtherUserVideoListActivity.class);
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Same mode codes as onReload and load-more use; only mode 1 lets the response state drive
     * setStateLayout.
     */
    private void loadMyFansList(int loading) {
        IRequest.get(this, ApiConstants.我的粉丝.getUrl(), new BaseListDTO(mPage))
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
     * Sends the row's fansId. On success fansType becomes 1, so the rebind shows an unselected
     * 取消关注 button. A response whose isSuccess is false only shows its message and leaves the row
     * unchanged.
     */
    private void followUser(int position) {
        IRequest.post(this, ApiConstants.关注用户.getUrl())
                .loading(true)
                .params("userId", mData.get(position).getFansId())
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            mData.get(position).setFansType(1);
                            // notifyDataSetChanged reruns convert for every visible row, which
                            // refreshes the label and selection from the new fansType.
                            mAdapter.notifyDataSetChanged();
                            // Sends state 1 for a follow; cancelFollow sends 0 for the same fan
                            // id.
                            RxBus.getInstance().send(new UserFollowEvent(mData.get(position).getFansId(), 1));
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Mirror of followUser: on success fansType goes back to 0, so the row rebinds as a selected
     * 回关 button and a UserFollowEvent with state 0 is sent.
     */
    private void cancelFollow(int position) {
        IRequest.post(this, ApiConstants.取消关注.getUrl())
                .params("userId", mData.get(position).getFansId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            mData.get(position).setFansType(0);
                            mAdapter.notifyDataSetChanged();
                            RxBus.getInstance().send(new UserFollowEvent(mData.get(position).getFansId(), 0));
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
        loadMyFansList(mData.size() == 0 ?
                1 :
                3);
    }
}
