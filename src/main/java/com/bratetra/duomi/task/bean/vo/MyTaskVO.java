package com.bratetra.duomi.task.bean.vo;

import java.io.Serializable;

/**
 * One accepted task's submission: text content, comma-separated image URLs, review status and
 * remark.
 */
public class MyTaskVO implements Serializable {

    private String myTaskId;
    private String content;
    private String url;
    private String remark;
    private int status;

    public String getMyTaskId() {
        return myTaskId;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
