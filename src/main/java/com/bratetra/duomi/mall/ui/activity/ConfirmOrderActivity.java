/*
 * Shows the order-confirmation screen: it takes a CheckOrderDTO from the launching intent, posts
 * it to the check-order endpoint, and shows the returned address, shops, products and totals. The
 * layout is three nested lists: shops, then single products per shop, then SKUs per product. The
 * user can change the delivery address and each product's remark; both changes go into the held
 * response and its shop list. Paying builds a SubmitOrderDTO from that edited state, so a
 * successful check response must arrive before toPay can build anything.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.bean.param.SubmitOrderDTO;
import com.bratetra.duomi.mall.bean.result.RSCheckOrder;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.bratetra.duomi.mall.bean.vo.CheckOrderProductVO;
import com.bratetra.duomi.mall.bean.vo.CheckOrderShopVO;
import com.bratetra.duomi.mall.bean.vo.ShoppingCartItem;
import com.bratetra.duomi.mall.bean.vo.SubmitOrderVO;
import com.bratetra.duomi.mall.dialog.OrderRemarksDialog;
import com.bratetra.duomi.mall.ui.vh.ConfirmOrderVH;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderVH> {

    /**
     * Intent extra key under which the caller passes the serialized CheckOrderDTO;
     * initIntentExtras reads it back with the same key.
     */
    public static final String RESULT_CHECK_ORDER = "check_order";
    private CommonAdapter<CheckOrderShopVO> mAdapter;
    /**
     * Request body for the check-order call, sent again unchanged on every reload; toPay also
     * copies its type into the submit request.
     */
    private CheckOrderDTO query_check_order;
    /**
     * The shop adapter holds this same list instance, so it is refilled in place rather than
     * reassigned.
     */
    private List<CheckOrderShopVO> mOrderShopVOS = new ArrayList<>();
    /**
     * Last successful check-order response, null until the first one arrives. onReload uses it to
     * tell a first load from a refresh, and the address picker and toPay read and update its
     * address.
     */
    private RSCheckOrder mRSCheckOrder;

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // Casts without a null check, so the screen expects to be started with this extra present.
        query_check_order = (CheckOrderDTO) bundle.getSerializable(RESULT_CHECK_ORDER);
    }

    @Override
    protected void initDatas() {
        setTitle("确定订单");
        // Starts the first check-order request; mRSCheckOrder is still null here, so onReload
        // passes loading mode 1.
        onReload();
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initEvents() {
        // Both the empty-address row and the filled-address row open the same address picker.
        mVH.ll_add_address.setOnClickListener(v -> toSelectAddress());
        mVH.ll_address_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectAddress();
            }
        });
        mVH.tv_pay.setOnClickListener(v -> toPay());
    }

    @Override
    protected void initAdapter() {
        // The outer list and each nested list turn off change animations, so notifyItemChanged
        // redraws a row in place instead of cross-fading it.
        super.initAdapter();
        ((SimpleItemAnimator) mVH.swipe_target.getItemAnimator()).setSupportsChangeAnimations(false);
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // Top-level adapter with one row per shop; each row builds a fresh product adapter over
        // that shop's single products.
        mAdapter = new CommonAdapter<CheckOrderShopVO>(R.layout.mall_activity_confirm_order_item, mOrderShopVOS) {
            @Override
            protected void convert(BaseViewHolder holder, CheckOrderShopVO item) {
                ImageLoader.getInstance().displayImage(item.getShopLogo(), holder.getView(R.id.iv_avatar));
                holder.setText(R.id.tv_shop_name, item.getShopName());
                RecyclerView rvList = holder.getView(R.id.rv_list);
                ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
                rvList.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this.mContext));
                rvList.setAdapter(new CommonAdapter<ShoppingCartItem>(R.layout.mall_activity_confirm_order_item_child_item, item.getSingleProducts()) {
                    @Override
                    protected void convert(BaseViewHolder holder, ShoppingCartItem child_item) {
                        holder.setText(R.id.tv_freight, Utils.noNull(child_item.getFreightAmount()))
                                .setText(R.id.tv_remarks, Utils.noNull(child_item.getRemark()))
                                .setText(R.id.tv_freight, Utils.noNull(child_item.getDistributionMode()));
                        ITextView textView = holder.getView(R.id.tv_remarks);
                        // A non-empty remark clears the hint so that only the remark text shows.
                        if (!Utils.isEmpty(child_item.getRemark())) {
                            textView.setHint(null);
                        } else {
                            textView.setHint("选填，请先和商家协商一致");
                        }
                        holder.getView(R.id.ll_remarks).setOnClickListener(v -> {
                            // The dialog opens with the current remark. On confirm it writes the
                            // new text into the ShoppingCartItem itself, and toPay later reads it
                            // from there.
                            new OrderRemarksDialog(ConfirmOrderActivity.this.mContext).setData(child_item.getRemark()).setCallback(new Callback<String>() {
                                @Override
                                public void ok(String remark) {
                                    child_item.setRemark(remark);
                                    int adapterPosition = holder.getLayoutPosition();
                                    // refresh the product row that owns this remark
                                    notifyItemChanged(adapterPosition);
                                }
                            }).show();
                        });
                        RecyclerView rvListChild = holder.getView(R.id.rv_list_child);
                        ((SimpleItemAnimator) rvListChild.getItemAnimator()).setSupportsChangeAnimations(false);
                        rvListChild.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this.mContext));
                        // Innermost adapter with one row per SKU of this product; it reuses the
                        // name "holder", which hides the product row's holder inside convert.
                        rvListChild.setAdapter(new CommonAdapter<ShoppingCartItem>(R.layout.mall_activity_confirm_order_item_child_item_child_item, child_item.getProductSkus()) {
                            @Override
                            protected void convert(BaseViewHolder holder, ShoppingCartItem item) {
                                ImageLoader.getInstance().displayImage(item.getCoverUrl(), holder.getView(R.id.iv_goods_img));

                                double price = item.getSalePrice();
                                // A sale price of 0 or less is treated as gold-coin only. For
                                // example, price 0 with gold price 50 hides the cash block and the
                                // plus sign, leaving only the gold amount.
                                boolean hasCashPrice = price > 0;
                                holder.setGone(R.id.ll_layout_money_price, !hasCashPrice);
                                holder.setGone(R.id.tv_plus, !hasCashPrice);
                                holder.setText(R.id.tv_goods_name, item.getProductName())
                                        .setText(R.id.tv_rule, item.getSkuName())
                                        .setText(R.id.tv_tv_rule_count, "x" + item.getNumber())
                                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(price))
                                        .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(item.getGoldCoinPrice()));
                            }
                        });
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * The loading argument is 1 for the first load and 2 for a refresh, as chosen in onReload.
     * Only mode 1 forwards the response state to the page state layout.
     */
    private void loadOrderSubmit(final int loading) {
        IRequest.post(this, ApiConstants.检查订单.getUrl(), query_check_order).loading(isLoading(loading))
                .execute(new AbstractResponse<RSBase<RSCheckOrder>>() {
            @Override
            public void onSuccess(RSBase<RSCheckOrder> response) {
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        mRSCheckOrder = response.getData();
                        // With no address on file, the add-address prompt is shown instead of the
                        // address card; toPay refuses to submit until one is picked.
                        if (mRSCheckOrder.getAddress() == null) {
                            mVH.showAddAddressView(true);
                        } else {
                            mVH.showAddAddressView(false);
                            mVH.setAddress(mRSCheckOrder.getAddress());
                        }
                        // Clearing and refilling the shared list keeps the adapter bound to the
                        // same data, and notifyDataSetChanged then rebuilds every shop row.
                        mOrderShopVOS.clear();
                        mOrderShopVOS.addAll(mRSCheckOrder.getShops());
                        mAdapter.notifyDataSetChanged();
                        mVH.showTotalAmount(mRSCheckOrder);
                    } else {
                        // A successful response with no data is shown as the empty state, as is a
                        // failed response after its message toast.
                        mStateLayoutManager.showEmpty();
                    }
                } else {
                    IShowToast(response.getMsg());
                    mStateLayoutManager.showEmpty();
                }
            }

            @Override
            public void onResponseState(ResponseModel rm) {
                super.onResponseState(rm);
                if (1 == loading) {
                    setStateLayout(rm);
                }
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_confirm_order;
    }

    private void toSelectAddress() {
        // Opens ReceivingAddressListActivity and waits for its result through AvoidOnResult rather
        // than this activity's own onActivityResult.
        new AvoidOnResult(this).startForResult(ReceivingAddressListActivity.class
                , new AvoidOnResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        super.onActivityResult(resultCode, data);
                        if (resultCode == RESULT_OK) {
                            RSUserAddress address = (RSUserAddress) data.getSerializableExtra(ReceivingAddressListActivity.RESULT_ADDRESS);
                            // Stores the picked address in the held response so toPay sends its
                            // addressId. The order is not checked again, so the shown totals stay
                            // as last returned.
                            mRSCheckOrder.setAddress(address);
                            mVH.showAddAddressView(false);
                            mVH.setAddress(address);
                        }
                    }
                });
    }

    private void toPay() {
        // Checks only the address. The totals below come straight from the last check-order
        // response and are not recomputed here.
        if (mRSCheckOrder.getAddress() == null) {
            IShowToast("请添加收货地址");
            return;
        }
        SubmitOrderDTO submitOrderDTO = new SubmitOrderDTO();
        submitOrderDTO.setAddressId(mRSCheckOrder.getAddress().getAddressId());
        submitOrderDTO.setType(query_check_order.getType());
        submitOrderDTO.setTotalAmount(mRSCheckOrder.getTotalAmount());
        submitOrderDTO.setTotalGoldCoin(mRSCheckOrder.getTotalGoldCoin());
        submitOrderDTO.setTotalFreightAmount(mRSCheckOrder.getTotalFreightAmount());

        // Builds one SubmitOrderVO per single product, not per shop. For example, shops holding 2
        // and 1 products give 3 entries, each carrying its own remark, shopId and productId.
        List<SubmitOrderVO> orders = new ArrayList<>();
        for (CheckOrderShopVO orderShopVO : mOrderShopVOS) {
            List<ShoppingCartItem> payGoods = orderShopVO.getSingleProducts();
            for (ShoppingCartItem goods : payGoods) {
                SubmitOrderVO submitOrderVO = new SubmitOrderVO();
                submitOrderVO.setRemark(goods.getRemark());
                submitOrderVO.setShopId(goods.getShopId());
                submitOrderVO.setProductId(goods.getProductId());
                List<CheckOrderProductVO> productSkuSubmitOrderReqs = new ArrayList<>();
                for (ShoppingCartItem sku : goods.getProductSkus()) {
                    // Each SKU becomes a skuId plus its quantity as a string, so a number of 3 is
                    // sent as "3".
                    productSkuSubmitOrderReqs.add(new CheckOrderProductVO(sku.getSkuId(), String.valueOf(sku.getNumber())));
                }
                submitOrderVO.setProducts(productSkuSubmitOrderReqs);
                orders.add(submitOrderVO);
            }
        }

        submitOrderDTO.setOrders(orders);
        // Shows a blocking business loading dialog while submitting.
        IRequest.post(this, ApiConstants.提交订单.getUrl(), submitOrderDTO).loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    IShowToast("支付成功");
                    // On success, RESULT_OK tells the caller the order was placed before this
                    // screen closes; on failure the screen stays open with the server message.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    IShowToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        // Passes mode 1 until a check response has been stored and mode 2 afterwards, so only the
        // first load drives the full-page loading and error states.
        loadOrderSubmit(mRSCheckOrder == null ? 1 : 2);
    }
}
