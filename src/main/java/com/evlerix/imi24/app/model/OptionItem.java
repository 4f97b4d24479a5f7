/*
 * Option model filled by Gson. It is Serializable, so the user's checked state travels with the
 * object. checked has no SerializedName and changes only through setChecked, while the other
 * fields are read-only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a property group; checked is the user's local choice.
 */
public class OptionItem implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    /**
     * Set to 0 explicitly, which equals the primitive default, so a reply without price still
     * reads as 0.
     */
    @SerializedName("price")
    private double price = 0;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
