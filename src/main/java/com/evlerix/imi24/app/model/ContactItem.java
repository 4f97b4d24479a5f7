/*
 * A contact entry read from JSON: a name, a type, a value, a link and an icon.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One way to reach the shop; type is an AppUtils.ActionType name.
 */
public class ContactItem {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    /**
     * value and url are separate keys; either may be null when the server leaves it out.
     */
    @SerializedName("value")
    private String value;
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    private String icon;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
