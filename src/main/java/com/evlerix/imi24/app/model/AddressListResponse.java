/*
 * Answer listing saved addresses and cart choices behind a status flag and a message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressListResponse {
    /**
     * Starts as false, so a reply without status reads as failure.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    /**
     * Each list stays null when its key is absent, so check before iterating.
     */
    @SerializedName("addresses")
    private ArrayList<Address> addresses;
    @SerializedName("cart_choices")
    private ArrayList<CartChoice> cartChoices;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public ArrayList<CartChoice> getCartChoices() {
        return cartChoices;
    }
}
