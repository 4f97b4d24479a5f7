/*
 * Gson target for one pending approval entry: order id and number, customer name, address and
 * price, all read-only. The time comes twice, as the raw date_time string and as createdAt parsed
 * into a Date from created_at. Nothing here keeps the two in step.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An order waiting for the waiter's approval.
 */
public class OrderApproval {
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("address")
    private String address;
    @SerializedName("price")
    private double price;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("created_at")
    private Date createdAt;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
