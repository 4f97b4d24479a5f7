package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.AppUtils;

public class ShopLink {

    /**
     * Defaults to the name of an AppUtils.StoreType constant. A type value read from JSON replaces
     * it.
     */
    @e8.c_2("type")
    private String type = AppUtils.StoreType.Bazar.name();
    @e8.c_2("img")
    private String img;
    @e8.c_2("name")
    private String name;
    @e8.c_2("url")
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
