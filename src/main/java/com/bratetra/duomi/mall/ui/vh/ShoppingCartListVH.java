/*
 * Holds the views of a shopping cart screen and three helpers that walk the same nested structure:
 * each RSShoppingCart's products, keeping only items whose isSelect is true. getSelectAllId
 * collects cart ids of the selected items. getCalculationTotalPrice sums their prices, gold coins
 * and freight into the bottom bar. getCheckOrderDTO builds a checkout request from their sku ids
 * and quantities. The helpers read the list passed in and do not store it, so they must be called
 * again after selections change.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.bean.result.RSShoppingCart;
import com.bratetra.duomi.mall.bean.vo.CheckOrderProductVO;
import com.bratetra.duomi.mall.bean.vo.ShoppingCartItem;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartListVH extends BasicViewHolder {

    public TextView tv_right;
    public RecyclerView swipe_target;

    public ImageView iv_checkbox;
    public TextView tv_checkbox;
    public LinearLayout ll_select;
    public TextView tv_goods_price;
    public TextView tv_goods_mi_price;
    public TextView tv_freight1;
    public TextView tv_total_freight_amount;
    public TextView tv_freight2;
    public ITextView tv_settlement;
    public LinearLayout ll_type1;
    public ITextView tv_collection;
    public ITextView tv_delete;
    public LinearLayout ll_type0;

    public ShoppingCartListVH(ViewGroup group) {
        super(group);
        tv_right = group.findViewById(R.id.tv_right);
        swipe_target = group.findViewById(R.id.swipe_target);

        iv_checkbox = group.findViewById(R.id.iv_checkbox);
        tv_checkbox = group.findViewById(R.id.tv_checkbox);
        ll_select = group.findViewById(R.id.ll_select);
        tv_goods_price = group.findViewById(R.id.tv_goods_price);
        tv_goods_mi_price = group.findViewById(R.id.tv_goods_mi_price);
        tv_freight1 = group.findViewById(R.id.tv_freight1);
        tv_total_freight_amount = group.findViewById(R.id.tv_total_freight_amount);

        tv_freight2 = group.findViewById(R.id.tv_freight2);
        tv_settlement = group.findViewById(R.id.tv_settlement);
        ll_type1 = group.findViewById(R.id.ll_type1);
        tv_collection = group.findViewById(R.id.tv_collection);
        tv_delete = group.findViewById(R.id.tv_delete);
        ll_type0 = group.findViewById(R.id.ll_type0);

        // The freight views start hidden and are shown only when getCalculationTotalPrice finds a
        // freight total above zero.
        tv_freight1.setVisibility(View.GONE);
        tv_total_freight_amount.setVisibility(View.GONE);
        tv_freight2.setVisibility(View.GONE);
    }

    /**
     * Returns cart ids in cart order, then product order, keeping duplicates. With nothing
     * selected it returns an empty list, not null. Every cart's getProducts must be non-null.
     */
    public List<String> getSelectAllId(List<RSShoppingCart> shoppingCarts) {
        List<String> selectAllId = new ArrayList<>();
        for (RSShoppingCart cart : shoppingCarts) {
            List<ShoppingCartItem> products = cart.getProducts();
            for (ShoppingCartItem item : products) {
                if (item.isSelect()) {
                    selectAllId.add(item.getCartId());
                }
            }
        }
        return selectAllId;
    }

    //计算总价
    public void getCalculationTotalPrice(List<RSShoppingCart> shoppingCarts) {
        //是否选中了同一个产品
        Map<String, String> isSameProduct = new HashMap<>();
        //总价格
        double totalPrice = 0;
        double totalFreightAmount = 0;
        double totalGoldCoin = 0;
        // Freight is added once per productId across all carts, taken from the first selected item
        // with that id. Example: two selected items of the same product, 2 × 10 with freight 5 and
        // 1 × 20 with freight 5, give totalPrice 40 and freight 5.
        for (RSShoppingCart cart : shoppingCarts) {
            List<ShoppingCartItem> products = cart.getProducts();
            for (ShoppingCartItem item : products) {
                if (item.isSelect()) {
                    totalPrice += item.getNumber() * (item.getSalePrice());
                    totalGoldCoin += item.getNumber() * (item.getGoldCoinPrice());
                    // The map is used only as a set of productIds already charged freight; the
                    // stored value equals its key.
                    if (isSameProduct.get(item.getProductId()) == null) {
                        isSameProduct.put(item.getProductId(), item.getProductId());
                        totalFreightAmount += item.getFreight();
                    }
                }
            }
        }
        // The shown goods price includes freight, so the example above displays 45. Gold coins
        // carry no freight.
        tv_goods_price.setText(DoubleUtils.getDoubleNumber(totalPrice + totalFreightAmount));
        tv_goods_mi_price.setText(DoubleUtils.getDoubleNumber(totalGoldCoin));
        // Freight views are re-hidden when the total drops to zero, for example after deselecting,
        // so this method owns their visibility after construction.
        if (totalFreightAmount > 0) {
            tv_total_freight_amount.setText(DoubleUtils.getDoubleNumber(totalFreightAmount));
            tv_freight1.setVisibility(View.VISIBLE);
            tv_total_freight_amount.setVisibility(View.VISIBLE);
            tv_freight2.setVisibility(View.VISIBLE);
        } else {
            tv_freight1.setVisibility(View.GONE);
            tv_total_freight_amount.setVisibility(View.GONE);
            tv_freight2.setVisibility(View.GONE);
        }
    }

    /**
     * Each selected item becomes one entry with its sku id and its quantity as a string. Items are
     * not merged by sku, so the same sku in two carts gives two entries.
     */
    public CheckOrderDTO getCheckOrderDTO(List<RSShoppingCart> shoppingCarts) {
        CheckOrderDTO orderDTO = new CheckOrderDTO();
        //1.购物车结算
        orderDTO.setType(1);
        List<CheckOrderProductVO> products = new ArrayList<>();
        for (RSShoppingCart cart : shoppingCarts) {
            List<ShoppingCartItem> productList = cart.getProducts();
            for (ShoppingCartItem item : productList) {
                if (item.isSelect()) {
                    products.add(new CheckOrderProductVO(item.getSkuId(), String.valueOf(item.getNumber())));
                }
            }
        }
        orderDTO.setProducts(products);
        // With no selected item the caller gets null instead of a DTO with an empty product list.
        if (Utils.isEmpty(orderDTO.getProducts())) return null;
        return orderDTO;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_shopping_cart_list;
    }
}
