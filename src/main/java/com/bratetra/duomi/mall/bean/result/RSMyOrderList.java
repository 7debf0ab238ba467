package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.OrderProductVO;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order list, with its products. Passed to ApplyForRefundListActivity
 * in an Intent, so it is Serializable. rmaType is boxed: null means no value was sent.
 */
public class RSMyOrderList implements Serializable {

    private String orderId;
    private String shopId;
    private String shopName;
    private int status;//订单状态
    private double orderAmount;//订单金额
    private double freightAmount;//运费
    private double payGoldCoin;//支付金币
    private Integer rmaType;//退运费方式
    private List<OrderProductVO> details;

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public double getPayGoldCoin() {
        return payGoldCoin;
    }

    public Integer getRmaType() {
        return rmaType;
    }

    public List<OrderProductVO> getDetails() {
        return details;
    }
}
