/*
 * Request body that sends a payload string along with user info built from the settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class AuthRequest {
    @SerializedName("payload")
    private String payload;
    @SerializedName("user_info")
    private UserInfo userInfo;

    /**
     * The user info is attached at construction; payload stays null until setPayload is called.
     */
    public AuthRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
