/*
 * Answer that lists challenge entries behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChallengeListResponse {
    /**
     * Starts as false, so a reply without status reads as failure; items is null when absent.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("items")
    private ArrayList<ChallengeProduct> items;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ChallengeProduct> getItems() {
        return items;
    }
}
