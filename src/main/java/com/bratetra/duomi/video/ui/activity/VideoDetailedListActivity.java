/*
 * Shows a paged list of gold-coin records, either income or expenditure, chosen by the boolean
 * extra. onReload uses load mode 1 when the list is empty and 3 otherwise; load-more uses mode 2.
 * loadDetailedList sends the status and the base class's mPage, passes results to setFill with the
 * same mode, and calls setListLoadFail on failure. Each row formats its amount from the record's
 * goldType.
 */
package com.bratetra.duomi.video.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.video.bean.param.MyGoldCoinDTO;
import com.bratetra.duomi.video.bean.result.RSMyGoldCoin;
import com.bratetra.duomi.video.ui.vh.VideoDetailedListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.GetRequest;
import com.sytelio.network.request.IRequest;

public class VideoDetailedListActivity extends BaseListActivity<VideoDetailedListVH, RSMyGoldCoin> {

    /**
     * When true, the title is the income title, status "0" is requested and amounts have no sign.
     * When false, the title is the expenditure title, status "1" is requested and amounts get a
     * "-" prefix.
     */
    public boolean query_expenditure;

    public static final String RESULT_EXPENDITURE = "expenditure";

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_detailed_list;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_expenditure = bundle.getBoolean(RESULT_EXPENDITURE);
    }

    @Override
    protected void initDatas() {
        setTitle(query_expenditure ? "收入明细" : "支出明细");
        // The layout is handed to the base class field before the first onReload call.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(() -> onReload());

        mAdapter.setOnMoreLoadListener(() -> {
            // Marks the next fill as an append before requesting mode 2.
            setPushAction();
            loadDetailedList(2);
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(mContext, R.drawable.base_item_divider_1dp));
        mAdapter = new CommonAdapter<RSMyGoldCoin>(R.layout.video_activity_video_detailed_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, RSMyGoldCoin item) {
                helper.setText(R.id.tv_time, item.getCreateTime())
                    .setText(R.id.tv_title, item.getTypeDesc());
                // goldType 0 shows the locked coins in blue and goldType 1 shows the coins in red.
                // Any other value shows both as coloured HTML, separated by a comma. For example,
                // locked 5 and coins 3 with query_expenditure false render as "-5,-3", the first
                // blue and the second red.
                if(item.getGoldType() == 0) {
                    helper.setText(R.id.tv_price, (query_expenditure ? "" : "-") + item.getLockGoldCoin());
                    helper.setTextColor(R.id.tv_price, Color.BLUE);
                } else if(item.getGoldType() == 1) {
                    helper.setText(R.id.tv_price, (query_expenditure ? "" : "-") + item.getGoldCoin());
                    helper.setTextColor(R.id.tv_price, Color.RED);
                }else{
                    StringBuilder builder = new StringBuilder();
                    builder.append("<font color='#0000FF'>")
                        .append(query_expenditure ? "" : "-")
                        .append(item.getLockGoldCoin())
                        .append("</font>,")
                        .append("<font color='#FF0000'>")
                        .append(query_expenditure ? "" : "-")
                        .append(item.getGoldCoin())
                        .append("</font>");
                    helper.setText(R.id.tv_price, Html.fromHtml(builder.toString()));
                }
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadDetailedList(int loading) {
        MyGoldCoinDTO dto = new MyGoldCoinDTO();
        dto.setStatus(query_expenditure ? "0" : "1");
        // Pages are requested by mPage, which the base class advances between pull and push
        // actions.
        dto.setPageNo(mPage);
        GetRequest request = IRequest
            .get(this, ApiConstants.支出支入.getUrl(), dto)
            .loading(isLoading(loading));
        request.execute(new AbstractResponse<RSBaseList<RSMyGoldCoin>>() {
            @Override
            public void onSuccess(RSBaseList<RSMyGoldCoin> response) {
                // setFill receives the same mode, so it can tell a first load, an append and a
                // refresh apart.
                setFill(response, loading);
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                setListLoadFail();
            }

            @Override
            public void onResponseState(ResponseModel response) {
                super.onResponseState(response);
                // Only the first load into an empty list (mode 1) passes the response to
                // setStateLayout. Refresh (3) and load-more (2) leave the state view alone.
                if(1 == loading) {
                    setStateLayout(response);
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // An empty list takes mode 1 so its state layout is updated; a list that already has items
        // refreshes with mode 3.
        loadDetailedList(mData.size() == 0 ? 1 : 3);
    }

}
