/*
 * Binds a list of shop groups, each showing its shop name above a nested list of cart items that
 * gets a fresh inner adapter on every bind. Each item row shows prices, a quantity input capped by
 * stock or purchase limit, a select checkbox and a spec row. Quantity and spec changes are posted
 * to the cart quantity endpoint, and local data changes only after the server reports success.
 * loadGoodsSku fetches specs and opens a dialog whose choice feeds updateSku, which later
 * dismisses that same dialog through the shared field, so updateSku depends on an earlier
 * successful spec load. After local selection changes and successful cart changes, the optional
 * listener's checkAllSelect is called.
 */
package com.bratetra.duomi.mall.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mall.bean.result.RSGoodsDetail;
import com.bratetra.duomi.mall.bean.result.RSShoppingCart;
import com.bratetra.duomi.mall.bean.vo.ShoppingCartItem;
import com.bratetra.duomi.mall.bean.vo.SkuVO;
import com.bratetra.duomi.mall.dialog.SpecsSkuDialog;
import com.bratetra.duomi.mall.view.ShoppingCartInputView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.List;

/**
 * Outer adapter whose rows are shops; the parentsPosition and position values passed to the
 * request methods index into getData().
 */
public class ShoppingCartAdapter extends CommonAdapter<RSShoppingCart> {

    /**
     * Kept for layout managers, requests, toasts and the spec dialog, since the base constructor
     * takes only the layout and data.
     */
    private Context mContext;
    /**
     * Replaced by each successful spec load and dismissed only by a successful updateSku, so a
     * failed update leaves the dialog open.
     */
    private SpecsSkuDialog mSpecsSkuDialog;
    /**
     * Optional; every call site checks for null before calling checkAllSelect.
     */
    private onShoppingCartListener mListener;

    public ShoppingCartAdapter(Context context, int layoutResId, List<RSShoppingCart> data) {
        super(layoutResId, data);
        mContext = context;
    }

    /**
     * Because a new inner adapter is built here over the shop's current product list, additions
     * and removals in that list appear once the outer row is notified.
     */
    @Override
    protected void convert(BaseViewHolder helper, RSShoppingCart item) {
        //店铺名称及店铺下的商品列表
        helper.setText(R.id.tv_title, item.getShopName());
        RecyclerView mRecyclerViewShop = helper.getView(R.id.rv_list);
        ((SimpleItemAnimator) mRecyclerViewShop.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewShop.setAdapter(new CommonAdapter<ShoppingCartItem>(R.layout.mall_activity_shopping_cart_list_item_child_item, item.getProducts()) {

            @Override
            protected void convert(BaseViewHolder helper2, final ShoppingCartItem item2) {
                // A sale price of zero or below hides the cash price block and the plus sign; the
                // gold coin price text is set either way.
                double salePrice = item2.getSalePrice();
                helper2.setGone(R.id.ll_layout_money_price, !(salePrice > 0));
                helper2.setGone(R.id.tv_plus, !(salePrice > 0));
                ImageLoader.getInstance().displayImage(item2.getCoverUrl(), helper2.getView(R.id.iv_product));
                helper2.setText(R.id.tv_goods_name, Utils.noNull(item2.getProductName()))
                        .setText(R.id.tv_limit, Utils.noNull(item2.getLimitDesc()))
                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(salePrice))
                        .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(item2.getGoldCoinPrice()))
                        .setText(R.id.tv_rule, Utils.noNull(item2.getSkuName()));
                final ShoppingCartInputView inputView = helper2.getView(R.id.layout_input);
                // The cap is the stock when no limit is set, otherwise the smaller of stock and
                // limit: stock 10 with limit 2 gives 2, stock 3 with limit 5 gives 3.
                int maxNumber = 0;
                if (item2.getLimitCount() == null) { //商品限购数量为空,使用商品库存
                    maxNumber = item2.getStockNum();
                } else { // 商品限购数量不为空
                    if (item2.getStockNum() < item2.getLimitCount()) { //商品库存小于限购,显示商品剩余库存最大购买量
                        maxNumber = item2.getStockNum();
                    } else { //商品库存不小于限购,显示限购购买量
                        maxNumber = item2.getLimitCount();
                    }
                }
                // Copied to an effectively final local so the change listener lambda can read it.
                final int finalMaxNumber = maxNumber;
                inputView.setMax(finalMaxNumber);
                inputView.setCount(item2.getNumber());
                // The value passed in is added to the input's current count to form the number
                // sent, so it acts as a step rather than a total.
                inputView.setChaneCountListener(count -> {
                    //判断购物车已订购商品中每单的购买数量
                    if (count > 0) {
                        // The row is looked up again by its current layout position at the time of
                        // the change, not by the position at bind time.
                        String productId = item.getProducts().get(helper2.getLayoutPosition()).getProductId();
                        String productName = item.getProducts().get(helper2.getLayoutPosition()).getProductName();
                        String limitDesc = item.getProducts().get(helper2.getLayoutPosition()).getLimitDesc();
                        // For an increase, the numbers of every item in this shop with the same
                        // product id are summed across their specs and compared with this row's
                        // cap; specs holding 2 and 1 against a cap of 3 sum to 3, so the toast
                        // shows and no request is sent. Decreases and zero skip this check.
                        int sum = 0;
                        for (ShoppingCartItem shoppingCartItem : item.getProducts()) {
                            if (productId.equals(shoppingCartItem.getProductId())) {
                                sum += shoppingCartItem.getNumber();
                            }
                        }
                        if (sum >= finalMaxNumber) {
                            ToastUtils.shortToast(mContext, productName + "每次下单" + limitDesc);
                            return;
                        }
                    }
                    // Passes the outer shop position, so a successful update rebinds the whole
                    // shop row.
                    updateShoppingCartCount(item2, helper.getLayoutPosition(), inputView.getCount() + count);
                });
                // The checkbox flips the item's select flag locally with no server call, rebinds
                // only this child row through the inner adapter, then calls checkAllSelect.
                ImageView imageView = helper2.getView(R.id.iv_checkbox);
                imageView.setImageResource(item2.isSelect() ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
                imageView.setOnClickListener(v -> {
                    if (item2.isSelect()) {
                        item2.setSelect(false);
                    } else {
                        item2.setSelect(true);
                    }
                    notifyItemChanged(helper2.getLayoutPosition());
                    if (mListener != null) {
                        mListener.checkAllSelect();
                    }
                });
                // Both positions are read when tapped, not when bound, and later locate the shop
                // and the row to replace after a spec change.
                helper2.getView(R.id.ll_rule).setOnClickListener(v -> loadGoodsSku(helper.getLayoutPosition(), helper2.getLayoutPosition(), item2));
            }
        });
    }

