/*
 * Shows a paged list of after-sales records, each row carrying a nested list of its returned
 * products. The first load and each pull-to-refresh go through onReload, while the adapter's
 * load-more hook requests the next page directly. Both paths call loadAfterSales with a loading
 * mode that is handed to isLoading, setFill and the state-layout check. Rows in the 失败 or 已取消
 * state can be deleted after confirmation, and tapping a row opens RefundDetailActivity with that
 * record.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.mall.bean.result.RSAfterSaleGoods;
import com.bratetra.duomi.mall.bean.vo.OrderProductVO;
import com.bratetra.duomi.mall.ui.vh.AfterSalesListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * 退款/售后列表
 */
public class AfterSalesListActivity extends BaseListActivity<AfterSalesListVH, RSAfterSaleGoods> {


    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("退款/售后");
        // Copies the view holder's refresh layout into the inherited field, and initEvents
        // attaches its refresh listener to that same field.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Marks the coming result as an appended page before requesting it with loading
                // mode 2.
                setPushAction();
                loadAfterSales(2);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped record from mData is passed whole, as a Serializable extra under
                // RESULT_RMA_DETAIL.
                bundle.putSerializable(RefundDetailActivity.RESULT_RMA_DETAIL, mData.get(position));
                IStartActivity(bundle, RefundDetailActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps mData itself, so removals in deleteAfterSales show up once the adapter
        // is notified.
        mAdapter = new CommonAdapter<RSAfterSaleGoods>(R.layout.mall_activity_after_sales_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSAfterSaleGoods rsAfterSaleGoods) {
                // The state label is hidden for 成功, because that case shows the refund amounts
                // below instead. It is red (#FD3959) for 失败 and orange (#FF7100) for every other
                // status.
                holder.setText(R.id.tv_title, rsAfterSaleGoods.getShopName())
                        .setText(R.id.tv_state, BaseEnumManager.ReturnOrderStatus.get(rsAfterSaleGoods.getStatus()))
                        .setGone(R.id.tv_state, BaseEnumManager.ReturnOrderStatus.成功.status == rsAfterSaleGoods.getStatus())
                        .setTextColor(R.id.tv_state, Color.parseColor(BaseEnumManager.ReturnOrderStatus.失败.status == rsAfterSaleGoods.getStatus() ? "#FD3959" : "#FF7100"));
                //已取消时不显示按钮栏
                holder.setGone(R.id.ll_btn, rsAfterSaleGoods.getStatus() == BaseEnumManager.ReturnOrderStatus.已取消.status);
                LinearLayout ll_fail = holder.getView(R.id.ll_fail);
                TextView tv_return_hint = holder.getView(R.id.tv_return_hint);
                // Rows are recycled, so both optional views are hidden first and then shown again
                // only for the matching status.
                ll_fail.setVisibility(View.GONE);
                tv_return_hint.setVisibility(View.GONE);
                TextView tv_return_price = holder.getView(R.id.tv_return_price);
                // For 失败, the failure block reuses tv_return_price to show the approval content,
                // passed through Utils.noNull.
                if (BaseEnumManager.ReturnOrderStatus.失败.status == rsAfterSaleGoods.getStatus()) {
                    ll_fail.setVisibility(View.VISIBLE);
                    tv_return_price.setText(Utils.noNull(rsAfterSaleGoods.getApproveContent()));
                } else if (BaseEnumManager.ReturnOrderStatus.成功.status == rsAfterSaleGoods.getStatus()) {
                    ll_fail.setVisibility(View.VISIBLE);
                    //退款：¥163.10(包含运费¥25.00)  米币：22.00
                    if (rsAfterSaleGoods.getFreight() > 0) {
                        tv_return_price.setText(String.format("退款：¥%s(包含运费¥%s)  米币：%s"
                                , DoubleUtils.getDoubleNumber(rsAfterSaleGoods.getRmaAmount())
                                , DoubleUtils.getDoubleNumber(rsAfterSaleGoods.getFreight())
                                , DoubleUtils.getDoubleNumber(rsAfterSaleGoods.getRmaGoldCoin())));
                    } else {
                        tv_return_price.setText(String.format("退款：¥%s  米币：%s"
                                , DoubleUtils.getDoubleNumber(rsAfterSaleGoods.getRmaAmount())
                                , DoubleUtils.getDoubleNumber(rsAfterSaleGoods.getRmaGoldCoin())));
                    }

                }
                // Delete is offered only for 失败 or 已取消 records.
                holder.getView(R.id.tv_delete).setVisibility
                        (rsAfterSaleGoods.getStatus() == BaseEnumManager.ReturnOrderStatus.失败.status ||
                                rsAfterSaleGoods.getStatus() == BaseEnumManager.ReturnOrderStatus.已取消.status ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_delete).setOnClickListener(v -> new TipsDialog.Builder(AfterSalesListActivity.this.mContext)
                        .content("是否删除记录？")
                        .callback(new Callback() {
                            @Override
                            public void ok(Object o) {
                                // The position is read when the user confirms, not when the row
                                // was bound, so it points to the row's current index after earlier
                                // deletions.
                                deleteAfterSales(holder.getLayoutPosition());
                            }
                        }).build());
                RecyclerView rvChildList = holder.getView(R.id.rv_list);
                ((SimpleItemAnimator) rvChildList.getItemAnimator()).setSupportsChangeAnimations(false);
                rvChildList.setLayoutManager(new LinearLayoutManager(AfterSalesListActivity.this.mContext));
                // A fresh child adapter is created on every bind, backed by this record's details
                // list.
                rvChildList.setAdapter(new CommonAdapter<OrderProductVO>(R.layout.mall_activity_after_sales_list_item_child_item, rsAfterSaleGoods.getDetails()) {
                    @Override
                    protected void convert(BaseViewHolder holder, OrderProductVO orderProductVO) {
                        ImageLoader.getInstance().displayImage(orderProductVO.getCoverUrl(),
                                holder.getView(R.id.iv_goods_img));
                        double productPrice = orderProductVO.getProductPrice();
                        // When the cash price is zero or less, the cash price and the plus sign
                        // are hidden. For example, a price of 0 with 50 coins shows only the coin
                        // price.
                        holder.setGone(R.id.ll_layout_money_price, !(productPrice > 0));
                        holder.setGone(R.id.tv_plus, !(productPrice > 0));
                        holder.setText(R.id.tv_goods_name, orderProductVO.getProductName())
                                .setText(R.id.tv_rule, orderProductVO.getSkuName())
                                .setText(R.id.tv_tv_rule_count, "x" + orderProductVO.getRmaCount())
                                .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(productPrice))
                                .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(orderProductVO.getProductGoldCoinPrice()));
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Fetches page mPage of after-sales records. The loading argument selects the mode: 1 is the
     * first load, 2 is load more and 3 is a refresh. The mode decides whether a loading indicator
     * shows, how setFill merges the page, and whether the state layout follows the response.
     */
    private void loadAfterSales(int loading) {
        IRequest.get(this, ApiConstants.售后列表.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading)).execute(new AbstractResponse<RSBaseList<RSAfterSaleGoods>>() {
            @Override
            public void onSuccess(RSBaseList<RSAfterSaleGoods> rsBaseList) {
                setFill(rsBaseList, loading);
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                // Any failure ends the list's loading state through setListLoadFail.
                setListLoadFail();
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
                // Only the first load (mode 1) lets the response drive the state layout. Refreshes
                // and load-more keep the content already on screen.
                if (1 == loading)
                    setStateLayout(responseModel);
            }
        });
    }

    /**
     * Posts the rmaId of the record at position to the delete endpoint, showing a business loading
     * dialog while it runs. The row is removed locally only when the server reports success;
     * otherwise the server's message is shown as a toast.
     */
    final void deleteAfterSales(final int position) {
        IRequest.post(this, ApiConstants.删除售后.getUrl())
                .params("rmaId", mData.get(position).getRmaId())
                .loadingImpl(new BusinessDialogImpl()).loading(true)
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            mData.remove(position);
                            // The whole set is refreshed, so every later row is rebound and its
                            // delete callback keeps a correct position.
                            mAdapter.notifyDataSetChanged();
                            if (Utils.isEmpty(mData)) {
                                // Removing the last record switches the screen to its empty state,
                                // since no reload follows.
                                mStateLayoutManager.showEmpty();
                            }
                            IShowToast("删除成功");
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onReload() {
        super.onReload();
        // Marks the coming result as a fresh first page before requesting it.
        setPullAction();
        // An empty list uses mode 1 so the state layout can show loading, empty or error.
        // Otherwise mode 3 refreshes over the existing rows.
        loadAfterSales(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_after_sales_list;
    }
}
