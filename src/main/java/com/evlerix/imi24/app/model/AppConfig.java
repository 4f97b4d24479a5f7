package com.evlerix.imi24.app.model;

import java.util.ArrayList;

/**
 * Java names differ from the JSON keys in several places (bg_clr as bgColor, def_lang as
 * defaultLang, dynamic_txt as dynamicText). Renaming a field leaves parsing unchanged; editing an
 * annotation string changes which key is read.
 */
public class AppConfig {
    /**
     * Most switches here are ints rather than booleans, so an absent key reads as 0.
     */
    @e8.c_2("active")
    private int active;
    @e8.c_2("repair_title")
    private String repairTitle;
    @e8.c_2("repair_text")
    private String repairText;
    @e8.c_2("repair_code")
    private String repairCode;
    @e8.c_2("bg_clr")
    private String bgColor;
    @e8.c_2("text_clr")
    private String textColor;
    @e8.c_2("btn_clr")
    private String btnColor;
    @e8.c_2("btn_txt_clr")
    private String btnTextColor;
    @e8.c_2("shop_id")
    private int shopId;
    @e8.c_2("sms_panel")
    private int smsPanel;
    @e8.c_2("welcome")
    private int welcome;
    @e8.c_2("challenge")
    private int challenge;
    @e8.c_2("invitation")
    private int invitation;
    /**
     * leaderLocation is a string, unlike the int switches around it.
     */
    @e8.c_2("leader_location")
    private String leaderLocation;
    @e8.c_2("blog")
    private int blog;
    @e8.c_2("gallery")
    private int gallery;
    @e8.c_2("use_float")
    private int useFloat;
    /**
     * Nested object that stays null when point_info is absent.
     */
    @e8.c_2("point_info")
    private PointInfo pointInfo;
    @e8.c_2("point_club")
    private int pointClub;
    @e8.c_2("coupon_club")
    private int couponClub;
    @e8.c_2("vip_membership")
    private int vipMembership;
    @e8.c_2("android_repair")
    private int androidRepair;
    @e8.c_2("def_lang")
    private String defaultLang;
    /**
     * These lists stay null, not empty, when their keys are absent. Check for null before
     * iterating.
     */
    @e8.c_2("btn_setting")
    private ArrayList<String> btnSetting;
    @e8.c_2("dynamic_txt")
    private ArrayList<DynamicText> dynamicText;
    @e8.c_2("country_codes")
    private ArrayList<CountryCode> countryCodes;
    @e8.c_2("langs")
    private ArrayList<String> langs;
    @e8.c_2("desc_inv")
    private int descInv;
    @e8.c_2("credit")
    private int credit;

    public ArrayList<String> getBtnSetting() {
        return btnSetting;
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

    public int getShopId() {
        return shopId;
    }
}
