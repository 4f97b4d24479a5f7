package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A way to receive the order other than delivery; type is an AppUtils.ServiceType name.
 */
public class CartChoice {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("price")
    private double price;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }
}
