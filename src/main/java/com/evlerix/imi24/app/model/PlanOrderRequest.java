/*
 * Asks to order the plan given by planId, sending user_info built from the store at construction;
 * planId stays 0 until set.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class PlanOrderRequest {
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public PlanOrderRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
