/*
 * Holds a reverse-geocoding result: a display name plus the administrative parts of the location.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reverse-geocoding answer (not a request, despite the name).
 */
public class AddressRequest {
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("address")
    public Details addressDetails;

    public static class Details {
        public String country;
        public String state;
        public String province;
        public String county;
        public String postcode;
        public String region;
    }
}
