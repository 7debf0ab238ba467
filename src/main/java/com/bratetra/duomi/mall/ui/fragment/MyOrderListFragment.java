/*
 * Shows a paged list of the user's shop orders, filtered by one order status passed in at
 * creation, with pull-to-refresh and load-more. Each row binds a nested list of the order's
 * products and shows only the action buttons that fit the order's status. Confirmed actions post a
 * request and then patch the shared mData list in place. In the 全部 tab the row stays and only its
 * status changes; in a single-status tab the row is removed, and the empty state appears once
 * mData runs out. A page request is issued when the fragment becomes visible with no data, on
 * refresh, and on load-more.
 */
package com.bratetra.duomi.mall.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.mall.bean.param.OrderListDTO;
import com.bratetra.duomi.mall.bean.result.RSMyOrderList;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.bratetra.duomi.mall.bean.vo.OrderProductVO;
import com.bratetra.duomi.mall.ui.activity.ApplyForRefundListActivity;
import com.bratetra.duomi.mall.ui.activity.LogisticsInformationActivity;
import com.bratetra.duomi.mall.ui.activity.PublishCommentListActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.mall.ui.vh.MyOrderListVH;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * Row binding, request callbacks and paging all read and write the inherited mData list and
 * mAdapter, so a row's position in mData must match its position in the adapter.
 */
public class MyOrderListFragment extends BaseListFragment<MyOrderListVH, RSMyOrderList> {
    /**
     * Bundle key that carries the status filter from newInstance to initIntentExtras.
     */
    private static final String RESULT_STATUS = "status";
    /**
     * Status filter for this tab, read from the arguments; it decides whether changed rows are
     * updated in place or removed.
     */
    Integer query_status;

    /**
     * The status is unboxed by putInt, so a null argument throws NullPointerException here instead
     * of falling back to the default.
     */
    public static MyOrderListFragment newInstance(Integer status) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(RESULT_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_my_order_list;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // A missing key falls back to the 全部 status, which sends no status filter to the server.
        query_status = bundle.getInt(RESULT_STATUS, BaseEnumManager.OrderStatus.全部.status);
    }

    @Override
    protected void initDatas() {
        // The refresh layout is taken from the view holder here because initEvents attaches its
        // listener next.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
    }

