package com.bratetra.duomi.mall.bean.vo;

import java.util.List;

/**
 * One order of 提交订单: a product of one shop, its SKUs and the buyer's remark.
 */
public class SubmitOrderVO {

    private String shopId;
    private String productId;
    private String remark;
    private List<CheckOrderProductVO> products;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProducts(List<CheckOrderProductVO> products) {
        this.products = products;
    }
}
