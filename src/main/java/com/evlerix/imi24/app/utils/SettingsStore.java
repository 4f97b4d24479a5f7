package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlerix.imi24.app.model.AppConfig;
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

    /** Keeps the branch of a loaded menu: its id, name, opening hours and active flag. */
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

    public void saveAppInfo(Object appInfo) {
        setSetting(SettingKey.SETTING, "app_info", AppUtils.gsonDefault().toJson(appInfo));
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
        setSetting(SettingKey.SETTING, "app_config", AppUtils.gsonDefault().toJson(config));
    }

    public void setLinks(String links) {
        setSetting(SettingKey.SETTING, "links", links);
    }
}
