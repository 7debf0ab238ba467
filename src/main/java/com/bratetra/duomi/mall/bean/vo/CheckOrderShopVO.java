package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of an order check result, with its product entries.
 */
public class CheckOrderShopVO implements Serializable {

    private String shopLogo;
    private String shopName;
    private String remark;//备注
    private List<ShoppingCartItem> singleProducts;

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getRemark() {
        return remark;
    }

    public List<ShoppingCartItem> getSingleProducts() {
        return singleProducts;
    }
}
