/*
 * Holds the result of an order check: the delivery address, one entry per shop and three
 * order-wide totals for amount, freight and gold coins. It only stores values through plain
 * getters and setters and implements Serializable.
 */
package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.CheckOrderShopVO;

import java.io.Serializable;
import java.util.List;

public class RSCheckOrder implements Serializable {

    private RSUserAddress address;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<CheckOrderShopVO> shops;
    /**
     * The three totals are doubles that stay 0 until set.
     */
    private double totalAmount;//订单总金额
    private double totalFreightAmount;//订单总运费
    private double totalGoldCoin;//订单总消耗金币

    public RSUserAddress getAddress() {
        return address;
    }

    public void setAddress(RSUserAddress address) {
        this.address = address;
    }

    public List<CheckOrderShopVO> getShops() {
        return shops;
    }

    public void setShops(List<CheckOrderShopVO> shops) {
        this.shops = shops;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalFreightAmount() {
        return totalFreightAmount;
    }

    public void setTotalFreightAmount(double totalFreightAmount) {
        this.totalFreightAmount = totalFreightAmount;
    }

    public double getTotalGoldCoin() {
        return totalGoldCoin;
    }

    public void setTotalGoldCoin(double totalGoldCoin) {
        this.totalGoldCoin = totalGoldCoin;
    }
}
