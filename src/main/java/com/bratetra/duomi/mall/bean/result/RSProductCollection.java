/*
 * Collection list row: the server fields have getters only, while select alone has a setter, so it
 * is the one value the client changes.
 */
package com.bratetra.duomi.mall.bean.result;

/**
 * One collected product. select is kept on the client for multi-delete.
 */
public class RSProductCollection {

    private String id;
    private String productName;
    private String coverUrl;
    private String unit;
    /**
     * Both counts are ints and read 0 when the value is absent.
     */
    private int salesCount;//已售
    private int collectionCount;//收藏人数
    private double salePrice;
    /**
     * Price in gold coins, kept beside the cash salePrice.
     */
    private double goldCoinPrice;
    /**
     * Starts false, so a freshly loaded list has nothing selected.
     */
    private boolean select;

    public String getId() {
        return id;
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

    public int getSalesCount() {
        return salesCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getGoldCoinPrice() {
        return goldCoinPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
