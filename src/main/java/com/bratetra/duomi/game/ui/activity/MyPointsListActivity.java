/*
 * Paged list of the user's point records, with a total shown above it. initDatas shows the score
 * from the cached USER_INFO object and calls onReload, which calls setPullAction and requests page
 * mPage of the 我的积分列表 endpoint. Reaching the list end calls setPushAction and requests again with
 * mode 2. Every reply goes to setFill with its mode, and failures go to setListLoadFail, so
 * BaseListActivity holds the paging and list state.
 */
package com.bratetra.duomi.game.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.game.bean.result.RSMyPoints;
import com.bratetra.duomi.game.ui.vh.MyPointsListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

public class MyPointsListActivity extends BaseListActivity<MyPointsListVH, RSMyPoints> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("我的积分");
        // Stores this screen's swipe layout in the inherited swipe_to_load_layout field, where the
        // base class code can reach it.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        // The total comes from the cached user info, not from the list request. With no cached
        // object, the text stays as the layout defines it.
        RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
        if (userInfo != null) {
            mVH.tv_points_total.setText(Utils.noNull(userInfo.getScore()));
        }
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same path as the first load.
                onReload();
            }
        });

        // mAdapter is used here, so initAdapter must have built it before initEvents runs, or this
        // call fails on null.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Marks this load as a push before requesting with mode 2; onReload marks its
                // loads with setPullAction instead.
                setPushAction();
                loadMyPointsList(2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(mContext, R.drawable.base_item_divider_1dp));
        mAdapter = new CommonAdapter<RSMyPoints>(R.layout.game_activity_my_points_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSMyPoints item) {
                // Only the type description goes through Utils.noNull; createTime and score are
                // passed as they are.
                helper.setText(R.id.tv_title, Utils.noNull(item.getTypeDesc()))
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_points, item.getScore());
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.game_activity_my_points_list;
    }

    private void loadMyPointsList(int loading) {

        BaseListDTO dto = new BaseListDTO();
        // pageNo is taken from mPage, which this class reads but never changes.
        dto.setPageNo(mPage);

        IRequest.get(mContext, ApiConstants.我的积分列表.getUrl(), dto)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSMyPoints>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMyPoints> response) {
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
                        // Only the first load into an empty list (mode 1) maps the response state
                        // onto the state layout; reloads and load-more do not.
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
        // Example: an empty list sends mode 1, and a list already holding rows sends mode 3.
        loadMyPointsList(mData.size() == 0 ? 1 : 3);
    }
}
