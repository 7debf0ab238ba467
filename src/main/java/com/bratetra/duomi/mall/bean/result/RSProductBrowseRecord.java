package com.bratetra.duomi.mall.bean.result;

/**
 * One browsed product. timeType, timeTypeFlag and showView are set on the client when the
 * list is grouped by day; the one-argument constructor makes a "default" placeholder cell.
 */
public class RSProductBrowseRecord {

    private String id;
    private String coverUrl;
    private String productName;
    private String createTime;//yyyy-MM-dd HH:mm
    private int timeType;//0:今天 1:昨天 2:更早
    private boolean timeTypeFlag;//是否显示分组标题
    private boolean showView;

    public RSProductBrowseRecord(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public boolean isTimeTypeFlag() {
        return timeTypeFlag;
    }

    public void setTimeTypeFlag(boolean timeTypeFlag) {
        this.timeTypeFlag = timeTypeFlag;
    }

    public boolean isShowView() {
        return showView;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }
}
