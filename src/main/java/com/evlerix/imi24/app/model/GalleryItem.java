/*
 * Gson-mapped gallery media entry. It is Serializable, so a whole instance can be written with
 * Java serialization. In two places the JSON keys differ from the field names: full_image fills
 * fullImage and video fills videoPath. Only id and image can be changed after parsing.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A gallery picture or video; type is an AppUtils.MediaKind name. image is the thumbnail path,
 * fullImage the large one.
 */
public class GalleryItem implements Serializable {
    /**
     * Has a setter but no getter in this class, so Java code only ever writes it.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("full_image")
    private String fullImage;
    @SerializedName("video")
    private String videoPath;
    /**
     * Parsed from the date key by whatever date handling the Gson in use applies; it stays null if
     * the key is missing.
     */
    @SerializedName("date")
    private Date date;

    public String getType() {
        return type;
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

    public String getFullImage() {
        return fullImage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public Date getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
