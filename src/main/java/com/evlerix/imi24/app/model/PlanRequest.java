/*
 * Asks for the plans of the product in productId, with user_info built from the store at
 * construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class PlanRequest {
    @SerializedName("product_id")
    private int productId;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public PlanRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    /**
     * productId is written as 0 if this is never called.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }
}
