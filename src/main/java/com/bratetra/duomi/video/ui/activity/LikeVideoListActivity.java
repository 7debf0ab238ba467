/*
 * Shows the user's liked videos in a three-column grid with pull-to-refresh and load-more,
 * fetching each page from the 我喜欢的视频 endpoint using mPage. Both initDatas and a swipe refresh go
 * through onReload, while the adapter's load-more callback calls loadLikeVideo(2). loadLikeVideo
 * passes its mode code on to the inherited isLoading, setFill and setStateLayout helpers. Tapping
 * a cell hands the whole loaded list, the current page and the tapped index to
 * LikeVideoSeeActivity, so playback can start from that item.
 */
package com.bratetra.duomi.video.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.ui.vh.LikeVideoListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.divider.ItemDivider;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.io.Serializable;

public class LikeVideoListActivity extends BaseListActivity<LikeVideoListVH, RSVideoList> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_like_video_list;
    }

    @Override
    protected void initDatas() {
        setTitle("喜欢");
        // Gives the inherited swipe_to_load_layout field this screen's layout before onReload
        // sends the first request.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    /**
     * Registers listeners on mAdapter, so this depends on initAdapter having already created the
     * adapter; otherwise the load-more registration throws NullPointerException.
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
                // Load-more pairs setPushAction with mode 2, mirroring onReload, which pairs
                // setPullAction with mode 1 or 3.
                setPushAction();
                loadLikeVideo(2);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle params = new Bundle();
                // The cast succeeds only if mData's runtime list class implements Serializable;
                // LikeVideoSeeActivity reads it back under the same key as a List.
                params.putSerializable(LikeVideoSeeActivity.RESULT_VIDEO_LIST, (Serializable) mData);
                params.putInt(LikeVideoSeeActivity.RESULT_VIDEO_LIST_PAGE, mPage);
                params.putInt(LikeVideoSeeActivity.RESULT_VIDEO_LIST_INDEX, position);
                // Passes the 我喜欢的 source code, which LikeVideoSeeActivity forwards to
                // VideoFragment.newInstance along with the list, page and index.
                params.putInt(LikeVideoSeeActivity.RESULT_SOURCE, BaseEnumManager.VideoSource.我喜欢的.source);
                IStartActivity(params, LikeVideoSeeActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Runs the base setup first, then replaces mAdapter with a grid adapter bound to the same
        // mData list that the paging helpers fill.
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(this, 3));
        // Draws a white divider of 5dp in both dimensions, converted to pixels for the device's
        // density.
        mVH.swipe_target.addItemDecoration(new ItemDivider(Color.parseColor("#ffffff")
                , DisplayUtils.dip2px(this, 5)
                , DisplayUtils.dip2px(this, 5)));
        mAdapter = new CommonAdapter<RSVideoList>(R.layout.viode_activity_like_video_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSVideoList item) {
                // String.valueOf makes BaseViewHolder use its text overload; passing the raw int
                // would select the overload that treats it as a string resource id.
                holder.setText(R.id.tv_count, String.valueOf(item.getLikeCount()));
                RoundedImageView imageView = holder.getView(R.id.iv_img);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * loading is a mode code: 1 for a first load into an empty list, 3 for a refresh with rows
     * already shown, 2 for load-more. Only mode 1 lets the response state reach setStateLayout, so
     * a refresh or load-more never calls it.
     */
    private void loadLikeVideo(int loading) {
        IRequest.get(this, ApiConstants.我喜欢的视频.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSVideoList>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSVideoList> response) {
                        setFill(response, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // Every transport failure, whatever the mode, goes to setListLoadFail.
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

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Chooses mode 1 when nothing is loaded yet (mData.size() == 0 on first open) and mode 3
        // when refreshing over existing rows.
        loadLikeVideo(mData.size() == 0 ?
                1 :
                3);
    }
}
