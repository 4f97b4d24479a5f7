package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import com.evlerix.imi24.app.model.AppConfig;
import com.evlerix.imi24.app.model.AppConfigResponse;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.UserProfile;

/**
 * The app's settings, one SharedPreferences file per section. The typed saves write the keys the
 * screens read (branch hours q17..q20, branch name q23, user name q1/q2, credit q22 ...).
 */
public class SettingsStore {

    public enum SettingKey {
        SETTING, USER
    }

    private final Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs(SettingKey section) {
        return context.getSharedPreferences("settings_" + section.name().toLowerCase(), Context.MODE_PRIVATE);
    }

    public String getSetting(SettingKey section, String key, String defaultValue) {
        // a hidden key ("") names no one setting (all of them share it): each reader gets its own default
        if (key.isEmpty()) return defaultValue;
        return prefs(section).getString(key, defaultValue);
    }

    public void setSetting(SettingKey section, String key, String value) {
        prefs(section).edit().putString(key, value).apply();
    }

    public void setSetting(String key, String value) {
        setSetting(SettingKey.SETTING, key, value);
    }

    public void removeValue(SettingKey section, String key) {
        prefs(section).edit().remove(key).apply();
    }

    public void clearSetting(SettingKey section) {
        prefs(section).edit().clear().apply();
    }

    /** Keeps a loaded menu for the cart, and its branch: its id, name, opening hours and active flag. */
    public boolean saveOrder(BranchOrderResponse order) {
        if (order == null || order.getBranch() == null) {
            return false;
        }
        setSetting(SettingKey.SETTING, "qi05", String.valueOf(order.getBranch().getId()));
        setSetting(SettingKey.SETTING, "q23", order.getBranch().getName());
        setSetting(SettingKey.SETTING, "q17", order.getBranch().getFromTime1());
        setSetting(SettingKey.SETTING, "q18", order.getBranch().getToTime1());
        setSetting(SettingKey.SETTING, "q19", order.getBranch().getFromTime2());
        setSetting(SettingKey.SETTING, "q20", order.getBranch().getToTime2());
        setSetting(SettingKey.SETTING, "qi01", String.valueOf(order.getBranch().getActive()));
        CartDatabase db = new CartDatabase(context);
        db.openWritable();
        db.saveCartStore(order, order.getBranch().getId());
        db.close();
        return true;
    }

    public void saveUser(UserProfile user) {
        setSetting(SettingKey.USER, "user_id", String.valueOf(user.getUserId()));
        setSetting(SettingKey.USER, "access_token", user.getAccessToken());
        setSetting(SettingKey.USER, "q1", user.getFname());
        setSetting(SettingKey.USER, "q2", user.getLname());
        setSetting(SettingKey.USER, "q3", user.getReagentNumber());
        setSetting(SettingKey.USER, "q22", String.valueOf(user.getRemainingCredit()));
        setSetting(SettingKey.USER, "user", AppUtils.gsonDefault().toJson(user));
    }

    /** Kept from every config: the settings screen offers the update when the server tells of a new version (q15, q16 when forced). */
    public void saveAppInfo(AppConfigResponse.AppInfo appInfo) {
        setSetting(SettingKey.SETTING, "app_info", AppUtils.gsonDefault().toJson(appInfo));
        setSetting(SettingKey.SETTING, "q15", String.valueOf(appInfo.getUpdateInfo() != null));
        setSetting(SettingKey.SETTING, "q16", String.valueOf(appInfo.isForceUpdate()));
    }

    /** The feature switches of the server's config, under the keys the screens read. */
    public void saveAppConfig(AppConfig config) {
        setSetting(SettingKey.SETTING, "q41", String.valueOf(config.getVipMembership()));
        setSetting(SettingKey.SETTING, "q43", String.valueOf(config.getPointClub()));
        setSetting(SettingKey.SETTING, "q44", String.valueOf(config.getCouponClub()));
        setSetting(SettingKey.SETTING, "q59", String.valueOf(config.getChallenge()));
        setSetting(SettingKey.SETTING, "q73", String.valueOf(config.getBlog()));
        setSetting(SettingKey.SETTING, "qp5", String.valueOf(config.getGallery()));
        setSetting(SettingKey.SETTING, "qi02", String.valueOf(config.getCredit()));
        setSetting(SettingKey.SETTING, "qp30", String.valueOf(config.getDescInv()));
        // the cart: address scope, count controls, tax percent and the closed-branch check
        if (config.getAddressScope() != null) setSetting(SettingKey.SETTING, "qp25", config.getAddressScope());
        if (config.getCountMode() != null) setSetting(SettingKey.SETTING, "q47", config.getCountMode());
        setSetting(SettingKey.SETTING, "qp15", String.valueOf(config.getTaxPercent()));
        setSetting(SettingKey.SETTING, "q69", String.valueOf(config.getOpenHoursCheck()));
        // sign-up: the referral field goes with invitations; the discount code's place
        setSetting(SettingKey.SETTING, "qp11", String.valueOf(config.getInvitation() == 1));
        setSetting(SettingKey.SETTING, "i0", config.getBasketMode() != null ? config.getBasketMode() : AppUtils.BasketMode.BASKET.name());
        // the site pages the settings screen offers (about us, privacy, terms), named in btn_setting
        List<String> pages = config.getBtnSetting() != null ? config.getBtnSetting() : new ArrayList<String>();
        setSetting(SettingKey.SETTING, "q64", String.valueOf(pages.contains("about_us")));
        setSetting(SettingKey.SETTING, "q65", String.valueOf(pages.contains("privacy_and_policy")));
        setSetting(SettingKey.SETTING, "q66", String.valueOf(pages.contains("terms_conditions")));
        // the theme colours BaseActivity reads: primary/secondary, and tertiary/accent (buttons and their text)
        setSetting(SettingKey.SETTING, "q60", config.getBgColor());
        setSetting(SettingKey.SETTING, "q61", config.getTextColor());
        setSetting(SettingKey.SETTING, "q62", config.getBtnColor());
        setSetting(SettingKey.SETTING, "q63", config.getBtnTextColor());
        setSetting(SettingKey.SETTING, "app_config", AppUtils.gsonDefault().toJson(config));
    }

    public void setLinks(String links) {
        setSetting(SettingKey.SETTING, "links", links);
    }
}
