/*
 * Shows one after-sale refund record. The returned goods come from the RSAfterSaleGoods in the
 * launch bundle, and the refund record itself is fetched by that object's rmaId. query_goods is
 * dereferenced by both initAdapter and the request, so initIntentExtras must have set it before
 * either runs. initDatas sets up the transparent header under the status bar and calls onReload to
 * send the request. The success callback stores the reply in mRSRefundDetail, fills the text views
 * and picks the status icons; the copy button reads that same stored reply.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.mall.bean.result.RSAfterSaleGoods;
import com.bratetra.duomi.mall.bean.result.RSRefundDetail;
import com.bratetra.duomi.mall.bean.vo.OrderProductVO;
import com.bratetra.duomi.mall.ui.vh.RefundDetailVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * --------------------------------------------------------------------------------
 * 退货详情
 * </p>--------------------------------------------------------------------------------
 */
public class RefundDetailActivity extends BaseActivity<RefundDetailVH> {

    /**
     * Bundle key for the launch argument. A missing entry leaves query_goods null, and an entry of
     * another type makes the cast in initIntentExtras throw ClassCastException.
     */
    public static final String RESULT_RMA_DETAIL = "rma_detail";

    private CommonAdapter<OrderProductVO> mAdapter;
    /**
     * Launch argument that supplies both the adapter's item list and the rmaId sent with the
     * detail request.
     */
    private RSAfterSaleGoods query_goods;
    /**
     * Latest non-null reply; it stays null until the first successful load, and onReload uses that
     * to choose the loading code.
     */
    private RSRefundDetail mRSRefundDetail;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(false);
    }


    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_goods = (RSAfterSaleGoods) bundle.getSerializable(RESULT_RMA_DETAIL);
    }

    @Override
    protected void initDatas() {
        setTitle("退款详情");
        // The header is made transparent so the top background shows through, and space_top is set
        // to exactly the status bar height.
        mVH.ll_header_root.setBackgroundResource(R.color.base_transparent);
        mVH.space_top.setLayoutParams(new LinearLayout.LayoutParams(1, ImmersionBar.getStatusBarHeight(this)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The state layout is pushed below the status bar plus 44dp so empty or error states sit
        // under the header; for example, a 72px status bar at density 3 gives 72 + 132 = 204px.
        params.setMargins(0, ImmersionBar.getStatusBarHeight(this) + DisplayUtils.dip2px(mContext, 44), 0, 0);
        mVH.ll_layout_state.setLayoutParams(params);
        ImmersionBar.with(this).keyboardEnable(false).init();
        onReload();
    }

    @Override
    protected void initEvents() {
        // Copies the refund code from mRSRefundDetail, which only the success branch of
        // loadReturnDetail assigns.
        mVH.tv_copy.setOnClickListener(view -> Utils.copy(RefundDetailActivity.this, mRSRefundDetail.getRmaCode()));
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from the launch argument's details, not from the fetched reply, so they are
        // bound once and are not refreshed by a reload.
        mAdapter = new CommonAdapter<OrderProductVO>(R.layout.mall_activity_refund_detail_item, query_goods.getDetails()) {
            @Override
            protected void convert(BaseViewHolder holder, OrderProductVO vo) {
                ImageLoader.getInstance().displayImage(vo.getCoverUrl(), holder.getView(R.id.iv_goods_img));
                double productPrice = vo.getProductPrice();
                // The cash price block and the plus sign are hidden unless the price is above
                // zero; a price of 0 leaves only the gold-coin price, and NaN is also hidden
                // because !(NaN > 0) is true.
                holder.setGone(R.id.ll_layout_money_price, !(productPrice > 0))
                        .setGone(R.id.tv_plus, !(productPrice > 0))
                        .setText(R.id.tv_goods_name, vo.getProductName())
                        .setText(R.id.tv_rule, vo.getSkuName())
                        .setText(R.id.tv_tv_rule_count, "x" + vo.getRmaCount())
                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(productPrice))
                        .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(vo.getProductGoldCoinPrice()));

            }
        };
        mVH.swipe_target.setAdapter(mAdapter);

    }


    /**
     * 加载退货详情
     *
     * @param loading 加载
     */
    private void loadReturnDetail(final int loading) {
        IRequest.get(this, ApiConstants.售后详情.getUrl())
                .params("rmaId", query_goods.getRmaId())
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBase<RSRefundDetail>>() {
            @Override
            public void onSuccess(RSBase<RSRefundDetail> base) {
                // There are three outcomes: a failed reply toasts the server message and shows the
                // empty state, a success without data shows the empty state, and a success with
                // data fills the page.
                if (base.isSuccess()) {
                    if (base.getData() == null) {
                        mStateLayoutManager.showEmpty();
                    } else {
                        mRSRefundDetail = base.getData();
                        mVH.tv_return_reason.setText(mRSRefundDetail.getReasonContent());
                        // This view is cleared because the refund amount is written to
                        // tv_refund_price further down.
                        mVH.tv_return_price.setText("");
                        mVH.tv_apply_time.setText(mRSRefundDetail.getCreateTime());
                        mVH.tv_return_num.setText(mRSRefundDetail.getRmaCode());
                        mVH.tv_refund_time.setText(mRSRefundDetail.getApproveTime());
                        mVH.tv_failure_reason.setText(mRSRefundDetail.getApproveContent());
                        mVH.tv_refund_txt.setText(BaseEnumManager.ReturnOrderStatus.getRefund(mRSRefundDetail.getStatus()));
                        // Every status-specific view is hidden and the default background restored
                        // first, so a reload that lands on a different status does not keep icons
                        // or the failure row from the previous one.
                        mVH.tv_refund_time.setVisibility(View.GONE);
                        mVH.iv_refund_state.setVisibility(View.GONE);
                        mVH.iv_refund_in_progress.setVisibility(View.GONE);
                        mVH.ll_failure_reason.setVisibility(View.GONE);
                        mVH.iv_top_bg.setBackgroundResource(R.mipmap.mall_ic_refund_bg);
                        // Success shows the time row and the success icon. In progress shows only
                        // the progress image. Failure shows the time, the fail icon, the reason
                        // row and the fail background. Any other status keeps all of them hidden.
                        if (mRSRefundDetail.getStatus() == BaseEnumManager.ReturnOrderStatus.成功.status) {
                            mVH.tv_refund_time.setVisibility(View.VISIBLE);
                            mVH.iv_refund_state.setVisibility(View.VISIBLE);
                            mVH.iv_refund_state.setImageResource(R.mipmap.mall_ic_refund_success);
                        } else if (mRSRefundDetail.getStatus() == BaseEnumManager.ReturnOrderStatus.退货中.status) {
                            mVH.iv_refund_in_progress.setVisibility(View.VISIBLE);
                        } else if (mRSRefundDetail.getStatus() == BaseEnumManager.ReturnOrderStatus.失败.status) {
                            mVH.tv_refund_time.setVisibility(View.VISIBLE);
                            mVH.iv_refund_state.setVisibility(View.VISIBLE);
                            mVH.iv_refund_state.setImageResource(R.mipmap.mall_ic_refund_fail);
                            mVH.ll_failure_reason.setVisibility(View.VISIBLE);
                            mVH.iv_top_bg.setBackgroundResource(R.mipmap.mall_ic_refund_fail_bg);
                        }

                        // The price, divider and gold rows are shown for every status once data
                        // has arrived.
                        mVH.ll_price.setVisibility(View.VISIBLE);
                        mVH.view_price_line.setVisibility(View.VISIBLE);
                        mVH.ll_gold.setVisibility(View.VISIBLE);
                        mVH.tv_gold_price.setText(DoubleUtils.getDoubleNumber(mRSRefundDetail.getRmaGoldCoin()));
                        // A positive freight appends it in brackets after the amount, as
                        // ¥amount(包含邮费freight); zero or negative freight shows the amount alone.
                        if (mRSRefundDetail.getFreight() > 0) {
                            mVH.tv_refund_price.setText("¥" + DoubleUtils.getDoubleNumber(mRSRefundDetail.getRmaAmount()) + "(包含邮费" + DoubleUtils.getDoubleNumber(mRSRefundDetail.getFreight()) + ")");
                        } else {
                            mVH.tv_refund_price.setText("¥" + DoubleUtils.getDoubleNumber(mRSRefundDetail.getRmaAmount()));
                        }
                    }
                } else {
                    IShowToast(base.getMsg());
                    mStateLayoutManager.showEmpty();
                }
            }

            @Override
            public void onResponseState(ResponseModel reModel) {
                super.onResponseState(reModel);
                // Only the first load (code 1) drives the state layout, so a reload with code 3
                // leaves the page that is already displayed in place.
                if (1 == loading) {
                    setStateLayout(reModel);
                }
            }
        });

    }

    @Override
    public void onReload() {
        super.onReload();
        // Code 1 is used while no reply has been stored yet and code 3 afterwards; isLoading
        // receives the same code in loadReturnDetail.
        loadReturnDetail(mRSRefundDetail == null ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_refund_detail;
    }
}
