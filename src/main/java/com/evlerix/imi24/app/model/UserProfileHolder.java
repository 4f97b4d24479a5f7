/*
 * Wraps profile data for Gson under the keys update_Profile and user_info. The user info is built
 * from the given SettingsStore at construction; the update part stays null until its setter is
 * called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

import com.google.gson.annotations.SerializedName;

public class UserProfileHolder {
    @SerializedName("update_Profile")
    private UpdateProfile updateProfile;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public UserProfileHolder(SettingsStore settingsStore) {
        this.userInfo = new UserInfo(settingsStore);
    }

    public void setUpdateProfile(UpdateProfile updateProfile) {
        this.updateProfile = updateProfile;
    }
}
