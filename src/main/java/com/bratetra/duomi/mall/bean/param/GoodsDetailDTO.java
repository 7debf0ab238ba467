package com.bratetra.duomi.mall.bean.param;

/**
 * 商品详情参数: the product id and the device position, used for the shop distance.
 */
public class GoodsDetailDTO {

    private String productId;
    private String longitude;
    private String latitude;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
