/*
 * Sends rated OrderItem entries back with user_info built from the store at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingsSubmitRequest {
    @SerializedName("items")
    private ArrayList<OrderItem> items;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public RatingsSubmitRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    /**
     * Keeps the caller's list itself, so changes made to it before sending are sent too.
     */
    public void setItems(ArrayList<OrderItem> items) {
        this.items = items;
    }
}
