/*
 * Sends a photo with its category id and description, plus user_info built from the store at
 * construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class PhotoRequest {
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("description")
    private String description;
    /**
     * The image travels as a String exactly as passed to setImage; no encoding or conversion
     * happens here.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public PhotoRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    /**
     * categoryId is written as 0 if this is never called.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
