package com.evlerix.imi24.app.model;

public class CouponResponse {
    /**
     * Defaults to false, so getStatus does not return null for a missing key.
     */
    @e8.c_2("status")
    private Boolean status = false;
    @e8.c_2("message")
    private String message;
    @e8.c_2("id")
    private int id;
    /**
     * count_coupon arrives as a string, not a number. Parse it before doing arithmetic.
     */
    @e8.c_2("count_coupon")
    private String countCoupon;
    @e8.c_2("user_name")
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
