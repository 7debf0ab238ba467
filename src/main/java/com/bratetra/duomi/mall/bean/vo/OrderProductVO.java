/*
 * Order product line: every server field has only a getter, the review fields commentContent and
 * good have setters, and select has a getter but no setter, so this class never changes select
 * after construction.
 */
package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;

/**
 * One product line of an order or after-sale record. select, good and commentContent are
 * kept on the client only, while the user picks rows or writes a review.
 */
public class OrderProductVO implements Serializable {

    /**
     * Identifies this line within its order, separately from skuId, which names the specification
     * bought.
     */
    private String orderDetailId;//订单明细ID
    private String skuId;
    private String productName;
    private String skuName;
    private String coverUrl;
    /**
     * Both counts are ints that read 0 when absent; rmaCount is the quantity already under
     * after-sale.
     */
    private int productCount;//购买数量
    private int rmaCount;//售后数量
    /**
     * The first price pair is per unit; the settlement pair is what was actually settled for the
     * line.
     */
    private double productPrice;//单价
    private double productGoldCoinPrice;//金币单价
    private double productSettlementPrice;//结算金额
    private double productSettlementGoldCoinPrice;//结算金币
    /**
     * Null until the user writes a review, since no server value is expected here.
     */
    private String commentContent;
    /**
     * False by default, so an untouched row reads as not a good review until setGood(true) is
     * called.
     */
    private boolean good;//是否好评
    private boolean select;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getRmaCount() {
        return rmaCount;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public double getProductGoldCoinPrice() {
        return productGoldCoinPrice;
    }

    public double getProductSettlementPrice() {
        return productSettlementPrice;
    }

    public double getProductSettlementGoldCoinPrice() {
        return productSettlementGoldCoinPrice;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public boolean isSelect() {
        return select;
    }
}
