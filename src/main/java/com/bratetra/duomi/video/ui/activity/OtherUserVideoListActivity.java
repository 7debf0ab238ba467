/*
 * Shows the videos of one author, whose id and name come from the launching bundle, as a
 * three-column grid of thumbnails and like counts with pull-to-refresh and load-more. onReload and
 * the load-more listener both call loadUserVideos, which requests page mPage for query_user_id and
 * passes the response to the base class through setFill, setListLoadFail and setStateLayout.
 * Tapping a cell hands the whole loaded list, the current page, the tapped index, the author id
 * and a source code to LikeVideoSeeActivity.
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
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.video.bean.param.AuthorListDTO;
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

public class OtherUserVideoListActivity extends BaseListActivity<LikeVideoListVH, RSVideoList> {

    /**
     * Keys read in initIntentExtras; the id goes into every list request and the name builds the
     * title.
     */
    public static final String RESULT_USER_ID = "user_id";
    public static final String RESULT_USER_NAME = "user_name";

    private String query_user_id;
    private String query_user_name;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);

        query_user_id = bundle.getString(RESULT_USER_ID);
        query_user_name = bundle.getString(RESULT_USER_NAME);
    }

    @Override
    protected void initDatas() {
        // The title is the author name followed by a fixed suffix.
        setTitle(query_user_name + "作品");

        // Shares the view holder's swipe layout through the inherited field before the first load
        // starts.
        swipe_to_load_layout = mVH.swipe_to_load_layout;

        onReload();
    }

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
                // Load-more uses code 2, so onResponseState leaves the state layout alone.
                loadUserVideos(2);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Bundle bundle = new Bundle();
                // The cast throws ClassCastException unless mData's runtime class is Serializable.
                // The list travels with the page, the tapped index, the author id and the 作者的
                // source value.
                bundle.putSerializable("video_list", (Serializable) mData);
                bundle.putInt("video_list_page", mPage);
                bundle.putInt("video_list_index", position);
                bundle.putInt("source", BaseEnumManager.VideoSource.作者的.source);
                bundle.putString("video_list_user_id", query_user_id);
                IStartActivity(bundle, LikeVideoSeeActivity.class);

            }
        });

    }


    @Override
    protected void initAdapter() {
        super.initAdapter();

        // Three columns, with a white ItemDivider given 5 dp, converted to pixels, for both size
        // arguments.
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(this, 3));
        mVH.swipe_target.addItemDecoration(new ItemDivider(Color.parseColor("#ffffff"), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 5)));
        mAdapter = new CommonAdapter<RSVideoList>(R.layout.viode_activity_like_video_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSVideoList item) {
                // Cells show the like count and thumbnail only, with no status overlay or
                // checkbox.
                helper.setText(R.id.tv_count, String.valueOf(item.getLikeCount()));

                RoundedImageView roundedImageView = helper.getView(R.id.iv_img);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), roundedImageView);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadUserVideos(final int loading) {
        // The query carries the author id and the current page number mPage.
        AuthorListDTO dto = new AuthorListDTO();
        dto.setUserId(query_user_id);
        dto.setPageNo(mPage);
        IRequest.get(this, ApiConstants.作者视频列表.getUrl(), dto)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSVideoList>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSVideoList> base) {

                        // The mode code is forwarded so setFill handles the result for the same
                        // kind of load that requested it.
                        setFill(base, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        // Only an initial load of an empty list, code 1, updates the state layout
                        // from the response.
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
        // Code 1 when the list is empty, 3 when items are already shown.
        loadUserVideos(mData.size() == 0 ? 1 : 3);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_like_video_list;
    }
}
