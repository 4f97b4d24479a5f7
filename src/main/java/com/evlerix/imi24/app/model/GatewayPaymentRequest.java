/*
 * Payment request body. user_info is filled from SettingsStore at construction. The caller then
 * sets the gateway id and an amount, which is kept as a string, so its format is whatever the
 * caller supplies.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class GatewayPaymentRequest {
    @SerializedName("gateway_id")
    private int gatewayId;
    @SerializedName("amount")
    private String amount;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public GatewayPaymentRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
