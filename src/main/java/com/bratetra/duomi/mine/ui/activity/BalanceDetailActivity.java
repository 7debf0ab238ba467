/*
 * Lists the user's balance records in a paged, pull-to-refresh list. onReload and the load-more
 * listener both call loadDetailedList with a mode code: 1 for a first load into an empty list, 3
 * for a refresh of a filled one, and 2 for the next page. The response goes to setFill with that
 * code and a failure goes to setListLoadFail. Only mode 1 drives the state layout.
 */
package com.bratetra.duomi.mine.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.mine.bean.result.RSBalance;
import com.bratetra.duomi.video.ui.vh.VideoDetailedListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * 余额明细界面
 */
public class BalanceDetailActivity extends BaseListActivity<VideoDetailedListVH, RSBalance> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("余额明细");
        // Hands the base list class its refresh layout before onReload starts the first request.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();

    }
    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(() -> onReload());
        // Uses mAdapter, so initAdapter must have created it before initEvents runs.
        mAdapter.setOnMoreLoadListener(() -> {
            setPushAction();
            loadDetailedList(2);
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mVH.swipe_target.addItemDecoration(
                RecyclerDividerUtils.getDivider(mContext, R.drawable.base_item_divider_1dp));
        mAdapter =
                new CommonAdapter<RSBalance>(R.layout.video_activity_video_detailed_list_item, mData) {

                    @Override
                    protected void convert(BaseViewHolder helper, RSBalance item) {
                        helper.setText(R.id.tv_time, item.getCreateTime())
                                .setText(R.id.tv_title, item.getTypeDesc());
                        // Status 0 shows the amount unsigned in opaque blue; any other status adds
                        // a minus sign and uses opaque red, so status 1 with amount 5 shows -5 in
                        // red.
                        helper.setText(R.id.tv_price, (item.getStatus() == 0 ? "" : "-") + item.getAmount());
                        if (item.getStatus() == 0) {
                            helper.setTextColor(R.id.tv_price, 0xff0000FF);
                        } else {
                            helper.setTextColor(R.id.tv_price, 0xffFF0000);

                        }


                    }
                };
        mVH.swipe_target.setAdapter(mAdapter);

    }



    /**
     * 加载余额明细
     */
    private void loadDetailedList(final int loading) {
        // Sends the base class's current page number in BaseListDTO; isLoading maps the mode to
        // the flag that decides whether a loading indicator is shown.
        IRequest.get(this, ApiConstants.余额明细.getUrl(), new BaseListDTO(mPage))
                .loading(
                        isLoading(loading)
                )
                .execute(new AbstractResponse<RSBaseList<RSBalance>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSBalance> response) {
                        setFill(response, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel rm) {
                        super.onResponseState(rm);
                        // Only the first load into an empty list updates the state layout, so
                        // refreshes and page loads keep showing the existing rows.
                        if (1 == loading) {
                            setStateLayout(rm);
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Picks mode 1 when nothing is shown yet and 3 otherwise; for example, with 10 rows
        // loaded, a pull gives mode 3.
        loadDetailedList(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_detailed_list;
    }
}
