/*
 * Carries the detail of one product: description, good and bad appraisal counts, a single spec
 * next to the full spec list, the product, a distance string, image urls, spec names and a
 * collection flag. It holds data only, with a getter and setter for each field, and implements
 * Serializable.
 */
package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.ClassifyVO;
import com.bratetra.duomi.mall.bean.vo.ProductVO;
import com.bratetra.duomi.mall.bean.vo.SkuVO;

import java.io.Serializable;
import java.util.List;

public class RSGoodsDetail implements Serializable {

    /**
     * Stored as a plain string; nothing here parses or checks it.
     */
    private String descContent;
    /**
     * Both appraisal counts are ints that stay 0 until set.
     */
    private int goodAppraiseCount;//好评数
    private int badAppraiseCount;//差评数
    /**
     * Held separately from skus, so the single spec and the list can each be set or left null on
     * their own.
     */
    private SkuVO productSku; //单个规格
    private List<SkuVO> skus;//规格列表
    private ProductVO product;//商品详情
    /**
     * A string rather than a number, so any unit or formatting comes from whoever sets it.
     */
    private String distance;//门店距离
    private List<String> imgs;//顶部轮播图
    private List<ClassifyVO> keys;//规格名称
    /**
     * Kept as an int, not a boolean, so values other than 0 and 1 are stored without any check.
     */
    private int collectionFlag;//是否收藏 0:未收藏,1:已收藏

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public int getGoodAppraiseCount() {
        return goodAppraiseCount;
    }

    public void setGoodAppraiseCount(int goodAppraiseCount) {
        this.goodAppraiseCount = goodAppraiseCount;
    }

    public int getBadAppraiseCount() {
        return badAppraiseCount;
    }

    public void setBadAppraiseCount(int badAppraiseCount) {
        this.badAppraiseCount = badAppraiseCount;
    }

    public SkuVO getProductSku() {
        return productSku;
    }

    public void setProductSku(SkuVO productSku) {
        this.productSku = productSku;
    }

    public int getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(int collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public List<SkuVO> getSkus() {
        return skus;
    }

    public void setSkus(List<SkuVO> skus) {
        this.skus = skus;
    }

    public ProductVO getProduct() {
        return product;
    }

    public void setProduct(ProductVO product) {
        this.product = product;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<ClassifyVO> getKeys() {
        return keys;
    }

    public void setKeys(List<ClassifyVO> keys) {
        this.keys = keys;
    }
}
