/*
 * Answer holding the contact groups under data, behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactResponse {
    /**
     * Starts as false, so a reply without status reads as failure.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<ContactGroup> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ContactGroup> getData() {
        return data;
    }
}
