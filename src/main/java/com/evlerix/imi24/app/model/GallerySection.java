/*
 * Gson target for one titled gallery group. It holds its id, its title and the GalleryItem list,
 * all read through getters.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GallerySection {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * Null when the reply has no items key, so check it before iterating.
     */
    @SerializedName("items")
    private ArrayList<GalleryItem> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<GalleryItem> getItems() {
        return items;
    }
}
