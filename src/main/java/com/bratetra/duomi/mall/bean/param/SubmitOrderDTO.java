/*
 * Write-only submit-order body: six setters fill private fields, and nothing in this class reads
 * them back.
 */
package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.mall.bean.vo.SubmitOrderVO;

import java.util.List;

/**
 * 提交订单参数. The totals are the ones the order check returned.
 */
public class SubmitOrderDTO {

    private String addressId;
    /**
     * Only 1 and 2 are documented; nothing here checks the int, so any other value is passed on as
     * is.
     */
    private int type;//1:购物车结算 2:立即购买
    /**
     * The totals are not recomputed here from the orders; whatever the setters receive is what
     * gets sent.
     */
    private double totalAmount;
    private double totalGoldCoin;
    private double totalFreightAmount;
    /**
     * One SubmitOrderVO per shop-and-product pair, each with its own SKU lines and remark.
     */
    private List<SubmitOrderVO> orders;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalGoldCoin(double totalGoldCoin) {
        this.totalGoldCoin = totalGoldCoin;
    }

    public void setTotalFreightAmount(double totalFreightAmount) {
        this.totalFreightAmount = totalFreightAmount;
    }

    public void setOrders(List<SubmitOrderVO> orders) {
        this.orders = orders;
    }
}
