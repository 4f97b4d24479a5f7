/*
 * Holds one group of product options (id, name, a type string and its OptionItem entries), read
 * only after Gson fills it.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of product options; type is an AppUtils.SelectionType name.
 */
public class PropertyGroup implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The raw string is kept; nothing here checks it against the allowed names.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("options")
    private ArrayList<OptionItem> options;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<OptionItem> getOptions() {
        return options;
    }
}
