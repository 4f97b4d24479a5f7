package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class PageInfoRequest {
    @e8.c_2("page")
    private int page;
    @e8.c_2("user_info")
    private UserInfo userInfo;

    /**
     * user_info is built from the store once. getUserInfo returns that same instance, so changes
     * to it go into the request.
     */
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
