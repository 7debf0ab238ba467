package com.bratetra.duomi.mall.bean.result;

/**
 * One shop of the mall list or banner. distance is in metres.
 */
public class RSShop {

    private String id;
    private String logo;
    private String name;
    private double price;
    private double distance;//距离(米)

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getDistance() {
        return distance;
    }
}
