/*
 * Sends a phone number with the user_info block built from the store passed to the constructor.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class PhoneRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public PhoneRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    /**
     * Until this is called, phone stays null.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
