/*
 * One voice or video track as Gson reads it from the server. Being Serializable lets it travel as
 * an intent extra, which is how AppUtils.openVoice and openMedia hand it to the players. openMedia
 * looks for a local copy named after the last segment of file and otherwise streams file from the
 * base URL.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A voice or video track. file is its path under the media base URL; accessType is an
 * AppUtils.AccessType name.
 */
public class VoiceItem implements Serializable {
    /** "0" when the track has none (a slide's voice or video): such a track's progress is never kept. */
    @SerializedName("id")
    private String id = "0";
    @SerializedName("product_id")
    private String productId;
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    @SerializedName("description")
    private String description;
    @SerializedName("category_title")
    private String categoryTitle;
    @SerializedName("image")
    private String image;
    /**
     * May be a relative path: the players get it appended to the base URL, and its last segment
     * names the downloaded copy. A path without a slash is used whole as the file name.
     */
    @SerializedName("file")
    private String file;
    @SerializedName("folder")
    private String folderName;
    @SerializedName("duration")
    private int duration;
    @SerializedName("access_type")
    private String accessType;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("language_id")
    private String languageId;
    @SerializedName("status")
    private String status;
    /**
     * Has no SerializedName, so Gson reads and writes it under its own name, downloadUrl; it is
     * not transient, so Java serialization keeps it in intent extras too.
     */
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getImage() {
        return image;
    }

    public String getFile() {
        return file;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getDuration() {
        return duration;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * label, mediaType, languageId and status have setters but no getters in this class; their
     * values only leave it through serialization.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
