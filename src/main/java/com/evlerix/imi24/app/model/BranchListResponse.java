/*
 * Answer listing branches behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchListResponse {
    /**
     * Starts as false, so a reply without status reads as failure; branches is null when absent.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("branches")
    private ArrayList<Branch> branches;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Branch> getBranches() {
        return branches;
    }
}
