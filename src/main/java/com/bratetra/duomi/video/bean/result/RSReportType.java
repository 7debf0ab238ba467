/*
 * A serializable pair of id and text with getters only, so both stay as received.
 */
package com.bratetra.duomi.video.bean.result;

import java.io.Serializable;

/**
 * One selectable report reason.
 */
public class RSReportType implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
