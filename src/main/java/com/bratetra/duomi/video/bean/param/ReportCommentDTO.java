package com.bratetra.duomi.video.bean.param;

/**
 * Report of a comment (type 0) or a reply (type 1) with the chosen report type and the reason.
 */
public class ReportCommentDTO {

    private String appraiseId;
    private int type;
    private String reportType;
    private String content;

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
