/*
 * A challenge entry from JSON: description, image, like count, whether the current user liked it,
 * and who posted it.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A photo sent to a challenge.
 */
public class ChallengeProduct {
    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Held as a string, so any numeric use needs a parse.
     */
    @SerializedName("like_count")
    private String likeCount;
    /**
     * Primitive boolean, so a missing liked key reads as not liked.
     */
    @SerializedName("liked")
    private boolean liked;
    @SerializedName("user")
    private UserProfile user;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public UserProfile getUser() {
        return user;
    }
}