    /**
     * Requests the spec data for the item's product and current spec with loading enabled; on
     * success it opens a new spec dialog filled with the result, and when the dialog's ok callback
     * fires it passes the chosen spec id and buy count to updateSku. Otherwise it toasts the
     * server message.
     */
    private void loadGoodsSku(int parentsPosition, int childPosition, ShoppingCartItem item) {
        IRequest.get(mContext, ApiConstants.查看商品规格.getUrl())
                .params("productId", item.getProductId())
                .params("skuId", item.getSkuId())
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<RSGoodsDetail>>() {
                    @Override
                    public void onSuccess(RSBase<RSGoodsDetail> response) {
                        if (response.isSuccess()) {
                            // Stored in the field so updateSku can dismiss it after its own
                            // request succeeds.
                            mSpecsSkuDialog = new SpecsSkuDialog(mContext);
                            mSpecsSkuDialog.setData(response.getData(), true).setCallback(new Callback<SkuVO>() {
                                @Override
                                public void ok(SkuVO skuVO) {
                                    updateSku(item, skuVO.getId(), parentsPosition, childPosition, skuVO.getBuyCount());
                                }
                            }).show();
                        } else {
                            ToastUtils.shortToast(mContext, response.getMsg());
                        }
                    }
                });

    }

    /**
     * Posts the cart id with the new spec id and quantity to the same endpoint used for quantity
     * changes, then patches the shop's product list to match the reply.
     */
    private void updateSku(ShoppingCartItem item, String skuId, int parentsPosition, int childPosition, int num) {
        IRequest.post(mContext, ApiConstants.修改购物车数量.getUrl())
                .params("cartId", item.getCartId())
                .params("skuId", skuId)
                .params("number", String.valueOf(num))
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<ShoppingCartItem>>() {

                    @Override
                    public void onSuccess(RSBase<ShoppingCartItem> response) {
                        if (response.isSuccess()) {
                            // With no item returned, the first entry still holding the old spec id
                            // is removed; break ends the loop right after the removal, so the
                            // for-each iterator never advances over the modified list.
                            if (response.getData() == null) {
                                for (ShoppingCartItem childrenBean : getData().get(parentsPosition).getProducts()) {
                                    if (childrenBean.getSkuId().equals(item.getSkuId())) {
                                        getData().get(parentsPosition).getProducts().remove(childrenBean);
                                        break;
                                    }
                                }
                            } else {
                                // With an item returned, the row at childPosition is removed and
                                // the returned item is appended, so an edited row moves to the
                                // bottom: rows A, B, C with B edited become A, C, B'.
                                getData().get(parentsPosition).getProducts().remove(childPosition);
                                getData().get(parentsPosition).getProducts().add(response.getData());
                            }

                            // Rebinding the shop rebuilds its inner adapter over the changed list.
                            notifyItemChanged(parentsPosition);
                            mSpecsSkuDialog.dismiss();
                            if (mListener != null) {
                                mListener.checkAllSelect();
                            }
                        } else {
                            ToastUtils.shortToast(mContext, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts the new total count; the local number changes only on success, so a failed request
     * leaves the item as it was and shows the server message.
     */
    private void updateShoppingCartCount(ShoppingCartItem item, int position, int count) {
        IRequest.post(mContext, ApiConstants.修改购物车数量.getUrl())
                .params("cartId", item.getCartId())
                .params("skuId", item.getSkuId())
                .params("number", String.valueOf(count))
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<RSGoodsDetail>>() {

                    @Override
                    public void onSuccess(RSBase<RSGoodsDetail> response) {
                        if (response.isSuccess()) {
                            // position is the shop row, so the whole shop rebinds and its input
                            // views pick up the stored number.
                            item.setNumber(count);
                            notifyItemChanged(position);
                            if (mListener != null) {
                                mListener.checkAllSelect();
                            }
                        } else {
                            ToastUtils.shortToast(mContext, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setShoppingCartListener(onShoppingCartListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback fired after a selection toggle and after successful quantity or spec updates.
     */
    public interface onShoppingCartListener {
        void checkAllSelect();
    }
}