    @Override
    protected void initEvents() {
        swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture goes through the same reload path used when the fragment becomes
                // visible.
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // The push action is set before the request, so setFill can treat the page as an
                // append rather than a replacement.
                setPushAction();
                loadOrderList(2);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        ((SimpleItemAnimator) mVH.swipe_target.getItemAnimator()).setSupportsChangeAnimations(false);
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<RSMyOrderList>(R.layout.mall_fragment_my_order_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSMyOrderList rsMyOrderList) {
                holder.setText(R.id.tv_state, BaseEnumManager.OrderStatus.get(rsMyOrderList.getStatus()))
                        .setText(R.id.tv_title, rsMyOrderList.getShopName());
                ITextView tv_logistics = holder.getView(R.id.tv_see_logistics);
                ITextView tv_cancel_order = holder.getView(R.id.tv_cancel_order);
                ITextView tv_ed_address = holder.getView(R.id.tv_ed_address);
                ITextView tv_confirm_receipt = holder.getView(R.id.tv_confirm_receipt);
                ITextView tv_comment = holder.getView(R.id.tv_comment);
                ITextView tv_payment = holder.getView(R.id.tv_payment);
                ITextView tv_delete_order = holder.getView(R.id.tv_delete_order);
                ITextView tv_after_sale = holder.getView(R.id.tv_after_sale);
                mVH.showTotalAmount(holder, rsMyOrderList);
                // Rows are recycled, so every button is hidden first; otherwise a holder last
                // bound to a 待付款 order would still show the payment button for a different order.
                tv_logistics.setVisibility(View.GONE);
                tv_cancel_order.setVisibility(View.GONE);
                tv_ed_address.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);
                tv_comment.setVisibility(View.GONE);
                tv_payment.setVisibility(View.GONE);
                tv_delete_order.setVisibility(View.GONE);
                tv_after_sale.setVisibility(View.GONE);
                int status = rsMyOrderList.getStatus();
                // Each status turns on its own set of buttons, for example 待收货 shows logistics,
                // confirm receipt and after-sale; a status that matches none of these branches
                // shows no buttons at all.
                if (BaseEnumManager.OrderStatus.待付款.status == status) {
                    tv_cancel_order.setVisibility(View.VISIBLE);
                    tv_payment.setVisibility(View.VISIBLE);
                } else if (BaseEnumManager.OrderStatus.待发货.status == status) {
                    tv_cancel_order.setVisibility(View.VISIBLE);
                    tv_ed_address.setVisibility(View.VISIBLE);
                } else if (BaseEnumManager.OrderStatus.待收货.status == status) {
                    tv_logistics.setVisibility(View.VISIBLE);
                    tv_confirm_receipt.setVisibility(View.VISIBLE);
                    tv_after_sale.setVisibility(View.VISIBLE);
                } else if (BaseEnumManager.OrderStatus.待评价.status == status) {
                    tv_comment.setVisibility(View.VISIBLE);
                    tv_logistics.setVisibility(View.VISIBLE);
                } else if (BaseEnumManager.OrderStatus.已取消.status == status
                        || BaseEnumManager.OrderStatus.退货完成.status == status) {
                    tv_delete_order.setVisibility(View.VISIBLE);
                }
                // The order object captured at bind time supplies the id, so the click opens
                // logistics for the order drawn in this row.
                tv_logistics.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(LogisticsInformationActivity.RESULT_ORDER_ID, rsMyOrderList.getOrderId());
                    IStartActivity(bundle, LogisticsInformationActivity.class);
                });
                // Receipt is confirmed only after the user accepts the warning dialog; the
                // position is read from the holder when the user confirms, not when the row was
                // bound.
                tv_confirm_receipt.setOnClickListener(v -> new TipsDialog.Builder(getActivity()).content("请收到货后,再确认收货!平台也无法为您提供售后服务,否则您可能钱货两空")
                        .callback(new Callback() {
                            @Override
                            public void ok(Object obj) {
                                confirmReceipt(holder.getLayoutPosition());
                            }
                        }).build());
                // Cancelling goes through a confirmation dialog, and cancelOrder gets the holder's
                // position at the moment of confirmation.
                tv_cancel_order.setOnClickListener(v -> {
                    new TipsDialog.Builder(getActivity()).content("确定取消订单？")
                            .callback(new Callback() {
                                @Override
                                public void ok(Object obj) {
                                    cancelOrder(holder.getLayoutPosition());
                                }
                            }).build();
                });
                // Opens the address list for a result; only a RESULT_OK return carries the chosen
                // RSUserAddress, whose id is sent for the order at the holder's current position.
                tv_ed_address.setOnClickListener(v -> {
                    AvoidOnResult avoidOnResult = new AvoidOnResult(getActivity());
                    avoidOnResult.startForResult(ReceivingAddressListActivity.class, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            super.onActivityResult(resultCode, data);
                            if (resultCode == Activity.RESULT_OK) {
                                RSUserAddress rsUserAddress = (RSUserAddress) data.getSerializableExtra(ReceivingAddressListActivity.RESULT_ADDRESS);
                                updateAddress(holder.getLayoutPosition(), rsUserAddress.getAddressId());
                            }
                        }
                    });
                });
                tv_delete_order.setOnClickListener(v -> {
                    new TipsDialog.Builder(getActivity()).content("确定删除订单？")
                            .callback(new Callback() {
                                @Override
                                public void ok(Object obj) {
                                    deleteOrder(holder.getLayoutPosition());
                                }
                            }).build();
                });
                // After a successful comment, the 全部 tab keeps the row and marks it 已完成, while a
                // filtered tab drops it because it no longer matches the filter.
                tv_comment.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), PublishCommentListActivity.class);
                    intent.putExtra(PublishCommentListActivity.RESULT_ORDER_ID, rsMyOrderList.getOrderId());
                    AvoidOnResult avoidOnResult = new AvoidOnResult(getActivity());
                    avoidOnResult.startForResult(intent, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            super.onActivityResult(resultCode, data);
                            if (Activity.RESULT_OK == resultCode) {
                                if (query_status == BaseEnumManager.OrderStatus.全部.status) {
                                    mData.get(holder.getLayoutPosition()).setStatus(BaseEnumManager.OrderStatus.已完成.status);
                                    mAdapter.notifyItemChanged(holder.getLayoutPosition());
                                } else {
                                    mData.remove(holder.getLayoutPosition());
                                    mAdapter.notifyDataSetChanged();
                                    // Removing the last row would leave a blank list, so the empty
                                    // state is shown instead.
                                    if (Utils.isEmpty(mData)) {
                                        mStateLayoutManager.showEmpty();
                                    }
                                }
                            }
                        }
                    });
                });
                // The whole order is passed to the refund screen; on success the row keeps its
                // place in every tab and only changes its status to 退货中.
                tv_after_sale.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ApplyForRefundListActivity.class);
                    intent.putExtra(ApplyForRefundListActivity.RESULT_ORDER_PRODUCT, rsMyOrderList);
                    AvoidOnResult avoidOnResult = new AvoidOnResult(getActivity());
                    avoidOnResult.startForResult(intent, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            super.onActivityResult(resultCode, data);
                            if (resultCode == Activity.RESULT_OK) {
                                rsMyOrderList.setStatus(BaseEnumManager.OrderStatus.退货中.status);
                                int layoutPosition = holder.getLayoutPosition();
                                // Unqualified notifyItemChanged is this adapter's own method, so
                                // it refreshes the same row that the status change affects.
                                notifyItemChanged(layoutPosition);
                            }
                        }
                    });
                });
                // Tapping the shop name opens that shop's goods list, using the shop id of the
                // bound order.
                holder. getView(R.id.tv_title).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(ShopGoodsListActivity.RESULT_SHOP_ID, rsMyOrderList.getShopId());
                    IStartActivity(bundle, ShopGoodsListActivity.class);
                });
                // Each order row holds a nested product list, and it gets a new adapter over
                // getDetails() every time the row is bound.
                RecyclerView rv_child_list = holder.getView(R.id.rv_list);
                ((SimpleItemAnimator) rv_child_list.getItemAnimator()).setSupportsChangeAnimations(false);
                rv_child_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_child_list.setAdapter(new CommonAdapter<OrderProductVO>(R.layout.mall_fragment_my_order_list_item_child_item, rsMyOrderList.getDetails()) {

                    @Override
                    protected void convert(BaseViewHolder baseViewHolder, OrderProductVO orderProductVO) {
                        ImageLoader.getInstance().displayImage(orderProductVO.getCoverUrl(), baseViewHolder.getView(R.id.iv_goods_img));
                        double productPrice = orderProductVO.getProductPrice();
                        // The money-price block and the tv_plus view are gone unless the price is
                        // strictly positive, for example 0 hides both and 12.5 shows both; the
                        // gold-coin price is always set.
                        baseViewHolder.setGone(R.id.ll_layout_money_price,!(productPrice > 0));
                        baseViewHolder.setGone(R.id.tv_plus,!(productPrice > 0));
                        baseViewHolder.setText(R.id.tv_goods_name, orderProductVO.getProductName())
                                .setText(R.id.tv_rule, orderProductVO.getSkuName())
                                .setText(R.id.tv_tv_rule_count, "x" + orderProductVO.getProductCount())
                                .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(productPrice))
                                .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(orderProductVO.getProductGoldCoinPrice()));
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Posts the cancel request with a blocking loading dialog. On success the 全部 tab marks the row
     * 已取消; a filtered tab removes it and may show the empty state. On failure the server message
     * is shown as a toast.
     */
    final void cancelOrder(int position) {
        IRequest.post(getActivity(), ApiConstants.取消订单.getUrl())
                .params("orderId", mData.get(position).getOrderId())
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            // The list is unfiltered, so the cancelled order still belongs here
                            // and only needs its status updated.
                            if (query_status == BaseEnumManager.OrderStatus.全部.status) {
                                mData.get(position).setStatus(BaseEnumManager.OrderStatus.已取消.status);
                                mAdapter.notifyItemChanged(position);
                            } else {
                                mData.remove(position);
                                // A removal shifts every later row, so the whole data set is
                                // refreshed instead of just one item.
                                mAdapter.notifyDataSetChanged();
                                if (Utils.isEmpty(mData)) {
                                    mStateLayoutManager.showEmpty();
                                }
                            }
                            IShowToast("订单已取消");
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the order id with the chosen address id; on success it only shows a toast and leaves
     * the row and mData untouched.
     */
    final void updateAddress(int position, String addressId) {
        IRequest.post(getActivity(), ApiConstants.订单修改地址.getUrl())
                .params("orderId", mData.get(position).getOrderId()).params("addressId", addressId)
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("地址已更新");
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * Deletion removes the row whatever the tab filter is, because a deleted order belongs in no
     * tab.
     */
    final void deleteOrder(int position) {
        IRequest.post(getActivity(), ApiConstants.删除订单.getUrl())
                .params("orderId", mData.get(position).getOrderId())
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("订单已删除");
                            mData.remove(position);
                            mAdapter.notifyDataSetChanged();
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * On success the 全部 tab moves the row to 待评价, which brings up the comment and logistics
     * buttons on rebind; a filtered tab drops the row. Unlike cancel, success shows no toast.
     */
    final void confirmReceipt(int position) {
        IRequest.post(getActivity(), ApiConstants.确认收货.getUrl())
                .params("orderId", mData.get(position).getOrderId())
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            if (query_status == BaseEnumManager.OrderStatus.全部.status) {
                                mData.get(position).setStatus(BaseEnumManager.OrderStatus.待评价.status);
                                mAdapter.notifyItemChanged(position);
                            } else {
                                mData.remove(position);
                                mAdapter.notifyDataSetChanged();
                                if (Utils.isEmpty(mData)) {
                                    mStateLayoutManager.showEmpty();
                                }
                            }
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * The loading argument is passed through to isLoading and setFill. This class uses 1 for a
     * reload with an empty list, 3 for a reload with rows already present, and 2 for load-more.
     */
    private void loadOrderList(final int loading) {

        OrderListDTO dto = new OrderListDTO();
        // The page number comes from the inherited mPage; this method only reads it.
        dto.setPageNo(mPage);
        // The 全部 filter sends a null status so all orders come back; any other filter is sent as
        // its decimal string, for example status 3 becomes "3".
        dto.setStatus(query_status == BaseEnumManager.OrderStatus.全部.status ? null : "" + query_status);
        IRequest.get(getActivity(), ApiConstants.订单列表.getUrl(), dto)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSMyOrderList>>() {

                    @Override
                    public void onSuccess(RSBaseList<RSMyOrderList> result) {
                        // setFill gets the same loading value, so it can place the page according
                        // to the pull or push action set before the call.
                        setFill(result, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // A failed request goes to the base list failure handling rather than
                        // leaving the refresh or load-more indicator running.
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        //首次加载时按响应状态切换页面状态
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Data is fetched only when the list is empty, so coming back to a tab keeps its rows and
        // scroll position instead of fetching again.
        if (Utils.isEmpty(mData)) {
            onReload();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // The pull action is set before loading, so the result replaces the current rows instead
        // of being appended.
        setPullAction();
        // An empty list loads with 1, which also lets onResponseState switch the page state
        // layout; a list that already has rows loads with 3.
        loadOrderList((mData.size() == 0) ? 1 : 3);
    }

}
