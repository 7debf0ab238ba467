package com.bratetra.duomi.video.bean.param;

/**
 * Publishes an uploaded video: its key, cover URL, caption and the optional product it promotes.
 */
public class VideoAddDTO {

    private String videoUrlId;
    private String imgUrl;
    private String remark;
    private String productId;

    public void setVideoUrlId(String videoUrlId) {
        this.videoUrlId = videoUrlId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
