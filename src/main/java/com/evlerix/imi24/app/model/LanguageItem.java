/*
 * A language entry. code and name can be set through the constructor, but image has no setter, so
 * only Gson parsing fills it. An instance built locally keeps a null image.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class LanguageItem {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
