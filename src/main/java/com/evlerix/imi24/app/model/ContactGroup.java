/*
 * A titled group of contact entries; contacts is null when the key is absent.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactGroup {
    @SerializedName("title")
    private String title;
    @SerializedName("contacts")
    private ArrayList<ContactItem> contacts;

    public String getTitle() {
        return title;
    }

    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }
}
