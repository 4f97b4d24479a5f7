/*
 * Likes one challenge entry: it names the challenge and the product, with user info from the
 * settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class ChallengeLikeRequest {
    /**
     * Both ids stay 0 until their setters run.
     */
    @SerializedName("challenge_id")
    private int challengeId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public ChallengeLikeRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
