/*
 * Holder for one answer that has setters only. Gson writes id, title and value under those same
 * keys, and nothing here reads them back.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of a discount form.
 */
public class DiscountItem {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("value")
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
