/*
 * A wallet transaction read from JSON: type, amount, related order and date.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One wallet transaction; type is an AppUtils.PaymentAction name.
 */
public class CreditItem {
    @SerializedName("type")
    private String type;
    /**
     * A double that reads as 0.0 when amount is missing.
     */
    @SerializedName("amount")
    private double amount;
    /**
     * Reads 0 when the entry has no order_id.
     */
    @SerializedName("order_id")
    private int orderId;
    /**
     * Parsed into a Date using the Gson instance's date format.
     */
    @SerializedName("date")
    private Date date;

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public int getOrderId() {
        return orderId;
    }

    public Date getDate() {
        return date;
    }
}
