package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

import e8.c_2;

public class UserProfileHolder {
    @c_2("update_Profile")
    private UpdateProfile updateProfile;
    @c_2("user_info")
    private UserInfo userInfo;

    /**
     * updateProfile stays null until setUpdateProfile runs; only userInfo is built from the
     * settings.
     */
    public UserProfileHolder(SettingsStore settingsStore) {
        this.userInfo = new UserInfo(settingsStore);
    }

    public void setUpdateProfile(UpdateProfile updateProfile) {
        this.updateProfile = updateProfile;
    }
}
