package com.bratetra.duomi.mall.bean.result;

import java.io.Serializable;

/**
 * One product of a shop. Returned to PublishVideoActivity as a result extra, so it is Serializable.
 */
public class RSProductList implements Serializable {

    private String id;
    private String coverUrl;
    private String productName;
    private double salePrice;
    private double goldCoinPrice;

    public String getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getProductName() {
        return productName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getGoldCoinPrice() {
        return goldCoinPrice;
    }
}
