/*
 * Store link entry from JSON with type, image, name and URL strings. type starts as the name of
 * AppUtils.StoreType.Bazar, so a reply that omits type keeps that value.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.AppUtils;

public class ShopLink {

    @com.google.gson.annotations.SerializedName("type")
    private String type = AppUtils.StoreType.Bazar.name();
    @com.google.gson.annotations.SerializedName("img")
    private String img;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("url")
    private String url;


    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
