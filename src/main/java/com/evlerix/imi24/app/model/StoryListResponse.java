/*
 * Holds a reply with gallery sections and gallery items as two separate lists, plus status and
 * message.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoryListResponse {
    /**
     * Reads false when the status key is absent.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("sections")
    private ArrayList<GallerySection> sections;
    /**
     * A flat list kept apart from sections; null when the gallery_items key is absent.
     */
    @SerializedName("gallery_items")
    private ArrayList<GalleryItem> galleryItems;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GallerySection> getSections() {
        return sections;
    }

    public ArrayList<GalleryItem> getGalleryItems() {
        return galleryItems;
    }
}
