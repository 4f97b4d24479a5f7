/*
 * A product review from JSON: text, the reply to it, a rating, a date and the author, serializable
 * so it can travel between screens.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Serializable {
    @SerializedName("text")
    private String text;
    /**
     * Null when the review has no answer.
     */
    @SerializedName("answer")
    private String answer;
    /**
     * A float rating that reads as 0 when rate is missing.
     */
    @SerializedName("rate")
    private float rate;
    /**
     * Parsed into a Date, so the text must match the Gson instance's date format.
     */
    @SerializedName("date")
    private Date date;
    @SerializedName("user")
    private UserProfile user;

    public String getText() {
        return text;
    }

    public String getAnswer() {
        return answer;
    }

    public float getRate() {
        return rate;
    }

    public Date getDate() {
        return date;
    }

    public UserProfile getUser() {
        return user;
    }
}
