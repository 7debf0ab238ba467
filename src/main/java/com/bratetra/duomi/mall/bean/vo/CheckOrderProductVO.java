package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;

/**
 * One SKU line of an order request; the quantity is sent as text.
 * Serializable because CheckOrderDTO travels in an Intent.
 */
public class CheckOrderProductVO implements Serializable {

    private String skuId;
    private String number;//购买数量

    public CheckOrderProductVO(String skuId, String number) {
        this.skuId = skuId;
        this.number = number;
    }
}
