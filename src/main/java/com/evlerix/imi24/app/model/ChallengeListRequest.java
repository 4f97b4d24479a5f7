/*
 * Asks for one page of a challenge's entries, with user info from the settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class ChallengeListRequest {
    @SerializedName("challenge_id")
    private int challengeId;
    /**
     * Stays 0 until setPage is called.
     */
    @SerializedName("page")
    private int page;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public ChallengeListRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
