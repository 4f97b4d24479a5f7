/*
 * Feedback payload. The constructor fills user_info from the SettingsStore, and the caller sets
 * the comment text and the numeric rating.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {
    @SerializedName("comment")
    private String comment;
    /**
     * This is an int, so an unset rating is written by Gson as 0, not left out.
     */
    @SerializedName("rating")
    private int rating;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public FeedbackRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
