/*
 * Reply to placing an order with status, message, an int order code, a payment URL string and a
 * credit amount as a double; status defaults to false.
 */
package com.evlerix.imi24.app.model;

public class OrderResponse {
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status = false;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("order_code")
    private int orderCode;
    @com.google.gson.annotations.SerializedName("payment_url")
    private String paymentUrl;
    /**
     * Credit is 0.0 when the key is missing.
     */
    @com.google.gson.annotations.SerializedName("credit")
    private double credit;

    public String getMessage() {
        return message;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public double getCredit() {
        return credit;
    }

    public Boolean getStatus() {
        return status;
    }
}
