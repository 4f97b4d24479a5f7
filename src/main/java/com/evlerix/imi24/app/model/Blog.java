/*
 * Gson maps a blog post's JSON onto these fields; with no setters, every value comes from the
 * parsed JSON. A list entry and a full post share the type, so fields absent from a list reply
 * stay null.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * A blog post; lists carry only part of it (title, image, category, date).
 */
public class Blog {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    /**
     * Parsed straight into a Date, so the text must match the date format the Gson instance uses,
     * or parsing fails.
     */
    @SerializedName("date")
    private Date date;
    @SerializedName("category")
    private BlogCategory category;
    /**
     * The author's profile, null when the writer key is absent.
     */
    @SerializedName("writer")
    private UserProfile writer;
    /**
     * Null when gallery is absent, so check before iterating.
     */
    @SerializedName("gallery")
    private ArrayList<GalleryItem> galleryItems;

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

    public Date getDate() {
        return date;
    }

    public BlogCategory getCategory() {
        return category;
    }

    public UserProfile getWriter() {
        return writer;
    }

    public ArrayList<GalleryItem> getGalleryItems() {
        return galleryItems;
    }
}
