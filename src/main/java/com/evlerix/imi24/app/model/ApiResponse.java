/*
 * Generic server reply with a status flag, a numeric code and a message; status starts false, so a
 * reply without a status key reads as failure.
 */
package com.evlerix.imi24.app.model;

public class ApiResponse {
    @com.google.gson.annotations.SerializedName("status")
    Boolean status = false;
    @com.google.gson.annotations.SerializedName("code")
    int code;
    @com.google.gson.annotations.SerializedName("message")
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
