/*
 * Reply carrying a list of comments with a title, a status and a message; status defaults to
 * false, and comments is null rather than empty when the key is absent.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class Feedback {
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status = false;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("comments")
    private ArrayList<Comment> comments;
    @com.google.gson.annotations.SerializedName("title")
    private String title;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
