/*
 * Pairs a p_id with a country id; both read 0 when missing.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class CountryCode {
    @SerializedName("p_id")
    private int pid;
    @SerializedName("country_id")
    private int countryId;

    public int getPid() {
        return pid;
    }

    public int getCountryId() {
        return countryId;
    }
}
