/*
 * Robolectric tests of two AppUtils paths that read Android preferences. The first checks that
 * SettingsStore keeps each section's keys apart and that AppUtils.getCurrencyUnit reads the
 * SETTING section. The second checks that price formatting follows the language held under q22 in
 * the default shared preferences.
 */
package com.evlerix.imi24.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void settingsAreKeptPerSection() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore store = new SettingsStore(context);
        // The same key is written to two sections so that each section can be shown to hold its
        // own value.
        store.setSetting(SettingsStore.SettingKey.SETTING, "q37", "Toman");
        store.setSetting(SettingsStore.SettingKey.USER, "q37", "other");
        // A second SettingsStore on the same context still reads the value, so setSetting persists
        // it rather than keeping it only in the object.
        assertEquals("Toman", new SettingsStore(context).getSetting(SettingsStore.SettingKey.SETTING, "q37", ""));
        // Clearing USER must leave SETTING's q37 in place, which the next two asserts check.
        store.clearSetting(SettingsStore.SettingKey.USER);
        assertEquals("", store.getSetting(SettingsStore.SettingKey.USER, "q37", ""));
        assertEquals("Toman", AppUtils.getCurrencyUnit(store));
    }

    @Test
    public void pricesFollowTheLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() is used so the language is written before formatPriceString reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("q22", "en").commit();
        // In English, thousands are grouped with commas and a zero fraction is dropped:
        // "1250000.0" becomes "1,250,000", and "12.50" becomes "12.5".
        assertEquals("1,250,000", AppUtils.formatPriceString("1250000.0", context));
        assertEquals("12.5", AppUtils.formatPriceString("12.50", context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("q22", "fa").commit();
        // In Persian the grouping stays, but the digits become Persian.
        assertEquals("۱۲,۵۰۰", AppUtils.formatPriceString("12500", context));
    }
}
