/*
 * Slider entry parsed from the home payload, with no setters. typeClick and value arrive as plain
 * strings, leaving callers to decide what a click does; branchId is 0 when the key is missing.
 */
package com.evlerix.imi24.app.model;

public class SliderItem {

    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("img")
    private String img;
    /**
     * topic is mapped from JSON but has no getter in this class.
     */
    @com.google.gson.annotations.SerializedName("text")
    private String text;
    /**
     * Kept as the raw string from type_click; no mapping to a fixed set of kinds happens here.
     */
    @com.google.gson.annotations.SerializedName("type_click")
    private String typeClick;
    @com.google.gson.annotations.SerializedName("value")
    private String value;
    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.SerializedName("topic")
    private String topic;
    @com.google.gson.annotations.SerializedName("tab")
    private String tab;
    /**
     * Int branch id, 0 when absent.
     */
    @com.google.gson.annotations.SerializedName("branch_id")
    private int branchId;

    public int getBranchId() {
        return branchId;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeClick() {
        return typeClick;
    }

    public String getValue() {
        return value;
    }
}
