/*
 * Sends a request_type string with user_info built from the store at construction.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class SessionRequest {
    @SerializedName("request_type")
    private String requestType;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public SessionRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    /**
     * requestType stays null until set; the accepted values are not defined here.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
