package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * 订单列表参数. A null status asks for orders of every status.
 */
public class OrderListDTO extends BaseListDTO {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
