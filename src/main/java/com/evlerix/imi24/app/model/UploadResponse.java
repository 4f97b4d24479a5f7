/*
 * A Gson reply to an upload with only a status and a message; status starts false, so a reply
 * missing it reads as a failure.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
