/*
 * Cart request that sends an order id, a product id, a payment type and a description, with user
 * info built from the settings store. The numeric ids stay 0 and the strings null until their
 * setters are called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class CartRequest {
    /**
     * The field is named branchOrderId but travels under the JSON key order_id.
     */
    @SerializedName("order_id")
    private int branchOrderId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("description")
    private String description;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public CartRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setBranchOrderId(int branchOrderId) {
        this.branchOrderId = branchOrderId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
