/*
 * Startup screen that prepares local data, fetches remote configuration and picks the next screen.
 * onCreate seeds the country tables, stores the screen size and any notification extras, then
 * calls init. init binds the views and calls checkNetworkAndLoad, which posts a UserInfoRequest
 * onto the splash image. UserInfoCallback writes the reply into maintenanceMode, showWelcome, the
 * database and prefs, then calls processIntentData, which handles any deep link and, unless the
 * link takes over, calls routeToNextScreen. The helper classes in this package read and write
 * splashImage, prefs, dbHelper and these flags directly, so they share this activity's state.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.imi24.app.model.AppConfigResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.UiHelper;
import com.evlerix.indiv.zarin.catering.R;
import com.evlerix.imi24.app.model.SettingsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;

public class SplashScreenActivity extends BaseActivity {
    /**
     * repairPanel is shown in place of navigation while maintenanceMode is set, and repairButton
     * opens the code dialog wired in bindRepairSection.
     */
    View repairPanel, repairButton;
    public ImageView splashImage;
    public ProgressBar progressBar8;
    public TextView repairText, versionText, repairTitle;
    /**
     * onCreate loads topicSubscribed and showWelcome from settings. UserInfoCallback then
     * overwrites showWelcome and maintenanceMode from the server config before processIntentData
     * reads them.
     */
    public boolean syncPending = true, maintenanceMode, topicSubscribed = true, showWelcome;
    /**
     * Created once in init. UserInfoCallback opens it for writing and closes it around its
     * inserts, so it must be set before any reply arrives.
     */
    CartDatabase dbHelper;

    /**
     * init runs in onCreate, so repairPanel is already bound here. Its visibility is reapplied on
     * every return to the screen, following the latest maintenanceMode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (maintenanceMode) {
            repairPanel.setVisibility(View.VISIBLE);
        } else {
            repairPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the next screen. Maintenance mode shows the repair panel and keeps this screen.
     * Otherwise showWelcome wins, then logged-out users go to FirstPageActivity and logged-in
     * users go through fetchUserInfo. The two login branches differ only in that last case.
     */
    private void routeToNextScreen(){
        prefs = AppUtils.settingsOrDefault(this, prefs);
        // When this setting reads back as empty, a launcher shortcut is created and the setting is
        // written at once. That keeps the shortcut step from repeating while the value stays
        // stored.
        if (prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "").equals("")) {
            AppUtils.createShortcut(this);
            prefs.setSetting(SettingsStore.SettingKey.SETTING, "", "+0098");
        }
        // The subscription is applied on every launch from the stored preference, so changing that
        // preference takes effect at the next start.
        if (topicSubscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
        }
        if (!AppUtils.isLoggedIn(prefs)) {
            if (maintenanceMode) {
                repairPanel.setVisibility(View.VISIBLE);
            } else {
                if (showWelcome) {
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, FirstPageActivity.class));
                    finish();
                }
            }
        } else {
            if (maintenanceMode) {
                repairPanel.setVisibility(View.VISIBLE);
            } else {
                if (showWelcome) {
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                } else {
                    // fetchUserInfo either opens branch selection at once or queues a request
                    // whose reply is handled by SplashConfigCallback.
                    fetchUserInfo(this);
                    finish();
                }
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout. It
     * binds the views, creates the settings store, starts the splash animation and the token
     * fetch, and finally starts the network check.
     */
    private void init() {
        if (dbHelper == null) {
            dbHelper = new CartDatabase(this);
        }
        splashImage = (ImageView) findViewById(R.id.ass_iv_splash);
        progressBar8 = (ProgressBar) findViewById(R.id.progressbar_splash);
        versionText = (TextView) findViewById(R.id.version_app);
        repairPanel = findViewById(R.id.ar_fl_all_item);
        repairText = (TextView) findViewById(R.id.ar_text_repair);
        repairTitle = (TextView) findViewById(R.id.ar_title_repair);
        repairButton = findViewById(R.id.ar_btn_show_dialog_repair_code);
        versionText.setText(AppUtils.toEnglishDigitsWithContext((String.format(AppUtils.currentLocale(SplashScreenActivity.this), getString(R.string.version_name_contact_us), "3.51")), SplashScreenActivity.this));
        PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
        // Replaces the store that onCreate obtained through settingsOrDefault, so every later read
        // in this activity uses this instance.
        this.prefs = new SettingsStore(SplashScreenActivity.this);
        UiHelper.showSplashImage(getApplicationContext(), SplashScreenActivity.this);
        // Grows the splash image to full scale over 3000 ms. hideProgress later retargets this
        // animation to the current scale, which freezes it wherever it has reached.
        splashImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(3000).start();
        // The token arrives asynchronously and is written only when the task succeeds, so a failed
        // fetch leaves the stored value unchanged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        prefs.setSetting("", token);
                    }
                });
        FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getDomain());
        // This activity is passed as the context that the posted request and its callbacks use for
        // dialogs, toasts and settings.
        checkNetworkAndLoad(this);
    }


    /**
     * Handles an incoming link and returns whether normal routing should still run. False means
     * the link opened something else, and the screen usually finishes. Custom-scheme links are
     * matched by host. Web links are matched by one utm_source value, then by the site hosts and
     * the first path segment. Any link on the site hosts returns false, even when no path segment
     * matched, so routeToNextScreen is skipped in that case too.
     */
    private Boolean handleDeepLink(Uri data) {
        String scheme = data.getScheme();
        if (AppUtils.isNotBlank(scheme)) {
            if (scheme.equals(getString(R.string.url_scheme))) {
                // A missing host, or any host other than the four cases below, falls through to
                // return true and normal routing.
                if (data.getHost() != null) {
                    switch (data.getHost()) {
                        case "HISTORY":
                            AppUtils.handleAction(this, null, AppUtils.ActionType.HISTORY, null, this, progressFrame);
                            finish();
                            return false;
                        case "app":
                            Intent myIntent = new Intent(getApplicationContext(), BranchSelectActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                            finish();
                            return false;
                        // Clears the stored cart for the current branch and sets every in-memory
                        // product count in MainActivity.categories to 0, so both copies of the
                        // cart agree before the history screen opens. parseInt throws if the
                        // stored branch id is not numeric.
                        case "ok_order":
                            // This local CartDatabase shadows the field and is opened and closed
                            // within this case only.
                            CartDatabase dbHelper = new CartDatabase(this);
                            dbHelper.openWritable();
                            dbHelper.deleteCartItemsByBasket(Integer.parseInt(AppUtils.getBranchId(prefs)));
                            for (int i = 0; i < MainActivity.categories.size(); i++) {
                                for (int j = 0; j < MainActivity.categories.get(i).getProducts().size(); j++) {
                                    ((Product3) MainActivity.categories.get(i).getProducts().get(j)).setCount(0);
                                }
                            }
                            dbHelper.close();
                            AppUtils.handleAction(this, null, AppUtils.ActionType.HISTORY, null, this, progressFrame);
                            finish();
                            return false;
                        case "increase_credit":
                            AppUtils.handleAction(this, null, AppUtils.ActionType.Credit, null, this, progressFrame);
                            finish();
                            return false;
                    }
                }
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("")) {
                String utm = data.getQueryParameter("utm_source");
                if (utm != null && utm.equals("takhfifan")) {
                    // The stored value is the device uptime in milliseconds plus a fixed offset.
                    // uptimeMillis restarts from zero at each boot.
                    long nowPlusMonth = SystemClock.uptimeMillis() + 889032704;
                    prefs.setSetting(SettingsStore.SettingKey.SETTING, "", String.valueOf(nowPlusMonth));
                    prefs.setSetting(SettingsStore.SettingKey.SETTING, "", data.toString());
                    return true;
                }
                if (data.getHost().equalsIgnoreCase(getString(R.string.site_with_www)) || data.getHost().equalsIgnoreCase(getString(R.string.site_without_www))) {
                    boolean handled = false;
                    List<String> segments = data.getPathSegments();
                    if (AppUtils.isNotEmpty(segments)) {
                        if (segments.get(0).equals("mobile")) {
                            // Only payment links under mobile/goToGateway or mobile/payment set
                            // handled. They show a hint to pick a browser, open the link in a
                            // browser tab, and then also open the home screen and finish.
                            if (segments.size() > 1 && (segments.get(1).equals("goToGateway") || segments.get(1).equals("payment"))) {
                                handled = true;
                                Toast.makeText(this, getString(R.string.plz_select_one_browser), Toast.LENGTH_LONG).show();
                                AppUtils.handleAction(this, data.toString(), AppUtils.ActionType.CustomTabChrome, null, null, progressFrame);
                            }
                        } else if (segments.get(0).equals("app")) {
                            // Links whose first segment is app start a file download but leave
                            // handled false, so this screen stays open and routing is skipped.
                            AppUtils.handleAction(this, data.toString(), AppUtils.ActionType.DownloadFileApk, null, null, progressFrame);
                        }
                    }
                    if (handled) {
                        AppUtils.handleAction(this, "", AppUtils.ActionType.Home, null, null, progressFrame);
                        finish();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts the configuration request once a network is available. Otherwise it builds a
     * no-connection dialog whose retry button calls this method again, so the user can keep
     * retrying until a connection exists.
     */
    final void checkNetworkAndLoad(final Context context) {
        if (!AppUtils.isNetworkAvailable(SplashScreenActivity.this)) {
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(SplashScreenActivity.this, getString(R.string.no_connection_to_net), true, false, false);
            dialog.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNetworkAndLoad(SplashScreenActivity.this);
                    dialog.getDialog().dismiss();
                }
            });
        } else {

            // Posting through the view runs UserInfoRequest.run on the main thread from the view's
            // queue. With no splash image bound, no request is sent.
            if (splashImage != null) {
                splashImage.post(new UserInfoRequest(SplashScreenActivity.this, context));
            }
        }
    }

    /**
     * Opens branch selection from the given context and finishes the splash, so back navigation
     * does not return here.
     */
    final void openBranchSelect(final Context context, Boolean deleteOldData) {
        startActivity(new Intent(context, BranchSelectActivity.class));
        finish();
    }

    /**
     * Sends the encrypted startup request and hands the reply to SplashConfigCallback. When the
     * guard below skips it, branch selection opens at once. prefs is refreshed inside the
     * condition before either test reads it, and the same token encrypts the payload here and
     * decrypts the reply there.
     */
    final void fetchUserInfo(final Context context) {
        // The request is only sent for a logged-in user whose stored value differs from the user id
        if (!AppUtils.isLoggedIn(prefs = AppUtils.settingsOrDefault(context, prefs))
                || prefs.getSetting(SettingsStore.SettingKey.USER, "", "").equals(AppUtils.getUserId(prefs))) {
            openBranchSelect(context, true);
            return;
        }
        String apiKey = "";
        CipherKeys keys = null;
        // A failure here is only printed. If the constructor throws, keys stays null and is still
        // passed to Cipher. If a derivation throws before the middle call, apiKey keeps its
        // initial value.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            // Only the middle call's result is kept, and it is sent as the first argument of
            // postToUrl.
            apiKey = keys.deriveKey("");
            keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(keys);
        String token = AppUtils.generateToken(context);
        SettingsRequest userinfoRequest = new SettingsRequest(prefs);
        String json = AppUtils.gsonDateTime().toJson(userinfoRequest);
        // The JSON payload is encrypted under the token. The key is then changed and the token
        // itself is encrypted. Both ciphertexts are Base64-encoded with NO_WRAP, so neither
        // contains line breaks.
        cipher.setKey(token);
        byte[] payload = cipher.encrypt(json);
        String payloadString64 = Base64.encodeToString(payload, Base64.NO_WRAP);
        cipher.setKey("");
        byte[] iv = cipher.encrypt(token);
        String ivString64 = Base64.encodeToString(iv, Base64.NO_WRAP);
        // The list order is the payload first and the encrypted token second.
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(payloadString64);
        dataList.add(ivString64);
        EncryptedRequest encrypted = new EncryptedRequest(context);
        encrypted.setEncryptedParts(dataList);
        AppUtils.gsonDateTime().toJson(encrypted);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the callback
        // on the main thread, where the UI can be touched.
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, encrypted)
                .enqueue(new SplashConfigCallback(this, cipher, token, context));
    }

    /**
     * Both callbacks call this before handling a reply. Retargeting the scale animation to the
     * current scale values stops the zoom that init started.
     */
    final void hideProgress() {
        progressBar8.setVisibility(View.INVISIBLE);
        splashImage.animate().scaleX(splashImage.getScaleX()).scaleY(splashImage.getScaleY());
    }

    /**
     * Called by UserInfoCallback after a successful config reply. With no link data it routes
     * directly; with a link, routing happens only when handleDeepLink returns true.
     */
    final void processIntentData() {
        Uri data = getIntent().getData();
        boolean startApp = true;
        if (data != null) {
            startApp = handleDeepLink(data);
        }
        if (startApp) {
            routeToNextScreen();
        }
    }

    /**
     * Fills the repair panel from the config and wires its button to a code dialog. Entering the
     * configured repair code picks the next screen with the same rules as routeToNextScreen,
     * without checking maintenanceMode again.
     */
    final void bindRepairSection(final AppConfigResponse config) {
        if (AppUtils.isNotBlank(config.getConfig().getRepairTitle())) {
            // The two-argument Html.fromHtml exists from API 24 (N), so older releases use the
            // one-argument form. A blank title or text leaves the layout's own text in place.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                repairTitle.setText(Html.fromHtml(config.getConfig().getRepairTitle(),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                repairTitle.setText(Html.
                        fromHtml(config.getConfig().getRepairTitle()));
            }
        }
        if (AppUtils.isNotBlank(config.getConfig().getRepairText())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                repairText.setText(Html.fromHtml(config.getConfig().getRepairText(),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                repairText.setText(Html.
                        fromHtml(config.getConfig().getRepairText()));
            }
        }
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppUtils.RepairCodeDialog dialog = new AppUtils.RepairCodeDialog(SplashScreenActivity.this, SplashScreenActivity.this.getString(R.string.this_is_login_page_testers), SplashScreenActivity.this.getString(R.string.enter_the_code_here));
                dialog.titleView.setText(getString(R.string.done_repair));
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is trimmed first. A blank entry sets an error on the field. A
                        // non-blank wrong code does nothing here, and the dialog stays as it is.
                        String code = dialog.codeInput.getText().toString().trim();
                        if (AppUtils.isNotBlank(code)) {
                            // A null repair code from the server never equals the entry, so no
                            // code can pass in that case.
                            if (code.equals(config.getConfig().getRepairCode())) {
                                if (AppUtils.isLoggedIn(prefs)) {
                                    if (showWelcome) {
                                        startActivity(new Intent(SplashScreenActivity.this, WelcomeActivity.class));
                                    } else {
                                        fetchUserInfo(SplashScreenActivity.this);
                                    }
                                    finish();
                                } else {
                                    if (showWelcome) {
                                        startActivity(new Intent(SplashScreenActivity.this, WelcomeActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashScreenActivity.this, FirstPageActivity.class));
                                    }
                                    finish();
                                }
                            }
                        } else {
                            dialog.codeInput.setError(getString(R.string.plz_enter_code));
                        }
                    }
                });
            }
        });
    }

    /**
     * The ordering matters for init. The id map is reset, keys are derived, flags are loaded, the
     * screen size is stored, country data is seeded and notification extras are captured. Only
     * then does init start the network flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ApplicationIndividual.idMap = new HashMap<>();
        // The derivation results are discarded, and any exception is printed while startup
        // continues.
        try {
            CipherKeys keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("v4/orderDetails");
            keys.deriveKey("v2/orderHistory");
            keys.deriveKey("v1/notifyList");
            keys.deriveKey("saveNewLocation");
            keys.deriveKey("/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs = AppUtils.settingsOrDefault(SplashScreenActivity.this, prefs);
        // Both flags are read from settings through AppUtils.toBoolean. showWelcome can still be
        // replaced by the server config before routing reads it.
        topicSubscribed = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", String.valueOf(topicSubscribed)));
        showWelcome =  AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", String.valueOf(false)));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // getMetrics reports the area available to the app in pixels. The int casts store
        // whole-pixel values under height and width in the default shared preferences.
        float height = outMetrics.heightPixels;
        float width = outMetrics.widthPixels;
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(SplashScreenActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("height", (int) height);
        editor.putInt("width", (int) width);
        editor.apply();
        CartDatabase dbHelper = new CartDatabase(this);
        dbHelper.openWritable();
        // Each insert runs only when its matching check fails, so later launches skip seeding.
        if (!dbHelper.hasCountryTranslations()) {
            dbHelper.insertCountryTranslations();
        }
        if (!dbHelper.hasCountries()) {
            dbHelper.insertCountries();
        }
        dbHelper.close();
        // Only a launch carrying this custom action and extras is treated as coming from a
        // notification. Every extra is copied with getString, so extras that are not strings
        // become null in the map. The result becomes lastNotification, and hasNewNotification is
        // cleared.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getAction() != null && getIntent().getAction().equals("com.evlerix.imi24.app.activity.START_FROM_FCM")) {
            Bundle bundle = getIntent().getExtras();
            HashMap<String, String> remoteMessage = new HashMap<>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                remoteMessage.put(key, bundle.getString(key));
            }
            ApplicationIndividual.lastNotification = AppUtils.toMessageItem(remoteMessage);
            ApplicationIndividual.hasNewNotification = false;
        }
        // Runs last so that settings, the database and the notification state are ready before the
        // request starts.
        init();
    }
}
