package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * 店铺商品列表参数: the shop and the search keyword (may be empty).
 */
public class ShopGoodsDTO extends BaseListDTO {

    private String shopId;
    private String productName;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
