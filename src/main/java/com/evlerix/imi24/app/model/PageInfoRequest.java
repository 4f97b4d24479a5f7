/*
 * Paged request body with user info built from a SettingsStore; page is 0 until setPage is called,
 * and getUserInfo exposes the same UserInfo instance.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class PageInfoRequest {
    @com.google.gson.annotations.SerializedName("page")
    private int page;
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;

    public PageInfoRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
