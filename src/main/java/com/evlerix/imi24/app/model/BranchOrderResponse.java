package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A branch with its menu: one ProductPage per category. Cached whole in CartDatabase (bchstn).
 */
public class BranchOrderResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("branch")
    private Branch branch;
    @SerializedName("products")
    private ArrayList<ProductPage> products;
    /** The service types whose orders ask the VIP form's questions (has_question). */
    @SerializedName("address_types")
    private ArrayList<AddressType> addressTypes;
    /** The branch's categories, nested ones under their parents. */
    @SerializedName("categories")
    private ArrayList<ShopMenuItem> categories;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public ArrayList<ProductPage> getProducts() {
        return products;
    }

    public ArrayList<ShopMenuItem> getCategories() {
        return categories;
    }

    public ArrayList<AddressType> getAddressTypes() {
        return addressTypes;
    }
}
