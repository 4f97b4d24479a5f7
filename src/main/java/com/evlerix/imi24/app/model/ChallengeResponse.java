/*
 * Answer that lists challenges behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChallengeResponse {
    /**
     * Starts as false, so a reply without status reads as failure; challenges is null when absent.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("challenges")
    private ArrayList<Challenge> challenges;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Challenge> getChallenges() {
        return challenges;
    }
}
