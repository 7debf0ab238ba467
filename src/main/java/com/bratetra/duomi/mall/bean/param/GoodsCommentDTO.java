package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * 商品评论列表参数. type null means all, "1" good and "0" bad reviews.
 */
public class GoodsCommentDTO extends BaseListDTO {

    private String productId;
    private String type;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
