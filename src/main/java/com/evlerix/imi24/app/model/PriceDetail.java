/*
 * Carries a quantity, an amount and a unit price, set through setters and Serializable as a whole.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceDetail implements Serializable {
    @SerializedName("quantity")
    private int quantity;
    /**
     * amount is an int while unitPrice is a double, so a fractional amount cannot be held here.
     */
    @SerializedName("amount")
    private int amount;
    @SerializedName("unit_price")
    private double unitPrice;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
