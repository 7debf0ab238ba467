/*
 * Shows the shipment tracking for one order. The order id arrives as an intent extra, and
 * initDatas calls onReload, which asks the server for the tracking record, fills the header views
 * and replaces the timeline list that the adapter draws. The record from the last successful load
 * stays in mRSLogistics. That field decides whether a reload is a first load (mode 1) or a quiet
 * refresh (mode 3), and the copy button reads the tracking number from it.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.mall.bean.result.RSLogistics;
import com.bratetra.duomi.mall.bean.vo.LogisticsVO;
import com.bratetra.duomi.mall.ui.vh.LogisticsInformationVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInformationActivity extends BaseActivity<LogisticsInformationVH> {
    /**
     * Extra key that callers use to pass the order id; initIntentExtras reads it back under the
     * same key.
     */
    public static final String RESULT_ORDER_ID = "order_id";

    private RSLogistics mRSLogistics;
    /**
     * Backing list handed to the adapter once; loads clear and refill it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<LogisticsVO> mLogisticsVOS = new ArrayList<>();
    private CommonAdapter<LogisticsVO> mAdapter;
    private String query_order_id;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }


    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        // This id is sent as the orderId query parameter on every load.
        query_order_id = extras.getString(RESULT_ORDER_ID);
    }

    @Override
    protected void initDatas() {
        setTitle("物流信息");
        // The first load goes through onReload, so it gets mode 1 because no record has been
        // loaded yet.
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.ll_copy.setOnClickListener(v -> {
            // Copies the tracking number of the most recently loaded record.
            Utils.copy(mContext, mRSLogistics.getNu());
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_logistics_information;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<LogisticsVO>(R.layout.mall_activity_logistics_information_item, mLogisticsVOS) {
            @Override
            protected void convert(BaseViewHolder holder, LogisticsVO item) {
                Space space_first = holder.getView(R.id.space_first);
                Space space_last = holder.getView(R.id.space_last);
                ITextView tv_circular_first = holder.getView(R.id.tv_circular_first);
                ITextView tv_circular = holder.getView(R.id.tv_circular);
                View view_top_line = holder.getView(R.id.view_top_line);
                holder.setText(R.id.tv_context, item.getContext())
                        .setText(R.id.tv_time, item.getTime());
                // Rows are recycled, so each branch sets every marker view both ways. Position 0
                // gets the first-style circle and a hidden top line; every other row gets the
                // plain circle and a visible line to the row above.
                int position = holder.getLayoutPosition();
                if (position == 0) {
                    space_first.setVisibility(View.VISIBLE);
                    space_last.setVisibility(View.GONE);
                    tv_circular_first.setVisibility(View.VISIBLE);
                    tv_circular.setVisibility(View.GONE);
                    view_top_line.setVisibility(View.INVISIBLE);
                } else {
                    space_last.setVisibility(View.VISIBLE);
                    space_first.setVisibility(View.GONE);
                    tv_circular_first.setVisibility(View.GONE);
                    tv_circular.setVisibility(View.VISIBLE);
                    view_top_line.setVisibility(View.VISIBLE);
                }
                // The bottom spacer is hidden only on the last row: with 5 entries, position 4
                // hides it and positions 0–3 show it.
                holder.setGone(R.id.space_bottom_last,holder.getLayoutPosition() == getData().size()-1);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Only mode 1 lets the response state drive the loading, error and empty layout. Other modes,
     * such as 3 from a later reload, leave the screen's current content in place.
     */
    private void loadLogisticsInformation(int loading) {
        IRequest.get(this, ApiConstants.物流信息.getUrl())
                .params("orderId", query_order_id)
                .execute(new AbstractResponse<RSBase<RSLogistics>>() {

                    @Override
                    public void onSuccess(RSBase<RSLogistics> response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                mRSLogistics = response.getData();
                                mLogisticsVOS.clear();
                                // The record carries its own inner list of tracking entries, which
                                // replaces the whole timeline.
                                mLogisticsVOS.addAll(response.getData().getData());
                                mAdapter.notifyDataSetChanged();
                                // The numeric status is turned into display text through
                                // BaseEnumManager.LogisticsStatus.
                                mVH.tv_state.setText(BaseEnumManager.LogisticsStatus.get(mRSLogistics.getStatus()));
                                mVH.tv_logistics_name.setText(Utils.noNull(mRSLogistics.getCompany()));
                                mVH.tv_logistics_order.setText(Utils.noNull(mRSLogistics.getNu()));
                                ImageLoader.getInstance().displayImage(mRSLogistics.getIco(), mVH.iv_goods_img);
                            } else {
                                // A success with no record still shows the empty state.
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(response.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }


    @Override
    public void onReload() {
        super.onReload();
        // Mode 1 is used until a record has loaded and mode 3 after that, so a reload does not
        // blank a screen that already has data.
        loadLogisticsInformation(mRSLogistics == null ? 1 : 3);
    }
}
