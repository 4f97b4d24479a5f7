/*
 * A category as sent by the server: id, name and image path.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class CategoryItem {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The image key lands in imagePath.
     */
    @SerializedName("image")
    private String imagePath;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
