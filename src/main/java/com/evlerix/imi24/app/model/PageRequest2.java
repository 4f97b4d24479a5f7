/*
 * Asks for one page of items for an id, with user_info built from the store at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class PageRequest2 {
    @SerializedName("id")
    private int id;
    @SerializedName("page")
    private int page;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public PageRequest2(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unset ints are written as 0, so page stays 0 unless this is called.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
