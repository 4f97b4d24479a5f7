/*
 * Carries a product inquiry to the server. A caller builds it with a SettingsStore and fills the
 * product, branch, contact, country and description fields through setters. Gson then writes it
 * under the shown JSON keys together with a user_info block.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

/**
 * An inquiry about a product.
 */
public class OrderRequest2 {
    @SerializedName("product_id")
    private int productId;
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("description")
    private String description;
    @SerializedName("user_info")
    private UserInfo userInfo;

    /**
     * user_info is built once here from the given store and has no setter, so using a different
     * store takes a new request object.
     */
    public OrderRequest2(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
