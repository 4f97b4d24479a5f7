/*
 * Holds the id, name, description and capacity of a table as read from JSON, with getters only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class RestaurantTable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * capacity is 0 when the key is absent.
     */
    @SerializedName("capacity")
    private int capacity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCapacity() {
        return capacity;
    }
}
