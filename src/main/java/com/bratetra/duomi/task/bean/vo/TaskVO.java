/*
 * Carries one task's main data as a serializable, getter-only value; nothing in the class assigns
 * its fields, so they keep their defaults (null strings, status 0) until set from outside the
 * class.
 */
package com.bratetra.duomi.task.bean.vo;

import java.io.Serializable;

/**
 * A task's main data: status 0 under review, 1 approved, 2 rejected (approveContent gives the
 * reason).
 */
public class TaskVO implements Serializable {

    private String id;
    private String title;
    private String price;
    private String deadline;
    private String settlementTime;
    private String approveContent;
    private String password;
    /**
     * Defaults to 0, so a task whose status was never filled reads as under review.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }
}
