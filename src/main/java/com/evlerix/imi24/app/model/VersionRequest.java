/*
 * The body of the version check: the store name, the platform and the user block read from the
 * settings at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class VersionRequest {
    @SerializedName("store")
    private String store;
    @SerializedName("platform")
    private String platform;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public VersionRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setStore(String store) {
        this.store = store;
    }

    /**
     * Names the platform whose version and store links the server answers with.
     */
    public void prepare() {
        // Until prepare runs, platform is null, and Gson leaves a null field out of the body by
        // default.
        this.platform = "android";
    }
}
