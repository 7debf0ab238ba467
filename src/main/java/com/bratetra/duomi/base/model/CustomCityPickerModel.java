package com.bratetra.duomi.base.model;

/**
 * A region picked in the city picker: province, city and district (area) names.
 */
public class CustomCityPickerModel {
    private String province;
    private String city;
    private String area;

    public CustomCityPickerModel(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
