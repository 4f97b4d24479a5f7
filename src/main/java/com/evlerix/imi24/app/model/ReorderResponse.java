package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The amounts of an old order put back into the cart.
 */
public class ReorderResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("cart")
    private CartData cartData;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CartData getCartData() {
        return cartData;
    }

    public static class CartData {
        @SerializedName("base_amount")
        private double baseAmount;
        @SerializedName("discount_amount")
        private double discountAmount;
        @SerializedName("extra_amount")
        private double extraAmount;
        @SerializedName("delivery_fee")
        private double deliveryFee;
        @SerializedName("grand_total")
        private double grandTotal;

        public double getBaseAmount() {
            return baseAmount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getExtraAmount() {
            return extraAmount;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public double getGrandTotal() {
            return grandTotal;
        }
    }
}
