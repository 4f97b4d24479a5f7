/*
 * Line of an order parsed from JSON; comment and rate can be updated locally through their
 * setters.
 */
package com.evlerix.imi24.app.model;

public class OrderItem {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("product_name")
    private String productName;
    @com.google.gson.annotations.SerializedName("count")
    private int count;
    @com.google.gson.annotations.SerializedName("comment")
    private String comment;
    /**
     * Item price arrives as a string, so any arithmetic needs parsing first.
     */
    @com.google.gson.annotations.SerializedName("item_price")
    private String itemPrice;
    /**
     * Starts at 0 and stays 0 when the rate key is missing.
     */
    @com.google.gson.annotations.SerializedName("rate")
    private int rate = 0;

    public String getComment() {
        return comment;
    }

    public int getCount() {
        return count;
    }

    public String getProductName() {
        return productName;
    }

    public int getRate() {
        return rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setRate(int rate) {
        this.rate = rate;
    }
}
