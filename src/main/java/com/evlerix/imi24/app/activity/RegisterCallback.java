/*
 * Handles the reply to registerUser. After checking that the loading frame is still attached and
 * hiding the overlay, it decrypts the body under the request's token and parses a UserProfile. On
 * a true status it copies the returned account fields into the activity's userModel, saves it, and
 * leaves through navigateAfterLogin. Otherwise it shows the server message or a generic failure
 * toast. A network failure offers a retry dialog backed by RegisterRetryClickListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.UserProfile;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterCallback implements Callback<String> {
    final LoginOrRegisterActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;

    RegisterCallback(LoginOrRegisterActivity activity, Context context, Cipher cipher, String token) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null or detached frame means the screen is no longer shown, so the reply is dropped.
        if (activity.progressFrame9 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame9)) {
            return;
        }
        AppUtils.hideLoading(context, activity.progressFrame9, activity.progressBar3);
        if (!response.isSuccessful()) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        String json = response.body();
        cipher.setKey(token);

        try {
            // If decryption throws, json keeps the raw body, which Gson then tries to parse.
            json = new String(cipher.decrypt(json), "utf-8");
        } catch (Exception e) {

        }
        UserProfile profile;
        try {
            profile = AppUtils.gsonDateTime().fromJson(json, UserProfile.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        if (profile.getStatus()) {
            activity.userModel.setUserId(profile.getUserId());
            activity.userModel.setMobile(profile.getMobile());
            activity.userModel.setRole(profile.getRole());
            activity.userModel.setUserId(profile.getUserId());
            activity.userModel.setAccessToken(profile.getAccessToken());
            activity.userModel.setCountryId(profile.getCountryId());
            // The country code kept is the one chosen on this screen, not one from the reply.
            // Unlike the login path, this copies the notify status but not the remaining credit or
            // the global user type.
            activity.userModel.setCountryCode(activity.countryCode);
            activity.userModel.setFname(profile.getFname());
            activity.userModel.setLname(profile.getLname());
            activity.userModel.setSessionKey(profile.getSessionKey());
            activity.userModel.setEmail(profile.getEmail());
            activity.userModel.setSecondTel(profile.getSecondTel());
            activity.userModel.setReagentNumber(profile.getReagentNumber());
            activity.userModel.setNotifyStatus(profile.getNotifyStatus());
            activity.prefs.saveUser(activity.userModel);

            activity.navigateAfterLogin();
        } else if (AppUtils.isNotBlank(profile.getMessage())) {
            Toast.makeText(context, profile.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, activity.getString(R.string.your_register_is_not_successful), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        if (activity.progressFrame9 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame9)) {
            return;
        }
        AppUtils.hideLoading(context, activity.progressFrame9, activity.progressBar3);
        // The retry listener calls registerUser again, which rebuilds the request from userModel's
        // current fields.
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setRetryListener(new RegisterRetryClickListener(this, dialog));
    }
}
