package com.bratetra.duomi.task.bean.result;

/**
 * One task I published: status 0 under review, 1 approved, 2 rejected (approveContent gives the
 * reason).
 */
public class RSMyTask {

    private String id;
    private String title;
    private String approveContent;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public int getStatus() {
        return status;
    }
}
