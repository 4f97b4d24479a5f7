/*
 * Request body that pairs an address with user info built from a SettingsStore when the object is
 * constructed; address stays null until setAddress is called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class AddressRequest2 {

    @com.google.gson.annotations.SerializedName("address")
    private Address address;
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;

    public AddressRequest2(SettingsStore store ) {
        this.userInfo = new UserInfo(store);
    }


    public void setAddress(Address address) {
        this.address = address;
    }
}
