package com.bratetra.duomi.mall.bean.vo;

/**
 * One product's review in 订单评论: the SKU, type 1 good / 0 bad, and the text.
 */
public class AppraiseVO {

    private String skuId;
    private int type;//1:好评 0:差评
    private String content;

    public AppraiseVO(String skuId, int type, String content) {
        this.skuId = skuId;
        this.type = type;
        this.content = content;
    }
}
