/*
 * Server reply to a coupon check carrying status, message, coupon id, coupon count and user name;
 * status defaults to false when absent.
 */
package com.evlerix.imi24.app.model;

public class CouponResponse {
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status = false;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    /**
     * The coupon count arrives as a string, so callers must parse it themselves if they need a
     * number.
     */
    @com.google.gson.annotations.SerializedName("count_coupon")
    private String countCoupon;
    @com.google.gson.annotations.SerializedName("user_name")
    private String userName;

    public String getCountCoupon() {
        return countCoupon;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }
}
