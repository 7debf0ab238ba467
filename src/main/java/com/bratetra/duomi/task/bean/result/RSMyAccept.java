package com.bratetra.duomi.task.bean.result;

/**
 * One row of my accepted tasks or of the submissions to review: status 0 waiting, 1 passed, 2
 * rejected (remark gives the reason).
 */
public class RSMyAccept {

    private String myTaskId;
    private String taskId;
    private String title;
    private String price;
    private String createTime;
    private String remark;
    private int status;

    public String getMyTaskId() {
        return myTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
