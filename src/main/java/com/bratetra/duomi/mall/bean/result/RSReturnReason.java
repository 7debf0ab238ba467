/*
 * Pairs a return reason id with its content text, as a Serializable holder with plain accessors.
 */
package com.bratetra.duomi.mall.bean.result;

import java.io.Serializable;

public class RSReturnReason implements Serializable {

    /**
     * Both fields stay null until set.
     */
    private String rmaReasonId;
    private String content;

    public String getRmaReasonId() {
        return rmaReasonId;
    }

    public void setRmaReasonId(String rmaReasonId) {
        this.rmaReasonId = rmaReasonId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
