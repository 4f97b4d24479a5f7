/*
 * Offers banner block from JSON: color strings, an image string, button text and a list of
 * Product3 items, all read-only through getters.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class OffersBanner {
    @com.google.gson.annotations.SerializedName("bg_color")
    private String bgColor;
    @com.google.gson.annotations.SerializedName("txt_color")
    private String txtColor;
    @com.google.gson.annotations.SerializedName("img")
    private String img;
    @com.google.gson.annotations.SerializedName("btn_text")
    private String btnText;
    @com.google.gson.annotations.SerializedName("products")
    private ArrayList<Product3> products;

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns the stored list itself, which is null when products is absent.
     */
    public ArrayList<Product3> getProducts() {
        return products;
    }

    public String getTxtColor() {
        return txtColor;
    }
}
