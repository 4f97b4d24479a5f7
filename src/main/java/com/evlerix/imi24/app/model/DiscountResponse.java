/*
 * Gson target for a discount lookup: status and message, with the resulting Discount under the
 * data key. data stays null if that key is absent.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class DiscountResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Discount data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Discount getData() {
        return data;
    }
}
