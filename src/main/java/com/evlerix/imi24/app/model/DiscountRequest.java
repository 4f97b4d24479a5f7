/*
 * Request payload that pairs a form id with the answers given to it. The DiscountItem list is kept
 * as passed, not copied.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiscountRequest {
    @SerializedName("id")
    private int id;
    @SerializedName("items")
    private ArrayList<DiscountItem> items;

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(ArrayList<DiscountItem> items) {
        this.items = items;
    }
}
