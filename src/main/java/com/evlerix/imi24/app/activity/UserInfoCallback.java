/*
 * Handles the reply to the encrypted request posted by UserInfoRequest and turns it into local
 * state. A successful body is decrypted with the request token and parsed as an AppConfigResponse.
 * On a true status it is written to the activity flags, the cart database and the settings store,
 * and then either forces an update or continues to processIntentData. An HTTP error reports the
 * code and closes the screen. A network failure shows a no-connection dialog whose retry reruns
 * the whole check through RetryCheckListener. Nothing happens if the splash image is no longer
 * attached.
 */
package com.evlerix.imi24.app.activity;

import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.AppConfigResponse;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class UserInfoCallback implements Callback<String> {
    final UserInfoRequest request;
    final Cipher cipher;
    final String token;

    UserInfoCallback(UserInfoRequest request, Cipher cipher, String token) {
        this.request = request;
        this.cipher = cipher;
        this.token = token;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (request.activity.splashImage != null && ViewCompat.isAttachedToWindow(request.activity.splashImage)) {
            request.activity.hideProgress();
            if (response.isSuccessful()) {
                String jsonString = response.body();
                cipher.setKey(token);
                try {
                    // If decryption throws, the raw body is parsed instead.
                    byte[] payloadBytes = cipher.decrypt(jsonString);
                    jsonString = new String(payloadBytes, "utf-8");
                } catch (Exception ignored) {
                }
                AppConfigResponse config;
                try {
                    config = AppUtils.gsonDateTime().fromJson(jsonString, AppConfigResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(request.context);
                    return;
                }
                // A null status counts as false. The server message or a generic error is shown,
                // no routing happens, and the splash stays open.
                if (config.getStatus() != null && config.getStatus()) {
                    // These flags must be set before processIntentData below, because
                    // routeToNextScreen reads them.
                    request.activity.showWelcome = AppUtils.toBoolean(config.getConfig().getWelcome());
                    request.activity.maintenanceMode = AppUtils.toBoolean(config.getConfig().getAndroidRepair());
                    AppUtils.parseLinks(config.getConfig().getLinks());
                    request.activity.prefs.setLinks(AppUtils.parseLinks(config.getConfig().getLinks()));
                    request.activity.dbHelper.openWritable();
                    // Languages and active countries are replaced only when the server sends a
                    // non-empty list, so an empty or missing list keeps the old rows.
                    if (AppUtils.isNotEmpty(config.getConfig().getLangs())) {
                        request.activity.dbHelper.deleteLanguages();
                        for (int i = 0; i < config.getConfig().getLangs().size(); i++) {
                            request.activity.dbHelper.insertLanguage((String) config.getConfig().getLangs().get(i));
                        }
                    }
                    if (AppUtils.isNotEmpty(config.getConfig().getCountryCodes())) {
                        request.activity.dbHelper.deleteActiveCountries();
                        request.activity.dbHelper.insertActiveCountries(config.getConfig().getCountryCodes());
                    }
                    // Sentences are always cleared first, so a missing or empty dynamic text list
                    // leaves that table empty.
                    request.activity.dbHelper.deleteSentences();
                    if (AppUtils.isNotEmpty(config.getConfig().getDynamicText())) {
                        request.activity.dbHelper.insertSentences(config.getConfig().getDynamicText());
                    }
                    // Order statuses are replaced whenever the field is non-null.
                    if (config.getConfig().getOrderStatus() != null) {
                        request.activity.dbHelper.deleteBptnEntries();
                        request.activity.dbHelper.insertBptnEntries(config.getConfig().getOrderStatus());
                    }
                    request.activity.dbHelper.close();
                    request.activity.bindRepairSection(config);
                    // With no user in the reply, the user settings are cleared. With a user, the
                    // type, profile, region, names and counters are stored. If hasUser is true but
                    // getUser is null, neither branch runs.
                    if (!config.hasUser()) {
                        request.activity.prefs.clearSetting(SettingsStore.SettingKey.USER);
                    } else if (config.getUser() != null) {
                        ApplicationIndividual.userType = ApplicationIndividual.userType.setString(config.getUser().getUserType());
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.SETTING, "", Integer.toString(config.getUser().getProfileId()));
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.SETTING, "", config.getConfig().getRegion());
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", config.getUser().getFullName());
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", config.getUser().getFamily());
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", String.valueOf(config.getUser().getCreditLimit()));
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", String.valueOf(config.getUser().getOrderCount()));
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", String.valueOf(config.getUser().getCartCount()));
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.USER, "", String.valueOf(config.getUser().getPointBalance()));
                        request.activity.prefs.setSetting(SettingsStore.SettingKey.SETTING, "q56", String.valueOf(config.getUser().getApproval()));
                    }
                    request.activity.prefs.saveAppInfo(config.getAppInfo());
                    if (config.getConfig() != null) {
                        request.activity.prefs.saveAppConfig(config.getConfig());
                    }
                    // A forced update opens the update flow and finishes the splash instead of
                    // routing.
                    if (config.getAppInfo().isForceUpdate()) {
                        AppUtils.openUpdate(request.context);
                        request.activity.finish();
                    } else {
                        request.activity.processIntentData();
                    }
                } else if (AppUtils.isNotBlank(config.getMessage())) {
                    Toast.makeText(request.context, config.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showError(request.context);
                }
            } else {
                // Any non-2xx code is passed to AppUtils.handleErrorCode, and the splash is
                // finished without routing.
                AppUtils.handleErrorCode(request.context, response.code(), false);
                request.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (request.activity.splashImage != null && ViewCompat.isAttachedToWindow(request.activity.splashImage)) {
            request.activity.hideProgress();
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(request.context, request.activity.getString(R.string.no_connection_to_net), true, false, false);
            // Retry calls checkNetworkAndLoad with the original context, which checks the network
            // again before posting a new UserInfoRequest.
            dialog.setRetryListener(new RetryCheckListener(this, dialog));
            dialog.getDialog().show();
        }
    }
}
