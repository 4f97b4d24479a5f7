/*
 * A Gson reply carrying a list of restaurant tables with a status and a message. status starts
 * false, so a reply lacking it reads as a failure, and tables stays null when the reply has none.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TableListResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("tables")
    private ArrayList<RestaurantTable> tables;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RestaurantTable> getTables() {
        return tables;
    }
}
