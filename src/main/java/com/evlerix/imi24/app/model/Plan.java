/*
 * Describes a plan as read from JSON: id, name, title, description, color, price and length in
 * days, exposed through getters only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a plan can go through Java serialization inside a Product3 plans list, which is
 * Serializable too.
 */
public class Plan implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("color")
    private String color;
    /**
     * Reads 0 when the price key is absent.
     */
    @SerializedName("price")
    private double price = 0;
    /**
     * Read from the days key, not durationDays.
     */
    @SerializedName("days")
    private int durationDays;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public double getPrice() {
        return price;
    }

    public int getDurationDays() {
        return durationDays;
    }
}
