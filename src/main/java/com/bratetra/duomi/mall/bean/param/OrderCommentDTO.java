/*
 * Write-only request body with setters and no getters: the order id names the order and the list
 * carries its reviews.
 */
package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.mall.bean.vo.AppraiseVO;

import java.util.List;

/**
 * 订单评论参数: one AppraiseVO per product of the order.
 */
public class OrderCommentDTO {

    private String orderId;
    /**
     * Each AppraiseVO carries its own skuId, so a review is tied to its SKU, not to its list
     * position.
     */
    private List<AppraiseVO> appraise;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppraise(List<AppraiseVO> appraise) {
        this.appraise = appraise;
    }
}
