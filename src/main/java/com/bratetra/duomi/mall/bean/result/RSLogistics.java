package com.bratetra.duomi.mall.bean.result;

import com.bratetra.duomi.mall.bean.vo.LogisticsVO;

import java.util.List;

/**
 * Parcel tracking of an order: carrier, tracking number and the steps.
 */
public class RSLogistics {

    private int status;//物流状态
    private String company;//快递公司
    private String nu;//快递单号
    private String ico;//快递公司图标
    private List<LogisticsVO> data;

    public int getStatus() {
        return status;
    }

    public String getCompany() {
        return company;
    }

    public String getNu() {
        return nu;
    }

    public String getIco() {
        return ico;
    }

    public List<LogisticsVO> getData() {
        return data;
    }
}
