/*
 * Base activity that the app's screens build on. In onCreate it loads the stored branch order
 * session, the restaurant name, an ordering flag and four optional theme colors from SettingsStore
 * into public fields that subclasses read. While the activity is resumed, an inner
 * BroadcastReceiver turns app broadcasts and download-complete events into in-app alerts, message
 * dialogs, an APK install step or a refresh of the action-bar status strip; onPause unregisters it
 * and clears the resumed flag. The toolbar helpers wire the title, back, settings and counter
 * views of the shared action-bar layout. refreshStatus and applyRestaurantStatus work out an open
 * or closed state from stored schedule settings, then show or hide a tappable strip that opens the
 * branch-hours dialog.
 */
package com.evlerix.imi24.app.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.MyService;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;
import com.tapadoo.alerter.OnShowAlertListener;

import app.ui.AppConfig;

import player.PlayerHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Subclasses must set a layout holding the action-bar views before calling the toolbar or status
 * helpers, since these find views by id and several use the result without a null check.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until setupHomeToolbar looks it up, and the same goes for progressFrame.
     */
    public ProgressBar progressBar;
    public String restaurantName;
    public FrameLayout progressFrame;
    /**
     * Filled in onCreate by AppUtils.loadBranchOrder and may be null there; onCreate then falls
     * back to the app_name string for restaurantName.
     */
    public BranchOrderResponse session;
    public SettingsStore prefs;
    /**
     * Boxed Boolean that onCreate sets from "q69" (default false) before anything unboxes it in
     * applyRestaurantStatus.
     */
    public Boolean orderingEnabled;
    /**
     * Hex strings read from "q60" to "q63", empty when nothing is stored.
     */
    public String colorPrimaryHex;
    public String colorSecondaryHex;
    public String colorTertiaryHex;
    public String colorAccentHex;
    /**
     * These ints keep their default 0 when the matching hex string is blank, because onCreate
     * parses only non-blank values.
     */
    public int colorPrimary;
    public int colorSecondary;
    public int colorTertiary;
    public int colorAccent;
    /**
     * Read from "q67" in onCreate, default false.
     */
    public boolean useCustomTheme;
    /**
     * A single receiver instance, registered in onResume and removed in onPause; the null checks
     * there let a subclass set it to null so that neither step runs.
     */
    public BroadcastReceiver receiver = new AppBroadcastReceiver();
    /**
     * True only between onResume and onPause; the "spr" branch checks it so a dialog is shown only
     * while this activity is in the foreground.
     */
    private boolean resumed = false;

    /**
     * Inner (non-static) class so it can call the enclosing activity's methods, prefs and
     * finish().
     */
    public class AppBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts with no action are ignored. Most branches also need non-null extras, and
            // do nothing without them.
            if (intent.getAction() != null) {
                final Bundle bundle = intent.getExtras();

                // Prefers the parcelable "m3" from the extras, falls back to
                // ApplicationIndividual.lastNotification, and shows a short toast only when both
                // are null.
                if (intent.getAction().equals("com.evlerix.imi24.rest.s.i.zarincatering.MNRB")) {
                    if (bundle != null) {
                        MessageItem msg = bundle.getParcelable("m3");
                        if (msg != null) {
                            showNotification(msg);
                        } else if (ApplicationIndividual.lastNotification != null) {
                            showNotification(ApplicationIndividual.lastNotification);
                        } else {
                            Toast.makeText(context, "error load notif", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (intent.getAction().equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                    // A missing download id yields -1. The id must equal the one stored under
                    // "dd0" (default "0"), so only the saved download leads to an install;
                    // Long.parseLong throws NumberFormatException if the stored value is not
                    // numeric.
                    long refE = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    prefs = AppUtils.settingsOrDefault(context, prefs);
                    if (refE == Long.parseLong(prefs.getSetting(SettingsStore.SettingKey.SETTING, "dd0", "0"))) {
                        // From Android 8.0 the app needs per-app permission to install packages;
                        // without it the unknown-sources settings screen opens with request code
                        // 1008, which onActivityResult picks up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean isAllowed = getPackageManager().canRequestPackageInstalls();
                            if (!isAllowed) {
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                        .setData(Uri.parse(String.format(AppUtils.currentLocale(BaseActivity.this), "package:%s", getPackageName()))), 1008);
                            } else {
                                AppUtils.installApk(context);
                            }
                        } else {
                            AppUtils.installApk(context);
                        }
                    }

                } else if (intent.getAction().equals("com.evlerix.imi24.rest.s.i.zarincatering.se")) {
                    if (bundle != null) {
                        // sts defaults to the No state, so only a broadcast that explicitly
                        // carries the Ok string goes on; a blank or missing comsg shows nothing.
                        String sts = bundle.getString("sts", AppUtils.ConfirmState.No.getString());
                        if (sts.equals(AppUtils.ConfirmState.Ok.getString())) {
                            String comsg = bundle.getString("comsg", "");
                            if (AppUtils.isNotBlank(comsg)) {
                                // Dismissing the dialog also finishes the activity when the host
                                // is ShoppingCartActivity; on other screens it only closes the
                                // dialog.
                                final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn, comsg, "", context.getString(R.string.ok), true);
                                messageDialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        messageDialog.dialog.dismiss();
                                        if (BaseActivity.this instanceof ShoppingCartActivity) {
                                            finish();
                                        }
                                    }
                                });

                            }
                        }
                    }
                } else if (intent.getAction().equals("com.evlerix.imi24.rest.s.i.zarincatering.oino")) {
                    if (bundle != null) {
                        String sts = bundle.getString("sts", AppUtils.ConfirmState.No.getString());
                        if (sts.equals(AppUtils.ConfirmState.Ok.getString())) {
                            // Unlike "se", a missing comsg falls back to the order_is_not_ok
                            // string, so a dialog always appears once sts is Ok.
                            String comsg = bundle.getString("comsg", context.getString(R.string.order_is_not_ok));
                            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(context, R.layout.dialog_vert_title_text_btn, comsg, "", context.getString(R.string.ok), true);
                            messageDialog.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.dialog.dismiss();
                                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                                        finish();
                                    }
                                }
                            });

                        }
                    }
                }  else if (intent.getAction().equals("com.evlerix.imi24.rest.s.i.zarincatering.spr")) {
                    if (bundle != null) {
                        String sts = bundle.getString("sts", AppUtils.ConfirmState.No.getString());
                        if (sts.equals(AppUtils.ConfirmState.Ok.getString())) {
                            // Falls back to problem_for_order. The dialog uses the activity itself
                            // as its context and is built only while resumed, so a broadcast
                            // arriving in the background produces no dialog.
                            String comsg = bundle.getString("comsg", context.getString(R.string.problem_for_order));
                            if (resumed) {
                                final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(BaseActivity.this, R.layout.dialog_vert_title_text_btn, comsg, "", context.getString(R.string.ok), true);
                                messageDialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        messageDialog.dialog.dismiss();
                                        if (BaseActivity.this instanceof ShoppingCartActivity) {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else if (intent.getAction().equals("com.evlerix.imi24.rest.s.i.zarincatering.eseu")) {
                    // Recomputes the status strip from the current settings.
                    refreshStatus();
                }
            }
        }
    }

    /**
     * Skipped on BranchSelectActivity. When the layout lacks any of the three strip views, nothing
     * happens. Called from onResume and from the "eseu" broadcast.
     */
    public void refreshStatus() {
        if (!(this instanceof BranchSelectActivity)) {
            TextView tvStatus = findViewById(R.id.action_bar_tv_status_app);
            View allStatus = findViewById(R.id.action_bar_all_status_app);
            AppCompatImageView imgStatus = findViewById(R.id.action_bar_status_img_left);

            if (tvStatus != null && allStatus != null && imgStatus != null) {
                applyRestaurantStatus(tvStatus, allStatus, imgStatus);
            }
        }
    }

    /**
     * status starts as CloseRestaurant and is overwritten by the decision below. prefs is
     * re-fetched here, passing null instead of the current field.
     */
    public void applyRestaurantStatus(final TextView tvStatus, final View allStatus, final AppCompatImageView imgStatus) {
        AppUtils.RestaurantStatus status = AppUtils.RestaurantStatus.CloseRestaurant;
        prefs = AppUtils.settingsOrDefault(this, null);
        final String fromTime1 = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q17", "");
        final String toTime1 = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q18", "");
        final String fromTime2 = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q19", "");
        final String toTime2 = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q20", "");

        // With no first opening time stored, the method returns early and leaves the strip exactly
        // as it was.
        if (!AppUtils.isNotBlank(fromTime1)) {
            return;
        }

        Branch contactSettings = new Branch();
        // The Branch built on the line above is discarded. The schedule derived from the four
        // stored strings supplies only the times shown in the dialog, while the open-hours check
        // below uses the session branch's own times.
        contactSettings = AppUtils.getBranchSchedule(fromTime1, toTime1, fromTime2, toTime2);
        final String openFrom1 = contactSettings.getFromTime1();
        final String openTo1 = contactSettings.getToTime1();
        final String openFrom2 = contactSettings.getFromTime2();
        final String openTo2 = contactSettings.getToTime2();

        // "qi01" defaults to "1", so the branch counts as enabled unless the setting says
        // otherwise.
        final boolean enabled = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "qi01", "1"));

        // Outcome: a disabled branch is closed, and so is one outside its open hours while
        // ordering is enabled; anything else becomes Disable, which hides the strip. Example:
        // enabled true and orderingEnabled false gives Disable even outside open hours.
        if (!enabled) {
            status = AppUtils.RestaurantStatus.CloseRestaurant;
        } else if (!AppUtils.isInOpenHours(session.getBranch().getFromTime1(), session.getBranch().getToTime1(), session.getBranch().getFromTime2(), session.getBranch().getToTime2()) && orderingEnabled) {
            status = AppUtils.RestaurantStatus.CloseRestaurant;
        } else if (!AppUtils.isInOpenHours(session.getBranch().getFromTime1(), session.getBranch().getToTime1(), session.getBranch().getFromTime2(), session.getBranch().getToTime2()) && orderingEnabled) {

            if (contactSettings.getFromTime1().equals("")) {
                status = AppUtils.RestaurantStatus.Disable;
            } else {
                status = AppUtils.RestaurantStatus.CloseRestaurant;
            }
        } else {
            status = AppUtils.RestaurantStatus.Disable;
        }
        final AppUtils.RestaurantStatus finalStatus = status;

        // When closed, the strip text fills rest_now_is_closed with restaurantName. A tap passes
        // the schedule times and the enabled flag, so the dialog can choose between the inactive
        // message and the hours message.
        if (finalStatus == AppUtils.RestaurantStatus.CloseRestaurant) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBranchClosedDialog(openFrom1, openTo1, openFrom2, openTo2, enabled);
                }
            };
            setStatusView(String.format(AppUtils.currentLocale(this), getString(R.string.rest_now_is_closed), restaurantName), status, clickListener, tvStatus, allStatus, imgStatus);
        } else {
            // A null message and listener; setStatusView then hides the strip because the status
            // is not CloseRestaurant.
            setStatusView(null, status, null, tvStatus, allStatus, imgStatus);
        }

    }

    /**
     * Appending "" turns a null title or content into the text "null" instead of throwing. A tap
     * on the banner opens showNotificationDialog, which reads
     * ApplicationIndividual.lastNotification rather than this message.
     */
    public void showNotification(final MessageItem message) {
        Alerter customNotification = Alerter.create(this);

        customNotification.setTitle(message.getTitle() + "");
        customNotification.setText(message.getContent() + "");

        // The banner stays for 7000 ms unless swiped away, and uses fonts loaded from the assets
        // folder.
        customNotification.setDuration(7000)
                .enableSwipeToDismiss()
                .setTitleTypeface(Typeface.createFromAsset(getAssets(), "fonts/english_bold.ttf"))
                .setTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/english_light.ttf"))
                .setBackgroundColorRes(R.color.internal_notification_bg)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNotificationDialog();
                        Alerter.hide();
                    }
                })
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                    }
                })
                .show();

        // Set as soon as the banner is shown, whether or not the user taps it; MainActivity's
        // static badge is shown only if that screen has created it.
        ApplicationIndividual.hasNewNotification = true;

        if (MainActivity.notificationBadge != null) {
            MainActivity.notificationBadge.show(true);
        }
    }

    /**
     * Expects ApplicationIndividual.lastNotification to be non-null. An action type that is set
     * and not NONE gives a view and close pair; otherwise there is a single OK button.
     */
    protected void showNotificationDialog() {
        final AppUtils.NotificationDialog notificationDialog = new AppUtils.NotificationDialog(this,
                ApplicationIndividual.lastNotification.getTitle(),
                ApplicationIndividual.lastNotification.getContent());
        if (AppUtils.isNotBlank(ApplicationIndividual.lastNotification.getActionType()) && !ApplicationIndividual.lastNotification.getActionType().equals(AppUtils.ActionType.NONE.name())) {
            notificationDialog.viewButton.setText(getString(R.string.view_notification));
            notificationDialog.closeButton.setText(getString(R.string.close));

            // Only logged-in users see the view button, which runs the notification's action
            // through AppUtils.handleAction.
            if (AppUtils.isLoggedIn(prefs)) {
                notificationDialog.viewButton.setVisibility(View.VISIBLE);
                // Derives the ActionType from the stored action-type string through setStrType on
                // the Message constant.
                final AppUtils.ActionType actionType = AppUtils.ActionType.Message.setStrType(ApplicationIndividual.lastNotification.getActionType());

                notificationDialog.setButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.handleAction(BaseActivity.this, ApplicationIndividual.lastNotification.getActionValue(), actionType, ApplicationIndividual.lastNotification, BaseActivity.this, progressFrame);
                        // Cleared after handling so that a later tap does not replay the same
                        // action.
                        ApplicationIndividual.lastNotification = null;
                        notificationDialog.dialog.dismiss();
                    }
                });

            } else {
                // Logged-out users get only the close button, and no button listener is attached
                // in this branch.
                notificationDialog.viewButton.setVisibility(View.GONE);
            }
        } else {
            // With no action, the close button is hidden and the view button, relabeled OK, just
            // clears and dismisses.
            notificationDialog.closeButton.setVisibility(View.GONE);
            notificationDialog.viewButton.setText(getString(R.string.ok_notification));

            notificationDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationIndividual.lastNotification = null;
                    notificationDialog.dialog.dismiss();
                }
            });
        }
        notificationDialog.dialog.show();
    }

    /**
     * Text and listener are always applied. Only CloseRestaurant keeps the strip visible and
     * styles it; every other status hides it again. Requires action_bar_status_img_right in the
     * layout, because it is hidden unconditionally.
     */
    public void setStatusView(String message, final AppUtils.RestaurantStatus status, View.OnClickListener clickListener, TextView tvStatus, View allStatus, AppCompatImageView imgStatus) {
        tvStatus.setText(message);
        allStatus.setVisibility(View.VISIBLE);
        allStatus.setOnClickListener(clickListener);
        final AppCompatImageView imgTouchRight = findViewById(R.id.action_bar_status_img_right);
        imgTouchRight.setVisibility(View.GONE);
        if (status == AppUtils.RestaurantStatus.CloseRestaurant) {
            allStatus.setBackgroundColor(getResources().getColor(R.color.status_app_bg_all_close_rest));
            imgStatus.setBackgroundResource(R.drawable.oval_action_bar_touch_me_close_rest);
            imgStatus.setImageResource(R.drawable.ic_touch_app_action_bar_close_rest_24dp);
            tvStatus.setTextColor(getResources().getColor(R.color.status_app_tv_color_close_rest));
        } else {
            allStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The button always opens SettingActivity when clicked; the flag controls only its visibility,
     * and the view must exist in the layout.
     */
    public void setupSettingsButton(boolean visible) {
        final View btnSettings = findViewById(R.id.action_bar_click_on_left);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        if (visible) {
            findViewById(R.id.action_bar_click_on_left).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.action_bar_click_on_left).setVisibility(View.GONE);
        }
    }

    /**
     * The back click runs onBack when one is given, otherwise the normal back handling.
     */
    public void setupToolbar(String title, final AppUtils.SimpleCallback onBack, Boolean showSettings) {
        setupToolbarWithAction(title, onBack, showSettings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBack != null) {
                    onBack.run();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    public void setupToolbarWithAction(String title, final AppUtils.SimpleCallback onBack, Boolean showSettings, View.OnClickListener listener) {
        // The MMC flavor shows an image title and ignores the title text; other flavors show the
        // text title.
        if (AppConfig.flavor == AppConfig.Flavor.MMC) {
            ((ImageView) findViewById(R.id.toolbar_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_txt_title)).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.toolbar_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbar_txt_title)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.toolbar_txt_title)).setText(title);
        }

        // The right-hand action-bar image acts as the back control.
        findViewById(R.id.action_bar_img_right).setOnClickListener(listener);

        setupSettingsButton(showSettings);

        prefs = AppUtils.settingsOrDefault(this, prefs);
        final String showCartCounter = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q16", "false");
        final String showCounter = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q15", "false");

        // The left counter badge shows when either "q16" or "q15" is true (both default "false"),
        // and its text is set to "1".
        if (AppUtils.toBoolean(showCartCounter) || AppUtils.toBoolean(showCounter)) {
            findViewById(R.id.action_bar_bg_left_counter).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.action_bar_tv_left_counter)).setText("1");
        } else {
            findViewById(R.id.action_bar_bg_left_counter).setVisibility(View.GONE);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only uiMode survives from the override: the rest is replaced by the base context's
        // configuration, so the configuration passed up equals the base one except for uiMode.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));

    }

    /**
     * Also binds progressBar and progressFrame, so those fields become usable only after this
     * call. A null title falls back to restaurantName.
     */
    public void setupHomeToolbar(String title, Boolean showSettings) {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressFrame = (FrameLayout) findViewById(R.id.frame_progress);
        prefs = AppUtils.settingsOrDefault(this, prefs);

        if (title == null) {
            title = restaurantName;
        }

        // Lets AppUtils.setClickNothing handle clicks on the progress overlay.
        AppUtils.setClickNothing(progressFrame);

        setupToolbar(title, new AppUtils.SimpleCallback() {
            @Override
            public void run() {
                final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP, activities above an existing MainActivity in the task are
                // cleared instead of a new one being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, showSettings);
    }

    /**
     * Three messages: an inactive-branch notice when not enabled, one merged range when the first
     * range ends where the second begins, otherwise two ranges. Every branch attaches the same
     * dismiss logic to both the dialog listener and okButton, finishing ShoppingCartActivity
     * hosts.
     */
    public void showBranchClosedDialog(final String fromTime1, final String toTime1, final String fromTime2, final String toTime2, final boolean enabled) {

        if (!enabled) {
            // Uses the "q23" setting as the name in branch_is_not_active, with a single space as
            // the default.
            final String itemName = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q23", " ");
            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this, R.layout.dialog_vert_title_text_btn, String.format(AppUtils.currentLocale(this), getString(R.string.branch_is_not_active), itemName), "", getString(R.string.ok), false);
            messageDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });
            messageDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });
        } else if (toTime1.equals(fromTime2)) {
            // Example: 10:00 to 14:00 and 14:00 to 22:00 collapse to "from 10:00 to 22:00".
            String msg = getString(R.string.from) + " " + fromTime1 + " " + getString(R.string.to) + " " + toTime2;
            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this, R.layout.dialog_vert_title_text_btn, msg, String.format(AppUtils.currentLocale(this), getString(R.string.time_work_rest), restaurantName), getString(R.string.ok), false);
            messageDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });
            messageDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });
        } else {

            // Example: 10:00 to 14:00 and 17:00 to 22:00 give two "from ... to ..." lines joined
            // by a line holding the "and" string.
            String msg = getString(R.string.from) + " " + fromTime1 + " " + getString(R.string.to) + " " + toTime1 + " \n"
                    + getString(R.string.and) + "\n"
                    + getString(R.string.from) + " " + fromTime2 + " " + getString(R.string.to) + " " + toTime2;
            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this, R.layout.dialog_vert_title_text_btn, msg, String.format(AppUtils.currentLocale(this), getString(R.string.time_work_rest), restaurantName), getString(R.string.ok), false);
            messageDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });
            messageDialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseActivity.this instanceof ShoppingCartActivity) {
                        messageDialog.dialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dialog.dismiss();
                    }
                }
            });

        }

    }

    /**
     * Handles request 1008 from the receiver. On RESULT_OK it checks the install permission again,
     * asking once more if still denied, otherwise it installs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Is ok to install APKs
                boolean isAllowed = getPackageManager().canRequestPackageInstalls();
                if (!isAllowed) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse(String.format("package:%s", getPackageName()))), 1008);
                } else {
                    AppUtils.installApk(this);
                }

            } else {
                AppUtils.installApk(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the player setup happens before any framework or subclass
        // creation work.
        PlayerHelper.setup(this);
        super.onCreate(savedInstanceState);

        // Every field below comes from prefs, so this lookup must come first.
        prefs = AppUtils.settingsOrDefault(this, prefs);
        session = AppUtils.loadBranchOrder(prefs);

        // Each link is null-checked, so a missing session, branch or name falls back to the
        // app_name string.
        if (session != null && session.getBranch() != null && session.getBranch().getName() != null) {
            restaurantName = session.getBranch().getName();
        } else {
            restaurantName = getString(R.string.app_name);
        }

        orderingEnabled = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q69", "false"));

        colorPrimaryHex = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q60", "");
        colorSecondaryHex = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q61", "");
        colorTertiaryHex = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q62", "");
        colorAccentHex = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q63", "");
        useCustomTheme = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q67", "false"));

        // Color.parseColor throws IllegalArgumentException for an unparsable value; a value such
        // as "#FF5722" gives an opaque color int.
        if (AppUtils.isNotBlank(colorPrimaryHex)) {
            colorPrimary = Color.parseColor(colorPrimaryHex);
        }

        if (AppUtils.isNotBlank(colorSecondaryHex)) {
            colorSecondary = Color.parseColor(colorSecondaryHex);
        }

        if (AppUtils.isNotBlank(colorTertiaryHex)) {
            colorTertiary = Color.parseColor(colorTertiaryHex);
        }

        if (AppUtils.isNotBlank(colorAccentHex)) {
            colorAccent = Color.parseColor(colorAccentHex);
        }
    }

    /**
     * playbackListener is static on MyService, so closing it here affects shared state whenever
     * any activity that extends this one is destroyed while loggedIn is set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ApplicationIndividual.loggedIn) {
            if (MyService.playbackListener != null) {
                MyService.playbackListener.close();
            }
        }

    }

    /**
     * A single unregister removes both registrations made in onResume, since they share the same
     * receiver object.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (receiver != null) {
            // The app's own actions are registered as not exported, so broadcasts from other apps
            // do not reach the receiver on these actions.
            IntentFilter filter = new IntentFilter("com.evlerix.imi24.rest.s.i.zarincatering.q");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.MNRB");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.se");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.e1");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.spr");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.eseu");
            filter.addAction("com.evlerix.imi24.rest.s.i.zarincatering.oino");
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Download-complete is registered as exported because the system DownloadManager sends
            // it, not this app.
            IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            ContextCompat.registerReceiver(this, receiver, downloadFilter, ContextCompat.RECEIVER_EXPORTED);
        }
        // Runs on every resume so the strip matches the current time and settings.
        refreshStatus();
    }


}
