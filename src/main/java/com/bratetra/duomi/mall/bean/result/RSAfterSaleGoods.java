package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.OrderProductVO;

import java.io.Serializable;
import java.util.List;

/**
 * One after-sale (refund) record of the list, with its products.
 * Passed to RefundDetailActivity in a Bundle, so it is Serializable.
 */
public class RSAfterSaleGoods implements Serializable {

    private String rmaId;//售后ID
    private String shopName;
    private int status;//售后状态
    private String approveContent;//审核说明
    private double freight;//退货邮费
    private double rmaAmount;//退款金额
    private double rmaGoldCoin;//退款金币数
    private List<OrderProductVO> details;

    public String getRmaId() {
        return rmaId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public double getFreight() {
        return freight;
    }

    public double getRmaAmount() {
        return rmaAmount;
    }

    public double getRmaGoldCoin() {
        return rmaGoldCoin;
    }

    public List<OrderProductVO> getDetails() {
        return details;
    }
}
