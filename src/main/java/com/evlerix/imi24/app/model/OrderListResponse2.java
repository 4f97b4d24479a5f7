/*
 * Holds a parsed order list reply whose entries are OrderApproval items, beside the usual status
 * and message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderListResponse2 {
    /**
     * Starts as false, so a reply without a status key reads false.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("orders")
    private ArrayList<OrderApproval> orders;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OrderApproval> getOrders() {
        return orders;
    }
}
