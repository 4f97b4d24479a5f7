/*
 * Gson target for a credit reply. It holds a status flag, a message, the credit balance and a list
 * of credit items, all read through getters only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreditResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("credit")
    private double credit;
    @SerializedName("items")
    private ArrayList<CreditItem> items;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public double getCredit() {
        return credit;
    }

    public ArrayList<CreditItem> getItems() {
        return items;
    }
}
