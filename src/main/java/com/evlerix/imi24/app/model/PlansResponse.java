package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class PlansResponse {
    /**
     * Has no default, unlike its sibling responses. It stays null when absent, and unboxing null
     * throws NullPointerException.
     */
    @e8.c_2("status")
    private Boolean status;
    @e8.c_2("message")
    private String message;
    @e8.c_2("plans")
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
