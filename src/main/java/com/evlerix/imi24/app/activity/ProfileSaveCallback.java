/*
 * Handles the reply to saveProfile: it decrypts and parses the body the same way the load callback
 * does. When the server reports success it closes the activity; otherwise it shows the server
 * message or an error by response code. A network failure opens a no-connection dialog whose retry
 * resends the same profile.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evlerix.imi24.app.model.UpdateProfile;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

class ProfileSaveCallback implements Callback<String> {

    final EditProfileActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;
    /**
     * Kept so that SaveRetryListener can resend exactly this profile.
     */
    final UpdateProfile profile;

    ProfileSaveCallback(EditProfileActivity activity, Context context, Cipher cipher, String token, UpdateProfile profile) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
        this.profile = profile;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            if (response.isSuccessful()) {
                String d = response.body();
                cipher.setKey(token);
                try {
                    // A decryption failure is swallowed and the raw body is parsed instead.
                    d = new String(cipher.decrypt(d), "utf-8");
                } catch (Exception ignored) {
                }
                UpdateProfile p;
                try {
                    // Parsed with gsonDateTime, whereas the load reply is parsed with gsonDate.
                    p = AppUtils.gsonDateTime().fromJson(d, UpdateProfile.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }

                // On success, any server message is shown as a toast before finish closes the
                // editor.
                if (p.getStatus() != null && p.getStatus()) {
                    if (AppUtils.isNotBlank(p.getMessage()))
                        Toast.makeText(context, p.getMessage(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else if (AppUtils.isNotBlank(p.getMessage())) {
                    Toast.makeText(context, p.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }

            } else {
                AppUtils.handleErrorCode(context, response.code(), false);
                AppUtils.showError(context);
            }

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);

            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog
                    (context, activity.getString(R.string.no_connection_to_net), true, false, true);
            // The retry listener gets this callback so it can reach the activity, the context and
            // the profile.
            dialog.setRetryListener(new SaveRetryListener(this, dialog));

        }
    }

}
