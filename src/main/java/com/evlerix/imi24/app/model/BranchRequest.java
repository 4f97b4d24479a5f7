/*
 * Asks for branches of one type, with the user info built from the settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class BranchRequest {
    /**
     * Stays 0 until setType is called.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public BranchRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setType(int type) {
        this.type = type;
    }
}
