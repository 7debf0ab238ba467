package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.ShoppingCartItem;

import java.util.List;

/**
 * One shop group of the shopping cart and its rows.
 */
public class RSShoppingCart {

    private String shopName;
    private List<ShoppingCartItem> products;

    public String getShopName() {
        return shopName;
    }

    public List<ShoppingCartItem> getProducts() {
        return products;
    }
}
