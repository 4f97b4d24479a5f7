/*
 * Gson target for one pending order's detail. It holds the header fields, KeyValue lists for
 * details and prices, and the product, plan and question lists, all read through getters. Every
 * list is null when its key is missing.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The detail of an order waiting for approval.
 */
public class OrderInfoResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("order_number")
    private String orderNumber;
    /**
     * Unlike status, this Boolean has no default, so isCancelable returns null when the key is
     * missing. Unboxing that null in a condition throws a NullPointerException.
     */
    @SerializedName("cancelable")
    private Boolean cancelable;
    /**
     * details and prices share the KeyValue type and differ only by their JSON key.
     */
    @SerializedName("details")
    private ArrayList<KeyValue> details;
    @SerializedName("prices")
    private ArrayList<KeyValue> prices;
    @SerializedName("products")
    private ArrayList<ProductItem> products;
    @SerializedName("plans")
    private ArrayList<PlanItem> plans;
    @SerializedName("questions")
    private ArrayList<QuestionItem> questions;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Boolean isCancelable() {
        return cancelable;
    }

    public ArrayList<KeyValue> getDetails() {
        return details;
    }

    public ArrayList<KeyValue> getPrices() {
        return prices;
    }

    public ArrayList<ProductItem> getProducts() {
        return products;
    }

    public ArrayList<PlanItem> getPlans() {
        return plans;
    }

    public ArrayList<QuestionItem> getQuestions() {
        return questions;
    }
}
