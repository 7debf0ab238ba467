/*
 * Shows the products of one order passed in through the intent and lets the user file a return
 * request for them. The order arrives as a serialized RSMyOrderList; initDatas copies its detail
 * items into the list and computes the refundable totals, which also drive the hint text. The
 * return state comes from a fixed two-item menu, while the reason list is fetched from the server
 * on first tap and kept in mReasons. Submitting requires both choices and posts every listed
 * detail id with the totals computed earlier.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.dialog.CustomBottomMenuDialog;
import com.bratetra.duomi.base.model.CustomBottomMenuModel;
import com.bratetra.duomi.mall.bean.result.RSMyOrderList;
import com.bratetra.duomi.mall.bean.result.RSReturnReason;
import com.bratetra.duomi.mall.bean.vo.OrderProductVO;
import com.bratetra.duomi.mall.ui.vh.ApplyForRefundListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的售后 - 售后申请
 */

public class ApplyForRefundListActivity extends BaseListActivity<ApplyForRefundListVH, OrderProductVO> {


    /**
     * 订单ID
     */
    public static final String RESULT_ORDER_ID = "order_id";
    /**
     * 订单商品
     */
    public static final String RESULT_ORDER_PRODUCT = "order_product";
    /**
     * Order supplied by the caller; its details fill the list and its freight amount and rmaType
     * decide the refundable freight. initDatas dereferences it, so the extra must be present.
     */
    private RSMyOrderList query_order_product;
    /**
     * Reason options built from the server response; while empty, a tap on the reason row requests
     * them again instead of opening the dialog.
     */
    private List<CustomBottomMenuModel> mReasons = new ArrayList<>();
    /**
     * Fixed options added in initDatas; the id of the chosen one is sent as the type parameter.
     */
    private List<CustomBottomMenuModel> mReturnState = new ArrayList<>();
    /**
     * Each dialog is built on first use and reused afterwards.
     */
    private CustomBottomMenuDialog mReasonDialog;
    private CustomBottomMenuDialog mReturnStateDialog;
    /**
     * Current choices, null until the user picks from the matching dialog; submit stops while
     * either is null.
     */
    private CustomBottomMenuModel mReasonMenuModel;
    CustomBottomMenuModel mReturnStateMenuModel;
    /**
     * Refund totals written only by calculationReturnPrice; submit sends totalGoldCoin as
     * rmaGoldCoin and totalAmount plus totalFreightAmount as rmaAmount.
     */
    private double totalAmount = 0;
    private double totalGoldCoin = 0;
    private double totalFreightAmount = 0;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }


    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        query_order_product = (RSMyOrderList) extras.getSerializable(RESULT_ORDER_PRODUCT);
    }

    @Override
    protected void initDatas() {
        setTitle("申请退款");

        mReturnState.add(new CustomBottomMenuModel("1", "未收到货"));
        mReturnState.add(new CustomBottomMenuModel("2", "已收到货"));

        // Cleared before adding so the list holds exactly the order's detail items.
        mData.clear();
        mData.addAll(query_order_product.getDetails());
        mAdapter.notifyDataSetChanged();
        // The list's focus policy changes one second later, on the looper of the thread running
        // initDatas, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟设置列表的焦点策略
                mVH.rl_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            }
        }, 1000);
        // Must run after mData is filled, because the totals are summed over mData.
        calculationReturnPrice();
    }

    @Override
    protected void initEvents() {

        // 退货状态
        mVH.ll_return_state.setOnClickListener(v -> {

            if (mReturnStateDialog == null) {
                mReturnStateDialog = new CustomBottomMenuDialog(mContext);
                mReturnStateDialog.setData("选择状态", mReturnState);
                mReturnStateDialog.setCallback(new Callback<CustomBottomMenuModel>() {
                    @Override
                    public void ok(CustomBottomMenuModel data) {
                        mReturnStateMenuModel = data;
                        mVH.tv_return_state.setText(data.getTitle());
                    }
                });
            }
            mReturnStateDialog.show();
        });
        // 退货原因
        mVH.ll_return_reason.setOnClickListener(v -> {
            // On first tap the reasons are loaded; loadReason opens the dialog itself once the
            // response has data.
            if (Utils.isEmpty(mReasons)) {
                loadReason();
            } else {
                showReasonDialog();
            }
        });
        // 提交
        mVH.btn_submit.setOnClickListener(v -> {
            // Checked in this order, so a missing state is reported before a missing reason.
            if (mReturnStateMenuModel == null) {
                IShowToast("请选择退货状态");
                return;
            }
            if (mReasonMenuModel == null) {
                IShowToast("请选择退货原因");
                return;
            }
            submitReturn();
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        // 关闭item变更动画
        ((SimpleItemAnimator) mVH.swipe_target.getItemAnimator()).setSupportsChangeAnimations(false);
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // Replaces whatever adapter super.initAdapter set with one bound to mData, so changes to
        // mData appear after notifyDataSetChanged.
        mAdapter = new CommonAdapter<OrderProductVO>(R.layout.mall_activity_apply_for_refund_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder helper, OrderProductVO item) {
                ImageLoader.getInstance().displayImage(item.getCoverUrl(), helper.getView(R.id.iv_goods_img));
                //获取商品价格
                double productPrice = item.getProductPrice();
                // The cash price block and the plus sign are hidden unless the price is above
                // zero; for a price of 0 only the gold coin price stays visible.
                helper.setGone(R.id.ll_layout_money_price, !(productPrice > 0));
                helper.setGone(R.id.tv_plus, !(productPrice > 0));

                helper.setText(R.id.tv_goods_name, item.getProductName())
                        .setImageResource(R.id.iv_selected, item.isSelect() ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked)
                        .setText(R.id.tv_rule, item.getSkuName())
                        .setText(R.id.tv_tv_rule_count, "x" + item.getProductCount())
                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(productPrice))
                        .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(item.getProductGoldCoinPrice()));
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadReason() {
        // GET request shown behind a loading dialog; the result is handled only in onSuccess.
        IRequest.get(this, ApiConstants.退货原因.getUrl())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSList<RSReturnReason>>() {
                    @Override
                    public void onSuccess(RSList<RSReturnReason> response) {
                        // A failed or empty response shows a toast and leaves mReasons empty, so
                        // the next tap retries the request.
                        if (!response.isSuccess()) {
                            IShowToast(response.getMsg());
                            return;
                        }
                        if (Utils.isEmpty(response.getData())) {
                            IShowToast("无法获退货原因");
                            return;
                        }
                        // Each reason becomes a menu item with the reason id as id and its content
                        // as title; submit sends that title as reasonContent.
                        for (RSReturnReason returnReason : response.getData()) {
                            mReasons.add(new CustomBottomMenuModel(returnReason.getRmaReasonId(), returnReason.getContent()));
                        }
                        // 显示dialog
                        showReasonDialog();
                    }
                });
    }

    private void showReasonDialog() {
        // Created once with the mReasons list; later calls only show it again.
        if (mReasonDialog == null) {
            mReasonDialog = new CustomBottomMenuDialog(mContext);
            mReasonDialog.setData("选择原因", mReasons);
            mReasonDialog.setCallback(new Callback<CustomBottomMenuModel>() {
                @Override
                public void ok(CustomBottomMenuModel data) {
                    mReasonMenuModel = data;
                    mVH.tv_return_reason.setText(data.getTitle());
                }
            });
        }
        mReasonDialog.show();
    }

    private void submitReturn() {
        // Every product in mData adds its detail id, so the empty check fails only when the order
        // had no details.
        List<String> orderDetailIds = new ArrayList<>();
        for (OrderProductVO orderProductVO : mData) {
            orderDetailIds.add(orderProductVO.getOrderDetailId());
        }
        if (Utils.isEmpty(orderDetailIds)) {
            IShowToast("请选择退货商品");
            return;
        }
        // rmaAmount uses String.valueOf on a double, so a total of 55 is sent as 55.0; type is the
        // id of the chosen return state.
        IRequest.post(this, ApiConstants.申请售后.getUrl())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .params("orderId", query_order_product.getOrderId())
                .params("orderDetailIds", orderDetailIds)
                .params("reasonContent", mReasonMenuModel.getTitle())
                .params("type", mReturnStateMenuModel.getId())
                .params("rmaGoldCoin", String.valueOf(totalGoldCoin))
                .params("rmaAmount", String.valueOf(totalAmount + totalFreightAmount))
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            IShowToast("提交成功");
                            // On success RESULT_OK is returned to the starting activity and the
                            // screen closes; on failure it stays open with the server message.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
    }

    private void calculationReturnPrice() {
        // Reset first so that calling this again does not add to earlier totals.
        totalAmount = 0;
        totalGoldCoin = 0;
        totalFreightAmount = 0;
        for (OrderProductVO orderProductVO : mData) {
            // Only positive settlement prices and coin prices are summed; zero or negative values
            // are skipped.
            if (orderProductVO.getProductSettlementPrice() > 0) {
                totalAmount += orderProductVO.getProductSettlementPrice();
            }
            if (orderProductVO.getProductSettlementGoldCoinPrice() > 0) {
                totalGoldCoin += orderProductVO.getProductSettlementGoldCoinPrice();
            }
        }

        // Freight counts only when above zero: null rmaType or 2 refunds all of it, 3 refunds
        // half, and any other value refunds none. For freight 10 and rmaType 3, totalFreightAmount
        // becomes 5.0.
        if (query_order_product.getFreightAmount() > 0) {
            if (query_order_product.getRmaType() != null && query_order_product.getRmaType() != 2) {
                if (query_order_product.getRmaType() == 3) {
                    totalFreightAmount = query_order_product.getFreightAmount() / 2.0;
                }
            } else {
                totalFreightAmount = query_order_product.getFreightAmount();
            }
        }
        // Stays empty when rmaType is non-null and not 1, 2 or 3, since no branch sets it then.
        String hint = "";
        // Type 1 never names freight; type 3, 2 and null show the cash sum with freight when
        // freight is above zero. E.g. settlement prices 30 and 20, 5 coins, freight 10, type 3:
        // cash 55 including freight 5, coins 5. With no cash at all only the coin amount is shown.
        if (query_order_product.getRmaType() != null && query_order_product.getRmaType() != 2) {
            if (query_order_product.getRmaType() == 1) {
                if (totalAmount > 0) {
                    hint = String.format("最多退¥%s 米币%s", DoubleUtils.getDoubleNumber(totalAmount), DoubleUtils.getDoubleNumber(totalGoldCoin));
                } else {
                    hint = String.format("最多退米币%s", DoubleUtils.getDoubleNumber(totalGoldCoin));
                }
            } else if (query_order_product.getRmaType() == 3) {
                if (totalAmount + totalFreightAmount > 0) {
                    if (totalFreightAmount > 0) {
                        hint = String.format("最多退¥%s(包含邮费%s) 米币%s", DoubleUtils.getDoubleNumber(totalAmount + totalFreightAmount),
                                DoubleUtils.getDoubleNumber(totalFreightAmount), DoubleUtils.getDoubleNumber(totalGoldCoin));
                    } else {
                        hint = String.format("最多退¥%s 米币%s", DoubleUtils.getDoubleNumber(totalAmount), DoubleUtils.getDoubleNumber(totalGoldCoin));
                    }
                } else {
                    hint = String.format("最多退米币%s", DoubleUtils.getDoubleNumber(totalGoldCoin));
                }
            }
        } else {
            if (totalAmount + totalFreightAmount > 0) {
                if (totalFreightAmount > 0) {
                    hint = String.format("最多退¥%s(包含邮费%s) 米币%s", DoubleUtils.getDoubleNumber(totalAmount + totalFreightAmount),
                            DoubleUtils.getDoubleNumber(totalFreightAmount), DoubleUtils.getDoubleNumber(totalGoldCoin));
                } else {
                    hint = String.format("最多退¥%s 米币%s", DoubleUtils.getDoubleNumber(totalAmount), DoubleUtils.getDoubleNumber(totalGoldCoin));
                }
            } else {
                hint = String.format("最多退米币%s", DoubleUtils.getDoubleNumber(totalGoldCoin));
            }
        }
        // Written once per calculation; the hint only matches the totals that submit sends if
        // nothing changes mData after initDatas.
        mVH.tv_return_hint.setText(hint);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_apply_for_refund;
    }

}
