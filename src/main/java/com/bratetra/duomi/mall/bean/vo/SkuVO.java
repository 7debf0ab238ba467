/*
 * SKU row: server fields have getters only, while buyCount and select have setters for the
 * picker's state.
 */
package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;

/**
 * One specification of a product. buyCount and select are set by the SKU picker.
 */
public class SkuVO implements Serializable {

    private String id;
    private String skuName;
    private double salePrice;
    private double goldCoinPrice;
    /**
     * stockNum and buyCount are independent ints, and this class does not cap one by the other;
     * for example, a stock of 3 with setBuyCount(5) stores 5.
     */
    private int stockNum;//库存
    private int buyCount;//购买数量
    /**
     * False by default, so no SKU is chosen until setSelect(true) is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getSkuName() {
        return skuName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getGoldCoinPrice() {
        return goldCoinPrice;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
