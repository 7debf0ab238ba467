package com.bratetra.duomi.mall.bean.vo;

/**
 * One tracking step of a parcel: its text and time.
 */
public class LogisticsVO {

    private String context;//物流描述
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
