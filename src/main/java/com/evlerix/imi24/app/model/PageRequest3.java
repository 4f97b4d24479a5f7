/*
 * Paged request body with user info built from a SettingsStore; page is 0 until setPage is called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class PageRequest3 {
    @com.google.gson.annotations.SerializedName("page")
    private int page;
    private Boolean defaultFlag = false;
    /**
     * Initialized after defaultFlag in declaration order, so it also starts false.
     */
    private Boolean flag = defaultFlag;
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;

    public PageRequest3(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
