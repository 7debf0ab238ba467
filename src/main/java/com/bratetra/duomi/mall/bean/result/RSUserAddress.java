/*
 * An address record whose contact, region, detail and default fields can all be edited through
 * setters, while addressId has only a getter, so code using this class cannot assign an id to a
 * new address.
 */
package com.bratetra.duomi.mall.bean.result;

import java.io.Serializable;

/**
 * A delivery address. Travels in Intents and Bundles, so it is Serializable. isDefault 1
 * marks the default address; an empty addressId means the address is not saved yet.
 */
public class RSUserAddress implements Serializable {

    /**
     * No setter exists, so an address created with new keeps this null; only reflective
     * construction fills it.
     */
    private String addressId;
    private String contactName;
    private String contactPhone;
    /**
     * The region is split into three name fields, province, city and district, each set on its
     * own; joining them into one line is left to callers.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String detail;//详细地址
    /**
     * Any value other than 1 means not default, and 0 is also what an unset int holds.
     */
    private int isDefault;//1:默认地址

    public String getAddressId() {
        return addressId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
