/*
 * Builds and runs the settings screen. loadSettings copies feature flags, version status, branch
 * count and credit from the settings store into fields, and buildMainMenu turns them into
 * SettingItem rows that depend on login state and user role. setupRecyclerView binds those rows to
 * an adapter whose clicks and switch toggles all go through onItemClick, so onCreate must run
 * these in that order. The notification row drives a permission flow on Android 13 and later,
 * whose result arrives through notificationPermissionLauncher or onRequestPermissionsResult; each
 * path writes "q39", refreshes the list and updates the subscription through AppUtils or the
 * Firebase topic.
 */
package com.evlerix.imi24.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.imi24.app.model.LanguageItem;
import com.evlerix.imi24.app.model.SettingItem;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.UiHelper;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import app.adapter.PaymentOptionAdapter;
import app.adapter.SettingsAdapter;

public class SettingActivity extends BaseActivity {

    /**
     * Read from the USER store by loadSettings and shown, formatted as a price, in the credit
     * row's label.
     */
    double creditBalance = 0.;
    /**
     * Kept as raw strings and converted with AppUtils.toBoolean only when buildMainMenu decides
     * whether to add the update row.
     */
    String latestVersionStatus, minVersionStatus;
    /**
     * Stays null until onSwitchToggle or a granted permission request sets it. The notification
     * paths unbox it, so they must only run after it has been assigned.
     */
    private Boolean notificationEnabled;
    /**
     * Only matters for waiters: the branch row is added whenever this is not exactly 1, so the
     * default of 0 also shows it.
     */
    int branchCount;
    /**
     * accessType is compared with AddressScope.NONE.name(); its stored default "true" is not that
     * name, so an unset value still shows the address row.
     */
    String accessType, creditCurrency;
    /**
     * Boxed flags that buildMainMenu and buildSettingsItems unbox, so loadSettings must fill them
     * before either runs.
     */
    Boolean hasVip, hasPoints, hasCoupons, hasApproval, hasChallenge,
            showAboutUs, showPrivacy, hasTermsConditions, hasAdditionalFlag, showBlog, showGallery, showCreditItem;
    String languageCode;

    RecyclerView settingList;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as
     * AndroidX requires; every answer goes to onNotificationPermissionResult.
     */
    final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // prefs is assigned before loadSettings and setupRecyclerView, which hand it to
        // AppUtils.isLoggedIn while building the menu.
        prefs = AppUtils.settingsOrDefault(this, prefs);

