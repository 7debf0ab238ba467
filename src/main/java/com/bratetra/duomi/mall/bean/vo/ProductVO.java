/*
 * Read-only product header: nine private fields, each with a getter and none with a setter.
 */
package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;

/**
 * Product part of RSGoodsDetail. limitCount is the most one purchase may take.
 */
public class ProductVO implements Serializable {

    private String id;
    private String shopId;
    private String productName;
    private String coverUrl;
    private String unit;
    /**
     * An int that reads 0 when absent; limitDesc holds the matching display text.
     */
    private int limitCount;//限购数量
    private String limitDesc;//限购描述
    /**
     * These three are display texts rather than codes, so they can be shown as received.
     */
    private String freightDesc;//配送方式
    private String rmaTypeDesc;//退换说明

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUnit() {
        return unit;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public String getFreightDesc() {
        return freightDesc;
    }

    public String getRmaTypeDesc() {
        return rmaTypeDesc;
    }
}
