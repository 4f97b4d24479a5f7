package com.evlerix.imi24.app.model;

import java.util.ArrayList;

/**
 * Collects many sections into one response. Any list or nested object is null when its key is
 * absent, so check each one before use.
 */
public class HomeResponse {
    @e8.c_2("act_order")
    private ArrayList<ActiveOrder> actOrder;
    @e8.c_2("not_com_order")
    private int notComOrder;
    @e8.c_2("slider")
    private ArrayList<SliderItem> slider;
    @e8.c_2("show_branch")
    private ArrayList<Branch> showBranch;
    @e8.c_2("inv_bg_clr")
    private String invBgColor;
    @e8.c_2("warn_txt_clr")
    private String warnTxtColor;
    @e8.c_2("warn_bg_clr")
    private String warnBgColor;
    @e8.c_2("invitation")
    private int invitation;
    @e8.c_2("blog")
    private ArrayList<Blog2> blog;
    /**
     * newest_product holds Product items, while offers holds Product3 items inside OffersBanner.
     */
    @e8.c_2("newest_product")
    private ArrayList<Product> newestProduct;
    @e8.c_2("follow_practice")
    private FollowPractice followPractice;
    /**
     * gallery is mapped from JSON but has no getter in this class.
     */
    @e8.c_2("gallery")
    private Gallery gallery;
    @e8.c_2("offers")
    private OffersBanner offers ;
    @e8.c_2("first_cat")
    private ArrayList<ShopMenuItem> firstCat;
    @e8.c_2("story")
    private ArrayList<CategoryItem> story;
    /**
     * status has no default, unlike ApiResponse. Unboxing a missing value throws
     * NullPointerException.
     */
    @e8.c_2("status")
    private Boolean status;
    @e8.c_2("message")
    private String message;
    /**
     * profile and search are ints, so an absent key reads as 0.
     */
    @e8.c_2("profile")
    private int profile;
    @e8.c_2("search")
    private int search;
    /**
     * catCard is a string, not an int like the switches above it.
     */
    @e8.c_2("cat_card")
    private String catCard;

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

    public ArrayList<Blog2> getBlog() {
        return blog;
    }

    public ArrayList<CategoryItem> getStory() {
        return story;
    }
}
