/*
 * Holds a named plan item whose price arrives and stays as text, with no number parsing here.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class PlanItem {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
