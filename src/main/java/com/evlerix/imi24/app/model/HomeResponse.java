/*
 * Home screen payload parsed from one JSON reply, mixing lists, nested blocks, color strings and
 * int switches. The class has no constructor or setters, so values come only from the JSON mapper
 * and are read through getters. Unlike ApiResponse, status has no default, so it is null when the
 * key is missing.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class HomeResponse {
    @com.google.gson.annotations.SerializedName("act_order")
    private ArrayList<ActiveOrder> actOrder;
    /**
     * Int taken from not_com_order; 0 when absent.
     */
    @com.google.gson.annotations.SerializedName("not_com_order")
    private int notComOrder;
    @com.google.gson.annotations.SerializedName("slider")
    private ArrayList<SliderItem> slider;
    @com.google.gson.annotations.SerializedName("show_branch")
    private ArrayList<Branch> showBranch;
    /**
     * Color values are kept as strings exactly as sent.
     */
    @com.google.gson.annotations.SerializedName("inv_bg_clr")
    private String invBgColor;
    @com.google.gson.annotations.SerializedName("warn_txt_clr")
    private String warnTxtColor;
    @com.google.gson.annotations.SerializedName("warn_bg_clr")
    private String warnBgColor;
    @com.google.gson.annotations.SerializedName("invitation")
    private int invitation;
    @com.google.gson.annotations.SerializedName("blog")
    private ArrayList<Blog> blog;
    @com.google.gson.annotations.SerializedName("newest_product")
    private ArrayList<Product> newestProduct;
    /**
     * Nested object parsed as a whole; null if follow_practice is absent.
     */
    @com.google.gson.annotations.SerializedName("follow_practice")
    private FollowPractice followPractice;
    @com.google.gson.annotations.SerializedName("gallery")
    private Gallery gallery;
    /**
     * Nested banner block; null when offers is missing, so callers must check it before calling
     * its getters.
     */
    @com.google.gson.annotations.SerializedName("offers")
    private OffersBanner offers ;
    @com.google.gson.annotations.SerializedName("first_cat")
    private ArrayList<ShopMenuItem> firstCat;
    @com.google.gson.annotations.SerializedName("story")
    private ArrayList<CategoryItem> story;
    /**
     * No default value: getStatus returns null when status is missing, and unboxing that null into
     * a boolean throws a NullPointerException.
     */
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("profile")
    private int profile;
    @com.google.gson.annotations.SerializedName("search")
    private int search;
    @com.google.gson.annotations.SerializedName("cat_card")
    private String catCard;

    /**
     * Returns the stored list itself, which is null when act_order is absent.
     */
    public ArrayList<ActiveOrder> getActOrder() {
        return actOrder;
    }

    public String getWarnBgColor() {
        return warnBgColor;
    }

    public String getInvBgColor() {
        return invBgColor;
    }

    public ArrayList<Branch> getShowBranch() {
        return showBranch;
    }

    public String getCatCard() {
        return catCard;
    }

    public ArrayList<ShopMenuItem> getFirstCat() {
        return firstCat;
    }

    public FollowPractice getFollowPractice() {
        return followPractice;
    }

    public int getSearch() {
        return search;
    }

    public int getInvitation() {
        return invitation;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Product> getNewestProduct() {
        return newestProduct;
    }

    public OffersBanner getOffers() {
        return offers;
    }

    public int getNotComOrder() {
        return notComOrder;
    }

    public int getProfile() {
        return profile;
    }

    public ArrayList<SliderItem> getSlider() {
        return slider;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getWarnTxtColor() {
        return warnTxtColor;
    }

    public ArrayList<Blog> getBlog() {
        return blog;
    }

    public ArrayList<CategoryItem> getStory() {
        return story;
    }
}
