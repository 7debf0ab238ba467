package com.bratetra.duomi.task.bean.param;

/**
 * Review result for one submission: status (1 passed, 2 rejected) and the reviewer's remark.
 */
public class CompleteTaskDTO {

    private String myTaskId;
    private int status;
    private String remark;

    public void setMyTaskId(String myTaskId) {
        this.myTaskId = myTaskId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
