package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A way to pay; type is an AppUtils.PaymentMethodType name.
 */
public class PaymentMethod {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
