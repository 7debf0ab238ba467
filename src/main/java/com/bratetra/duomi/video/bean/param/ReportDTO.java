package com.bratetra.duomi.video.bean.param;

/**
 * Report of a video with the chosen report type and the reason.
 */
public class ReportDTO {

    private String videoId;
    private String reportType;
    private String content;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
