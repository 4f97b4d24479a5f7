/*
 * A request body for Gson: a profile id, a branch id and a valid flag, plus the sender's user
 * block read from the settings at construction. Unset numbers go out as 0 and the flag as false.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class SyncRequest {
    @SerializedName("profile_id")
    private int profileId;
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("valid")
    private boolean valid;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public SyncRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
