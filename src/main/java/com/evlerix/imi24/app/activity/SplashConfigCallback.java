/*
 * Handles the Retrofit reply to the encrypted request sent by SplashScreenActivity.fetchUserInfo.
 * The body is decrypted with the same per-request token and parsed as an ApiResponse. On a true
 * status a fresh messaging token is requested and stored through TokenCompleteListener. On a false
 * status the user is logged out and the server message, or a generic error, is shown.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class SplashConfigCallback implements Callback<String> {
    final SplashScreenActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    SplashConfigCallback(SplashScreenActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Replies that arrive after the splash image has left the window are dropped, so nothing
        // is drawn on a screen that is gone.
        if (activity.splashImage != null && ViewCompat.isAttachedToWindow(activity.splashImage)) {
            activity.hideProgress();
            if (response.isSuccessful()) {
                String jsonString = response.body();
                // fetchUserInfo switched the cipher key away from the token after encrypting the
                // payload, so the token is set back before decrypting.
                cipher.setKey(token);
                try {
                    // If decryption throws, jsonString still holds the raw body, and that is what
                    // the JSON parser receives.
                    byte[] payloadBytes = cipher.decrypt(jsonString);
                    jsonString = new String(payloadBytes, "utf-8");
                }catch (Exception ignored){ }
                ApiResponse config;
                try {
                    config = AppUtils.gsonDateTime().fromJson(jsonString,ApiResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }
                if (config.getStatus()) {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new TokenCompleteListener(this));
                } else {
                    AppUtils.logoutUser(AppUtils.settingsOrDefault(context, activity.prefs));
                    if (AppUtils.isNotBlank(config.getMessage())) {
                        Toast.makeText(context, config.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                }
            }
            // This is reached after any parsed reply and after an HTTP error, so branch selection
            // opens whatever the status. Only a parse failure returns earlier and leaves the
            // splash open.
            activity.openBranchSelect(context, false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.splashImage != null && ViewCompat.isAttachedToWindow(activity.splashImage)) {
            activity.hideProgress();
            // The retry button of this dialog resends the same request through RetryFetchListener,
            // which reuses this callback's activity and context.
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, false);
            dialog.setRetryListener(new RetryFetchListener(this, dialog));
        }
    }
}
