package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class OffersBanner {
    /**
     * All colors arrive as strings. Parsing them and handling missing values is left to the
     * caller.
     */
    @e8.c_2("bg_color")
    private String bgColor;
    @e8.c_2("txt_color")
    private String txtColor;
    @e8.c_2("img")
    private String img;
    @e8.c_2("btn_text")
    private String btnText;
    /**
     * Holds Product3 items, not Product, so the two product types are not interchangeable here.
     */
    @e8.c_2("products")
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

    public ArrayList<Product3> getProducts() {
        return products;
    }

    public String getTxtColor() {
        return txtColor;
    }
}
