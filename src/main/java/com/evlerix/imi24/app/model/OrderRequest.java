/*
 * Request body pairing an OrderInfo with user info built from a SettingsStore; orderInfo is null
 * until setOrderInfo is called, and getOrderInfo returns the same object that was set.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class OrderRequest {
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;
    @com.google.gson.annotations.SerializedName("order_info")
    private OrderInfo orderInfo;

    public OrderRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
