/*
 * Request body that carries only the user_info block, filled from the given SettingsStore at
 * construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class CreditRequest {
    @SerializedName("user_info")
    private UserInfo userInfo;

    public CreditRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }
}
