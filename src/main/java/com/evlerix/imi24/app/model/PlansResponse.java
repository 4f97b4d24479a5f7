/*
 * Reply carrying a list of plans with status and message; status has no default, so it is null
 * when absent and unboxing it throws.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class PlansResponse {
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("plans")
    private ArrayList<Plan> plans;

    public String getMessage() {
        return message;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public Boolean getStatus() {
        return status;
    }
}
