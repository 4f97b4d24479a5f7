/*
 * Gson target for a reply that pairs a status flag and message with a single GatewayInfo under the
 * payment key. Its fields are read through getters only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class CreditResponse2 {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("payment")
    private GatewayInfo payment;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GatewayInfo getPayment() {
        return payment;
    }
}
