/*
 * Holds a parsed order list reply: a status flag, a message, a date and the Order2 entries, all
 * read only through getters.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class OrderListResponse {
    /**
     * Starts as false, so a reply without a status key reads false.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("date")
    private Date date;
    @SerializedName("orders")
    private ArrayList<Order2> orders;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public ArrayList<Order2> getOrders() {
        return orders;
    }
}
