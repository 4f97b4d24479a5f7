/*
 * Built from the settings of the signed-in user and written by Gson into each request that holds
 * one. All three values are strings, the branch id included.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

/**
 * Who sends a request: the user block every request model carries as "user_info".
 */
public class UserInfo implements java.io.Serializable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("branch_id")
    private String branchId;

    /**
     * Reads the values once, so later changes to the settings do not reach an object already
     * built; missing settings give empty strings.
     */
    public UserInfo(SettingsStore store) {
        this.userId = store.getSetting(SettingsStore.SettingKey.USER, "user_id", "");
        this.accessToken = store.getSetting(SettingsStore.SettingKey.USER, "access_token", "");
        this.branchId = store.getSetting(SettingsStore.SettingKey.SETTING, "qi05", "");
    }

    /**
     * Overrides the branch read from the settings, as text: 12 becomes "12". fetchBranchOrder uses
     * it to ask for a branch other than the selected one.
     */
    public void setBranchId(int branchId) {
        this.branchId = String.valueOf(branchId);
    }
}
