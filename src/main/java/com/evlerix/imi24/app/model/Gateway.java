/*
 * One payment gateway as parsed from JSON: a numeric id, a name and a type string, each read-only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class Gateway {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
