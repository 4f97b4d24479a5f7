/*
 * Asks for one page of a product's reviews, with user info from the settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class CommentRequest {
    @SerializedName("product_id")
    private int productId;
    /**
     * Both ids stay 0 until their setters run.
     */
    @SerializedName("page")
    private int page;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public CommentRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
