package com.bratetra.duomi.task.bean.vo;

import java.io.Serializable;

/**
 * One description entry of a task: type 1 an image URL, type 2 text.
 */
public class TaskAttributesVO implements Serializable {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
