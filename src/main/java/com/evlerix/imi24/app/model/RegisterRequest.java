/*
 * Sends a UserProfile under the user key, plus user_info built from the store at construction;
 * user stays null until setUser is called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("user")
    private UserProfile user;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public RegisterRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}
