/*
 * Answer that carries a list of blog categories behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlogResponse {
    /**
     * Starts as false, so a reply that omits status reads as failure.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("categories")
    private ArrayList<BlogCategory> categories;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BlogCategory> getCategories() {
        return categories;
    }
}
