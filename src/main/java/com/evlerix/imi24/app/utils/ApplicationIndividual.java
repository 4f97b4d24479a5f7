/*
 * Application subclass that runs process-wide setup before any screen starts and shares state
 * through static fields. attachBaseContext installs MultiDex first. onCreate then sets up fonts,
 * the player helper, a ViewPump font interceptor, the security provider, the static appContext,
 * vector support, the settings store, a Picasso downloader on older APIs, the saved language and
 * Toasty styling. Other classes read and write the static fields; for example, the messaging
 * service sets lastNotification and hasNewNotification.
 */
package com.evlerix.imi24.app.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import ui.PickerTheme;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import io.github.inflationx.viewpump.ViewPump;

import androidx.multidex.MultiDex;

import player.PlayerHelper;

import java.util.HashMap;

public class ApplicationIndividual extends Application {

    /**
     * Set in onCreate from getApplicationContext. It is volatile so that a write is visible to
     * other threads that read it.
     */
    public static volatile Context appContext;
    /**
     * Starts as true, and the messaging service sets it to true again for each notification it
     * receives.
     */
    public static boolean hasNewNotification = true;
    public static MessageItem lastNotification;

    public static String language;
    private SettingsStore sessionStore;
    public static AppUtils.UserRole userType = AppUtils.UserRole.user;
    public static Boolean loggedIn = false;

    public static HashMap<Integer, Integer> idMap = new HashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run as soon as the base context is attached, before any class
        // from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.applyFontsForLanguage(this);

        PlayerHelper.setup(this);

        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath(PickerTheme.BOLD)
                                        .setFontAttrId(R.attr.fontPath)
                                        .build())
                        )
                        .build()
        );

        // Updates the security provider through Google Play services. Both kinds of failure are
        // only logged, so startup continues without the update.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        ApplicationIndividual.appContext = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        sessionStore = new SettingsStore(this);

        // Runs only below API 22. An IllegalStateException from Picasso.setSingletonInstance is
        // swallowed, so a repeated install never stops startup.
        if (Build.VERSION.SDK_INT < 22) {
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.downloader(new OkHttp3Downloader(GeocodingClient.buildHttpClient()));
            try {
                Picasso.setSingletonInstance(builder.build());
            }catch (IllegalStateException ignored) {}
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved language under the key q22 and falls back to "fa" when nothing is
        // stored.
        language = settings.getString("q22", "fa");

        // Toasts get text size 16, no queuing, and the same bold font that ViewPump uses as its
        // default.
        Toasty.Config builder = Toasty.Config.getInstance()
                .setTextSize(16)
                .allowQueue(false)
                // فایل فونت
                .setToastTypeface(AppUtils.loadTypeface(PickerTheme.BOLD, this));
        builder.apply();
    }
}
