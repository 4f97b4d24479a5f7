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

    /**
     * The cart's amounts as ShoppingCartActivity reads them from ReorderCallback's extras: q19 the
     * delivery fee, q20 the items' total, q21 the discount, pq12 the commission, and the tax as the
     * percent grandTotal of the items' total.
     */
    public static class CartData {
        @SerializedName("delivery_fee")
        private double baseAmount;
        @SerializedName("items_total")
        private double discountAmount;
        @SerializedName("discount")
        private double extraAmount;
        @SerializedName("commission")
        private double deliveryFee;
        @SerializedName("tax_percent")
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
