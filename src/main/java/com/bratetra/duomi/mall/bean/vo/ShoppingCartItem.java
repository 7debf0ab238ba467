/*
 * Holds one shopping-cart line as a serializable, cloneable value object made of plain getters and
 * setters; nothing is computed or validated here. Through productSkus, an item can also hold a
 * list of other items of the same type, so one instance can stand for a group of sku entries.
 * clone() relies on Object.clone, which copies shallowly, so a clone shares its productSkus list
 * and all object fields with the source.
 */
package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartItem implements Serializable, Cloneable {
    private String cartId;
    private String skuId;
    private String productId;
    /**
     * Prices are stored as doubles, while the addSalePrice and addGoldCoinPrice amounts further
     * down are kept as strings; the two kinds are set independently and never converted into each
     * other here.
     */
    private double salePrice;
    private double goldCoinPrice;
    private int stockNum;
    private String productName;
    /**
     * check is an int and select is a separate boolean; setting one never changes the other.
     */
    private int check;
    private String skuName;
    private boolean select;
    private String coverUrl;
    private String unit;
    private String limitDesc;
    private double freight;
    /**
     * This is a boxed Integer, unlike the other counts, so it is null until set and callers that
     * unbox it must handle that.
     */
    private Integer limitCount;
    private int number;
    private String addSalePrice;
    private String addGoldCoinPrice;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Declared after its accessors but still an ordinary instance field, null until set.
     */
    private String shopId;


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getGoldCoinPrice() {
        return goldCoinPrice;
    }

    public void setGoldCoinPrice(double goldCoinPrice) {
        this.goldCoinPrice = goldCoinPrice;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public Integer getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(Integer limitCount) {
        this.limitCount = limitCount;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getAddSalePrice() {
        return addSalePrice;
    }

    public void setAddSalePrice(String addSalePrice) {
        this.addSalePrice = addSalePrice;
    }

    public String getAddGoldCoinPrice() {
        return addGoldCoinPrice;
    }

    public void setAddGoldCoinPrice(String addGoldCoinPrice) {
        this.addGoldCoinPrice = addGoldCoinPrice;
    }

    /**
     * This is a shallow copy: the clone gets the same String and List references, so editing the
     * clone's productSkus list also changes the source's list. The result is an Object that
     * callers must cast.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * This text amount exists alongside the double freight field, and neither is derived from the
     * other.
     */
    private String freightAmount;

    public String getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }


    /**
     * Nested items of the same type; this is null until set and is shared with any clone.
     */
    private List<ShoppingCartItem> productSkus;

    public List<ShoppingCartItem> getProductSkus() {
        return productSkus;
    }

    public void setProductSkus(List<ShoppingCartItem> productSkus) {
        this.productSkus = productSkus;
    }

    private String distributionMode;

    public String getDistributionMode() {
        return distributionMode;
    }

    public void setDistributionMode(String distributionMode) {
        this.distributionMode = distributionMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark;
}
