package com.evlerix.imi24.app.model;

public class OrderResponse {
    @e8.c_2("status")
    private Boolean status = false;
    @e8.c_2("message")
    private String message;
    /**
     * order_code is an int, so a missing value reads as 0.
     */
    @e8.c_2("order_code")
    private int orderCode;

    public String getMessage() {
        return message;
    }

    public int getOrderCode() {
        return orderCode;
    }

    public Boolean getStatus() {
        return status;
    }
}
