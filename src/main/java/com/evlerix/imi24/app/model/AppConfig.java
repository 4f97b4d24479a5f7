/*
 * Read-only app configuration parsed from a JSON reply: feature switches, colors, repair-screen
 * text, language and country lists, store links, order status plans and cart settings. The class
 * has no setters or constructor, so values come only from the JSON mapper. Keys missing from the
 * reply leave ints at 0 and references at null. Callers read each setting through its getter. List
 * getters hand back the stored list itself, so a change made by one caller shows up for every
 * later reader of this object.
 */
package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class AppConfig {
    /**
     * Int switches like this one are stored exactly as sent. A JSON number with a fraction in any
     * int field makes parsing fail rather than being rounded.
     */
    @com.google.gson.annotations.SerializedName("active")
    private int active;
    @com.google.gson.annotations.SerializedName("repair_title")
    private String repairTitle;
    @com.google.gson.annotations.SerializedName("repair_text")
    private String repairText;
    @com.google.gson.annotations.SerializedName("repair_code")
    private String repairCode;
    /**
     * Colors arrive as plain strings, and turning them into color values is left to the code that
     * reads them; a missing key yields null.
     */
    @com.google.gson.annotations.SerializedName("bg_clr")
    private String bgColor;
    @com.google.gson.annotations.SerializedName("text_clr")
    private String textColor;
    @com.google.gson.annotations.SerializedName("btn_clr")
    private String btnColor;
    @com.google.gson.annotations.SerializedName("btn_txt_clr")
    private String btnTextColor;
    @com.google.gson.annotations.SerializedName("shop_id")
    private int shopId;
    @com.google.gson.annotations.SerializedName("sms_panel")
    private int smsPanel;
    @com.google.gson.annotations.SerializedName("welcome")
    private int welcome;
    @com.google.gson.annotations.SerializedName("challenge")
    private int challenge;
    @com.google.gson.annotations.SerializedName("invitation")
    private int invitation;
    /**
     * Kept as a single string; nothing here splits it into parts.
     */
    @com.google.gson.annotations.SerializedName("leader_location")
    private String leaderLocation;
    @com.google.gson.annotations.SerializedName("blog")
    private int blog;
    @com.google.gson.annotations.SerializedName("gallery")
    private int gallery;
    @com.google.gson.annotations.SerializedName("use_float")
    private int useFloat;
    @com.google.gson.annotations.SerializedName("point_info")
    private PointInfo pointInfo;
    @com.google.gson.annotations.SerializedName("point_club")
    private int pointClub;
    @com.google.gson.annotations.SerializedName("coupon_club")
    private int couponClub;
    @com.google.gson.annotations.SerializedName("vip_membership")
    private int vipMembership;
    @com.google.gson.annotations.SerializedName("android_repair")
    private int androidRepair;
    @com.google.gson.annotations.SerializedName("def_lang")
    private String defaultLang;
    /**
     * Lists in this class are null, not empty, when the reply omits their key, so callers must
     * check before iterating.
     */
    @com.google.gson.annotations.SerializedName("btn_setting")
    private ArrayList<String> btnSetting;
    @com.google.gson.annotations.SerializedName("dynamic_txt")
    private ArrayList<DynamicText> dynamicText;
    @com.google.gson.annotations.SerializedName("country_codes")
    private ArrayList<CountryCode> countryCodes;
    @com.google.gson.annotations.SerializedName("langs")
    private ArrayList<String> langs;
    @com.google.gson.annotations.SerializedName("links")
    private ArrayList<ShopLink> links;
    /**
     * Region is the raw string from the reply, or null when the key is absent.
     */
    @com.google.gson.annotations.SerializedName("region")
    private String region;
    @com.google.gson.annotations.SerializedName("desc_inv")
    private int descInv;
    @com.google.gson.annotations.SerializedName("credit")
    private int credit;
    /**
     * Nested plan set parsed from the same reply; null when order_status is absent.
     */
    @com.google.gson.annotations.SerializedName("order_status")
    private PlanSet orderStatus;
    /** Where a discount code is entered: BASKET or SIGNUP (AppUtils.BasketMode). */
    @com.google.gson.annotations.SerializedName("basket_mode")
    private String basketMode;
    /** The cart's settings: address scope (AddressScope), count controls (FieldType), tax percent, closed-branch check. */
    @com.google.gson.annotations.SerializedName("address_scope")
    private String addressScope;
    /**
     * Count mode is kept as the raw string from the server; no conversion happens here.
     */
    @com.google.gson.annotations.SerializedName("count_mode")
    private String countMode;
    /**
     * Whole-number percent; this class does no tax arithmetic itself.
     */
    @com.google.gson.annotations.SerializedName("tax_percent")
    private int taxPercent;
    /**
     * Int flag for the open-hours check, 0 when the key is missing.
     */
    @com.google.gson.annotations.SerializedName("open_hours_check")
    private int openHoursCheck;

    /**
     * Returns the stored list, not a copy, so editing it changes this config.
     */
    public ArrayList<String> getBtnSetting() {
        return btnSetting;
    }

    public String getBasketMode() {
        return basketMode;
    }

    public int getUseFloat() {
        return useFloat;
    }

    public int getActive() {
        return active;
    }

    public int getAndroidRepair() {
        return androidRepair;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Null when country_codes is absent from the reply.
     */
    public ArrayList<CountryCode> getCountryCodes() {
        return countryCodes;
    }

    public int getCredit() {
        return credit;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public int getDescInv() {
        return descInv;
    }

    public int getBlog() {
        return blog;
    }

    public int getChallenge() {
        return challenge;
    }

    public int getCouponClub() {
        return couponClub;
    }

    public int getGallery() {
        return gallery;
    }

    public int getInvitation() {
        return invitation;
    }

    public int getPointClub() {
        return pointClub;
    }

    public int getSmsPanel() {
        return smsPanel;
    }

    public int getVipMembership() {
        return vipMembership;
    }

    public int getWelcome() {
        return welcome;
    }

    public ArrayList<String> getLangs() {
        return langs;
    }

    public String getLeaderLocation() {
        return leaderLocation;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public String getRepairText() {
        return repairText;
    }

    public String getRepairTitle() {
        return repairTitle;
    }

    public ArrayList<DynamicText> getDynamicText() {
        return dynamicText;
    }

    public ArrayList<ShopLink> getLinks() {
        return links;
    }

    public String getRegion() {
        return region;
    }

    public int getShopId() {
        return shopId;
    }

    /**
     * Returns the nested PlanSet as parsed; it may be null.
     */
    public PlanSet getOrderStatus() {
        return orderStatus;
    }

    public String getAddressScope() {
        return addressScope;
    }

    public String getCountMode() {
        return countMode;
    }

    public int getTaxPercent() {
        return taxPercent;
    }

    public int getOpenHoursCheck() {
        return openHoursCheck;
    }
}
