/*
 * Holds the item list reply for a plan, with the status key mapped to the boolean success, plus
 * message and items.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The products of one plan. Read through public fields.
 */
public class PlanOrderResponse {
    /**
     * A primitive boolean, so it reads false when the status key is absent.
     */
    @SerializedName("status")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("items")
    public ArrayList<ProductPlanItem> items;

    public static class ProductPlanItem {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("image")
        public String image;
    }
}
