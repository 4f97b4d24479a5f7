/*
 * Asks for one page of the products in a category, sending category_id, page and user_info built
 * from the store at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class ProductRequest {
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("page")
    private int page;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public ProductRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * page is written as 0 unless this is called.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