        setupHomeToolbar(getString(R.string.more_setting), false);
        initViews();
        loadSettings();
        setupRecyclerView();
    }

    /**
     * Receives only the answer to the request made with code 1374 by
     * NotificationPermissionClickListener; other codes pass through to the superclass alone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1374) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // falls into the denied branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notificationEnabled = true;
                prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "true");
                // The rows read the stored switch state, so the list is redrawn after each write
                // to "q39".
                settingList.getAdapter().notifyDataSetChanged();
                if (AppUtils.isLoggedIn(prefs)) {
                    // notificationEnabled was set to true just above, so the guest path that
                    // follows subscribes to the topic.
                    AppUtils.updateNotificationSubscription(this, prefs, notificationEnabled);
                } else {
                    if (notificationEnabled) {
                        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
                    }
                }
            } else {
                // Permission denied: switch the setting off and send the user to the app's system settings
                prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "false");
                settingList.getAdapter().notifyDataSetChanged();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Assembles the rows in display order. A logged-in waiter gets profile and possibly branch;
     * any other logged-in user gets the role rows; both then get the settings rows and logout
     * last. A guest gets login first and the settings rows last.
     */
    private ArrayList<SettingItem> buildMainMenu() {
        ArrayList<SettingItem> items = new ArrayList<>();

        SettingItem profile = new SettingItem(SettingItem.SettingItemType.Profile, R.drawable.profile, getString(R.string.edit_profile), 0);
        SettingItem credit = new SettingItem(SettingItem.SettingItemType.Credit, R.drawable.credit, String.format(AppUtils.currentLocale(this), getString(R.string.your_credit_), AppUtils.formatPriceString(String.valueOf(creditBalance), this), creditCurrency), 0);
        SettingItem address = new SettingItem(SettingItem.SettingItemType.MyAddress, R.drawable.my_addresses, getString(R.string.my_address), 0);
        SettingItem points = null;
        SettingItem point_copoun = null;
        // Picks the label and icon for the coupon/points pair. With both flags on, the points
        // history icon and the combined label are used; with neither on, both rows stay null and
        // are never added, because every add below is guarded by hasPoints || hasCoupons.
        if (hasCoupons && hasPoints) {
            points = new SettingItem(SettingItem.SettingItemType.CouponPoint, R.drawable.points_history, getString(R.string.copouns_points), 0);
            point_copoun = new SettingItem(SettingItem.SettingItemType.RulesCouponPoint, R.drawable.how_to_get_point, getString(R.string.how_get_copouns_points), 0);

        } else if (hasCoupons) {
            points = new SettingItem(SettingItem.SettingItemType.CouponPoint, R.drawable.coupon_history, getString(R.string.coupon), 0);
            point_copoun = new SettingItem(SettingItem.SettingItemType.RulesCouponPoint, R.drawable.how_to_get_copouns, getString(R.string.how_get_copouns_points), 0);

        } else if (hasPoints) {
            points = new SettingItem(SettingItem.SettingItemType.CouponPoint, R.drawable.points_history, getString(R.string.point), 0);
            point_copoun = new SettingItem(SettingItem.SettingItemType.RulesCouponPoint, R.drawable.how_to_get_point, getString(R.string.how_get_copouns_points), 0);

        }
        SettingItem orders = new SettingItem(SettingItem.SettingItemType.History, R.drawable.orders_history, getString(R.string.bottom_nav_more), 0);
        SettingItem message = new SettingItem(SettingItem.SettingItemType.Message, R.drawable.messages, getString(R.string.message), 0);
        SettingItem vip = new SettingItem(SettingItem.SettingItemType.Vip, R.drawable.vip_in_more, getString(R.string.member_ship_vip), 0);
        SettingItem challenge = new SettingItem(SettingItem.SettingItemType.Challenge, R.drawable.challenge, getString(R.string.challenge), 0);
        SettingItem contact = new SettingItem(SettingItem.SettingItemType.ContactUs, R.drawable.contact_us, getString(R.string.contact_us), 0);
        SettingItem update = new SettingItem(SettingItem.SettingItemType.Update, R.drawable.new_update, getString(R.string.need_to_update), 0);
        SettingItem suggestions = new SettingItem(SettingItem.SettingItemType.Suggestions, R.drawable.survey, getString(R.string.suggestions_criticisms), 0);
        SettingItem logout = new SettingItem(SettingItem.SettingItemType.Logout, R.drawable.signout, getString(R.string.logout), 0);
        SettingItem branch = new SettingItem(SettingItem.SettingItemType.Branch, R.drawable.choose_branch, getString(R.string.select_branch), 0);
        SettingItem approval = new SettingItem(SettingItem.SettingItemType.Approval, R.drawable.approval, getString(R.string.approval), 0);
        SettingItem login = new SettingItem(SettingItem.SettingItemType.Login, R.drawable.login, getString(R.string.register_or_login), 0);
        SettingItem blog = new SettingItem(SettingItem.SettingItemType.Blog, R.drawable.go_to_blog, getString(R.string.blog), 0);
        SettingItem gallery = new SettingItem(SettingItem.SettingItemType.Gallery, R.drawable.gallery, getString(R.string.story), 0);
        // All rows are built above, but only the ones added below are shown.
        if (AppUtils.isLoggedIn(prefs)) {

            // Waiters skip every customer row, including address, credit, orders and messages.
            if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                items.add(profile);
                if (branchCount != 1) {
                    items.add(branch);
                }
            } else {

                items.add(profile);
                // Example: accessType "NONE" hides the address row; any other value, including the
                // default "true", shows it.
                if (!accessType.equals(AppUtils.AddressScope.NONE.name())) {
                    items.add(address);
                }
                if (hasVip) {
                    items.add(vip);
                }
                if (hasPoints || hasCoupons) {
                    items.add(points);
                    items.add(point_copoun);
                }

                // The credit row is built with creditBalance and creditCurrency from loadSettings,
                // so its label reflects the values read in onCreate.
                if (showCreditItem) items.add(credit);
                if (hasApproval) {
                    items.add(approval);
                }
                if (hasChallenge) {
                    items.add(challenge);
                }
                if (showBlog) {
                    items.add(blog);
                }
                if (showGallery) {
                    items.add(gallery);
                }
                // Shown when either the minimum-version or the latest-version status converts to
                // true.
                if (AppUtils.toBoolean(minVersionStatus) || AppUtils.toBoolean(latestVersionStatus))
                    items.add(update);
                items.add(orders);
                items.add(message);
                items.add(contact);
            }
            // The shared settings rows go after the role rows and before logout, so logout is
            // always the final row for a logged-in user.
            items.addAll(buildSettingsItems());

            items.add(logout);
        } else {
            items.add(login);
            // A guest sees only the "how to get" row of the coupon/points pair, not the history
            // row.
            if (hasPoints || hasCoupons) {
                items.add(point_copoun);
            }
            if (showBlog) {
                items.add(blog);
            }
            if (showGallery) {
                items.add(gallery);
            }

            if (AppUtils.toBoolean(minVersionStatus) || AppUtils.toBoolean(latestVersionStatus))
                items.add(update);
            items.add(contact);
            items.addAll(buildSettingsItems());

        }
        return items;
    }

    /**
     * progressFrame is inherited and is handed to every AppUtils.handleAction call in onItemClick.
     */
    private void initViews() {
        getIntent().getExtras();
        progressFrame = findViewById(R.id.frame_progress);
        settingList = findViewById(R.id.sa_rv_setting);
    }

    /**
     * Callback for notificationPermissionLauncher; isGranted is the system's answer to one
     * POST_NOTIFICATIONS request.
     */
    private void onNotificationPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            // The launcher is only used on Android 13 and later, so a denial on older versions
            // changes nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppUtils.NotificationDialog notificationDialog = new AppUtils.NotificationDialog(SettingActivity.this, getString(R.string.allow_access_to_notifications), getString(R.string.by_pressing_the_confirmation_button_go_to_the_settings_page_and_enable_notification_access));
                notificationDialog.viewButton.setText(R.string.ok);
                notificationDialog.closeButton.setText(R.string.cancel);
                // The dialog's confirm button goes to NotificationPermissionClickListener, which
                // asks again and closes the dialog.
                notificationDialog.setButtonListener(new NotificationPermissionClickListener(this, notificationDialog));
                notificationDialog.dialog.show();
                // The switch is stored as off while access is missing, and the list is redrawn to
                // show it.
                prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "false");
                settingList.getAdapter().notifyDataSetChanged();
            }
        } else {
            // The request is launched only when enabling, so a grant means the switch is on.
            notificationEnabled = true;
            prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "true");
            settingList.getAdapter().notifyDataSetChanged();
            if (AppUtils.isLoggedIn(prefs)) {
                AppUtils.updateNotificationSubscription(this, prefs, notificationEnabled);
            } else {
                if (notificationEnabled) {
                    FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
                }
            }
        }
    }

    /**
     * Builds the menu once, when onCreate runs; rows depending on later setting changes appear
     * only when the activity is created again.
     */
    private void setupRecyclerView() {
        ArrayList<SettingItem> menu = buildMainMenu();
        // Both adapter callbacks end in onItemClick, so row taps and switch flips share one
        // dispatch.
        SettingsAdapter adapter = new SettingsAdapter(this, menu, new SettingsAdapter.SettingsActionListener() {
            @Override
            public void onSettingClick(int position, SettingItem item) {
                onItemClick(item);
            }

            @Override
            public void onSwitchToggle(boolean isChecked, SettingItem item) {
                // The field is set before onItemClick runs, because the Notification branch there
                // reads it to choose between requesting permission and updating the subscription.
                notificationEnabled = isChecked;
                prefs.setSetting("q39", String.valueOf(isChecked));
                // For the notification row this starts the permission or subscription flow with
                // the value just stored.
                onItemClick(item);
            }
        });
        settingList.setAdapter(adapter);
        settingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        settingList.addItemDecoration(new DividerItemDecoration(settingList.getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Returns the rows shared by guests and logged-in users, in the order privacy, about, terms,
     * language and notification.
     */
    public ArrayList<SettingItem> buildSettingsItems() {
        ArrayList<SettingItem> items = new ArrayList<>();

        SettingItem changeLanguage = new SettingItem(SettingItem.SettingItemType.ChangeLanguage, R.drawable.change_language, getString(R.string.change_language), 0);
        SettingItem terms = new SettingItem(SettingItem.SettingItemType.TermsConditions, R.drawable.terms, getString(R.string.terms_and_conditions), 0);
        SettingItem about = new SettingItem(SettingItem.SettingItemType.AboutUs, R.drawable.about_us, getString(R.string.about_us), 0);
        SettingItem privacy = new SettingItem(SettingItem.SettingItemType.Privacy, R.drawable.privacy, getString(R.string.privacy), 0);
        // The only row built with 1 as its last argument; the others use 0.
        SettingItem notification = new SettingItem(SettingItem.SettingItemType.Notification, R.drawable.notification, getString(R.string.notification), 1);

        if (showPrivacy) {
            items.add(privacy);
        }
        if (showAboutUs) {
            items.add(about);
        }
        if (hasTermsConditions) {
            items.add(terms);
        }
        // The language row appears only when UiHelper.hasStoredItems returns true for this
        // activity.
        if (UiHelper.hasStoredItems(this)) {
            items.add(changeLanguage);
        }
        // Added with no condition, so every menu ends its settings block with the notification
        // row.
        items.add(notification);

        return items;
    }

    /**
     * Fills every field buildMainMenu reads. A stored branch count or credit that is not numeric
     * makes Integer.parseInt or Double.parseDouble throw a NumberFormatException, which stops
     * onCreate.
     */
    public void loadSettings() {
        SettingsStore settingsStore = AppUtils.settingsOrDefault(this, null);

        // The language code is read from the default shared preferences, not from the settings
        // store, and falls back to "fa"; it forms part of the web page URLs and picks the
        // preselected language.
        this.languageCode = PreferenceManager.getDefaultSharedPreferences(this).getString("q22", "fa");
        this.accessType = settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "qp25", "true");
        this.hasVip = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q41", "true"));
        this.hasPoints = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q43", "true"));
        this.hasCoupons = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q44", "true"));
        this.hasApproval = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q56", "false"));
        this.hasChallenge = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q59", "false"));
        this.showAboutUs = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q64", "false"));
        this.showPrivacy = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q65", "false"));
        this.hasTermsConditions = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q66", "false"));
        this.hasAdditionalFlag = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q67", "false"));
        this.showBlog = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q73", "false"));
        this.showGallery = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "qp5", "false"));
        this.branchCount = Integer.parseInt(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q42", "0"));

        this.minVersionStatus = settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q16", "false");
        this.latestVersionStatus = settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q15", "false");
        this.showCreditItem = AppUtils.toBoolean(settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "qi02", "false"));

        // Credit comes from the USER section of the store, unlike the other values; if it is
        // missing the default "0" gives a balance of 0.0.
        this.creditBalance = Double.parseDouble(settingsStore.getSetting(SettingsStore.SettingKey.USER, "q22", "0"));
        this.creditCurrency = settingsStore.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");


    }

    /**
     * Dispatches on item.type through independent if blocks; a row has one type, so one block runs
     * for each click.
     */
    public void onItemClick(SettingItem item) {


        if (item.type.equals(SettingItem.SettingItemType.Profile)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.EditProfile, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Credit)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Credit, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.ContactUs)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.ContactUs, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.Update)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Update, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.MyAddress)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.AddNewAddress, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.History)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.HISTORY, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Message)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Message, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Suggestions)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.FeedBack, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Challenge)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Challenge, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Blog)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Blog, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Gallery)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Gallery, null, null, progressFrame);
        }
        // The activity finishes before the login action runs, so returning from login does not
        // come back to this screen.
        if (item.type.equals(SettingItem.SettingItemType.Login)) {
            finish();
            AppUtils.handleAction(this, null, AppUtils.ActionType.Login, null, null, progressFrame);
        }

        // The page URL is the site URL, the language code and a path; with languageCode "fa" it
        // ends in "fa/page/privacy_and_policy".
        if (item.type.equals(SettingItem.SettingItemType.Privacy)) {
            AppUtils.handleAction(this, AppUtils.getSiteUrl() + this.languageCode + "/page/privacy_and_policy", AppUtils.ActionType.DirectWebView, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.AboutUs)) {
            AppUtils.handleAction(this, AppUtils.getSiteUrl() + this.languageCode + "/page/about_us", AppUtils.ActionType.DirectWebView, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.TermsConditions)) {
            AppUtils.handleAction(this, AppUtils.getSiteUrl() + this.languageCode + "/page/terms_conditions", AppUtils.ActionType.DirectWebView, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.Vip)) {
            AppUtils.openVipMembership(this);
        }

        // Reached from the switch toggle after notificationEnabled has been set to the new state.
        if (item.type.equals(SettingItem.SettingItemType.Notification)) {
            // Only turning the switch on, on Android 13 or later, needs the runtime permission;
            // turning it off, or any change on older versions, updates the subscription at once.
            if (this.notificationEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.requestNotificationPermission();
            } else {
                // Logged-in users have their choice sent through
                // AppUtils.updateNotificationSubscription; guests are subscribed or unsubscribed
                // directly from the Firebase topic.
                if (AppUtils.isLoggedIn(prefs)) {
                    AppUtils.updateNotificationSubscription(this, prefs, this.notificationEnabled);
                } else {
                    if (this.notificationEnabled) {
                        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
                    }
                }
            }
        }

        if (item.type.equals(SettingItem.SettingItemType.CouponPoint)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.HistoryCouponsPoints, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Approval)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.OrderListApprove, null, null, progressFrame);
        }
        if (item.type.equals(SettingItem.SettingItemType.Branch)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Branch, null, null, progressFrame);
        }

        if (item.type.equals(SettingItem.SettingItemType.RulesCouponPoint)) {
            AppUtils.handleAction(this, null, AppUtils.ActionType.Loyaltyprogram, null, null, progressFrame);
        }
        // The callback passed to AppUtils.logout restarts the app flow from an entry screen.
        if (item.type.equals(SettingItem.SettingItemType.Logout)) {
            AppUtils.logout(this, prefs, new AppUtils.SimpleCallback() {
                @Override
                public void run() {
                        // finishAffinity closes this task's activity stack before the entry screen
                        // starts, so back navigation cannot return to logged-in screens.
                        finishAffinity();
                    if (useCustomTheme) {
                        startActivity(new Intent(SettingActivity.this, WelcomeActivity.class));
                    } else {
                        startActivity(new Intent(SettingActivity.this, FirstPageActivity.class));
                    }
                }
            });
        }


        // Opens a picker with the current language preselected; choosing one calls
        // AppUtils.changeLanguage with its code.
        if (item.type.equals(SettingItem.SettingItemType.ChangeLanguage)) {
            ArrayList<LanguageItem> languageList = AppUtils.getLanguages(this);
            // Stays 0 when no language code matches; example: for codes [en, fa] and languageCode
            // "fa" the loop stops at index 1.
            int selectedIndex = 0;
            for (int i = 0; i < languageList.size(); i++) {
                if (languageList.get(i).getCode().equals(languageCode)) {
                    selectedIndex = i;
                    break;
                }
            }
            AppUtils.LanguageDialog languageDialog = new AppUtils.LanguageDialog(this, "", "", false);
            languageDialog.showLanguages(this, languageList, selectedIndex, new PaymentOptionAdapter.PaymentOptionListener() {
                @Override
                public void onOptionSelected(LanguageItem option) {
                    AppUtils.changeLanguage(SettingActivity.this, option.getCode());
                }
            });
        }

    }

    /**
     * Has an effect only on Android 13 and later, and onItemClick calls it only on those versions.
     * It has three outcomes: permission already held, explain first, or ask directly.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With the permission already held, the subscription is updated at once and the stored
            // switch state is left as it is.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if (AppUtils.isLoggedIn(prefs)) {
                    AppUtils.updateNotificationSubscription(SettingActivity.this, prefs, this.notificationEnabled);
                } else {
                    if (this.notificationEnabled) {
                        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
                    }
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // This dialog explains why access is needed; its confirm button starts the same
                // launcher request as the direct path below.
                AppUtils.NotificationDialog notificationDialog = new AppUtils.NotificationDialog(this, getString(R.string.allow_access_to_notifications), getString(R.string.allow_access_to_the_app_to_receive_notifications));
                notificationDialog.viewButton.setText(R.string.ok);
                notificationDialog.closeButton.setText(R.string.cancel);
                notificationDialog.setButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                        notificationDialog.dialog.dismiss();
                    }
                });
                notificationDialog.dialog.show();
                // Until the launcher reports a grant, the switch is stored as off;
                // onNotificationPermissionResult writes "true" when access is given.
                prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "false");
                settingList.getAdapter().notifyDataSetChanged();
            } else {
                // No explanation is due, so the system prompt is shown at once; its answer reaches
                // onNotificationPermissionResult.
                notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                // As with the dialog path, the switch is stored as off until a grant arrives.
                prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", "false");
                settingList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
