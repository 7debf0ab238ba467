package com.bratetra.duomi.mine.bean.result;

/**
 * Recharge answer: the order string handed to the payment SDK.
 */
public class RSCash {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
