package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.mall.bean.vo.CheckOrderProductVO;

import java.io.Serializable;
import java.util.List;

/**
 * 检查订单参数. Passed to ConfirmOrderActivity as an Intent extra, so it is Serializable.
 */
public class CheckOrderDTO implements Serializable {

    private int type;//1:购物车结算 2:立即购买
    private List<CheckOrderProductVO> products;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CheckOrderProductVO> getProducts() {
        return products;
    }

    public void setProducts(List<CheckOrderProductVO> products) {
        this.products = products;
    }
}
