/*
 * Reply to a like action with status, message, a like count and the liked state. status defaults
 * to false, but liked has no default and is null when absent, so unboxing it can throw.
 */
package com.evlerix.imi24.app.model;

public class LikeResponse {
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status = false;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("count")
    private int count;
    @com.google.gson.annotations.SerializedName("liked")
    private Boolean liked;

    public int getCount() {
        return count;
    }

    public Boolean getLiked() {
        return liked;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
