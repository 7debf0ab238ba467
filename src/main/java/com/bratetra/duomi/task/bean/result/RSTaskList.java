package com.bratetra.duomi.task.bean.result;

/**
 * One open task: encryption 1 means it is locked by a password (MD5 of the password); deadline is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class RSTaskList {

    private String id;
    private String title;
    private String price;
    private String deadline;
    private String settlementTime;
    private int encryption;
    private String password;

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

    public int getEncryption() {
        return encryption;
    }

    public String getPassword() {
        return password;
    }
}
