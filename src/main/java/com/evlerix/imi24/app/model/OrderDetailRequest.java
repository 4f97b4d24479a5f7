/*
 * Request body that names one order by id along with a reason string. user_info is filled from
 * SettingsStore at construction. An orderId that is never set is written as 0.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class OrderDetailRequest {
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public OrderDetailRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
