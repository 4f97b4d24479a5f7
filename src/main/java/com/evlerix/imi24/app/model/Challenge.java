/*
 * A challenge with its title, description, image and end date, read from JSON.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class Challenge {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Kept as raw text, unlike the Date fields elsewhere, so no date format is applied when
     * parsing.
     */
    @SerializedName("end_date")
    private String endDate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getEndDate() {
        return endDate;
    }
}
