package com.bratetra.duomi.mall.bean.result;

/**
 * One product review. type 0 is a bad review, any other value a good one.
 */
public class RSGoodsComment {

    private String iconUrl;
    private String nickName;
    private String content;
    private String skuName;
    private String appraiseTime;//评价时间
    private int type;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getAppraiseTime() {
        return appraiseTime;
    }

    public int getType() {
        return type;
    }
}
