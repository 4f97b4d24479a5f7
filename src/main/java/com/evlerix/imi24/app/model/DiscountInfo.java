/*
 * Gson target for a discount form. It holds the reply's status and message, then the form id, its
 * title and its CartItem entries, all read through getters only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A form the user fills to get a discount.
 */
public class DiscountInfo {
    /**
     * False by default, so a reply without a status key reads as unsuccessful.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private ArrayList<CartItem> items;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<CartItem> getItems() {
        return items;
    }
}
