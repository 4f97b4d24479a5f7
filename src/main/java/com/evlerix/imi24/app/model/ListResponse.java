/*
 * Gson target for a titled list of PointsTransaction rows plus status and message. status begins
 * as false. title and items are null when absent from the reply, so both need a null check.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private ArrayList<PointsTransaction> items;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PointsTransaction> getItems() {
        return items;
    }
}
