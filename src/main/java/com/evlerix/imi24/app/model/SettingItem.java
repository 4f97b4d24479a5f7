package com.evlerix.imi24.app.model;

/**
 * A row of the settings menu; viewType 0 is a plain row, 1 a row with a switch.
 */
public class SettingItem {
    public SettingItemType type;
    public int icon;
    public String name;
    public int viewType;

    public SettingItem(SettingItemType type, int icon, String name, int viewType) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.viewType = viewType;
    }

    public enum SettingItemType {
        AboutUs, Approval, Blog, Branch, Challenge, ChangeLanguage, ContactUs, CouponPoint, Credit, Gallery,
        History, Login, Logout, Message, MyAddress, Notification, Privacy, Profile, RulesCouponPoint,
        Suggestions, TermsConditions, Update, Vip
    }
}
