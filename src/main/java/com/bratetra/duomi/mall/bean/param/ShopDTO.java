/*
 * Adds the device latitude and longitude to the paging fields inherited from BaseListDTO.
 */
package com.bratetra.duomi.mall.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * 店铺列表 / 商城轮播参数: the device position as text.
 */
public class ShopDTO extends BaseListDTO {

    /**
     * Kept as text, so the caller decides how the number is formatted.
     */
    private String latitude;
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
