/*
 * Request body that carries a phone number, its country code and a country id next to the
 * user_info block built from SettingsStore. The three values are set separately, with no check
 * that they match.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class OrderInfo2 {
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public OrderInfo2(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
