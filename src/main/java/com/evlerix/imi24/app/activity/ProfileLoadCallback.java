/*
 * Handles the reply to fetchProfile: it decrypts the body with the request's token and parses it
 * into an UpdateProfile. On success it fills the activity's fields, computes the completion
 * percentage and animates the ring. Otherwise it reports the server message or an error by
 * response code, and on a network failure it shows a retry dialog. All UI work is skipped once the
 * activity's progress frame is no longer attached to a window.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.ProgressRingAnimation;

import com.evlerix.imi24.app.model.UpdateProfile;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.GregorianCalendar;

class ProfileLoadCallback implements Callback<String> {

    /**
     * Held so the callback can reach the activity's package-visible views and fields.
     */
    final EditProfileActivity activity;
    final Context context;
    /**
     * The same Cipher that built the request; its key is switched to the token before decrypting.
     */
    final Cipher cipher;
    final String token;

    ProfileLoadCallback(EditProfileActivity activity, Context context, Cipher cipher, String token) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A detached progress frame means the activity's views are gone, so the reply is dropped
        // without touching the UI.
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            if (response.isSuccessful()) {
                String d = response.body();
                cipher.setKey(token);
                try {
                    // If decryption throws, the exception is swallowed and d keeps the raw body,
                    // which is then parsed as it is.
                    d = new String(cipher.decrypt(d), "utf-8");
                } catch (Exception ignored) {
                }
                UpdateProfile p;
                try {
                    // JSON that cannot be parsed shows a generic error and ends handling here.
                    p = AppUtils.gsonDate().fromJson(d, UpdateProfile.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }

                // The status must be non-null and true; a null or false status falls through to
                // the message branch or the error-code branch.
                if (p != null && p.getStatus() != null && p.getStatus()) {
                    activity.phoneField.setText(AppUtils.toEnglishDigitsWithContext(p.getPhone(), context));
                    activity.familyField.setText(p.getFamily());
                    activity.nameField.setText(p.getName());
                    if (p.getBirthDate() != null) {
                        // Stored in server format, so a later save resends this date unless a new
                        // one is picked.
                        activity.birthDate = p.getBirthDate();
                        // The display calendar follows the q22 preference: en shows a Gregorian
                        // string, and any other value, including the default fa, shows a Persian
                        // date.
                        if (PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa")
                                .equals("en")) {
                            GregorianCalendar calendar = new GregorianCalendar();
                            calendar.setTime(AppUtils.parseDate(activity.birthDate, "yyyy-MM-dd"));
                            activity.birthDateField.setText(
                                    AppUtils.toEnglishDigitsWithContext(
                                            AppUtils.dateToString(calendar), activity));
                        } else {
                            // The Persian month is zero-based here, so one is added for display,
                            // which matches the format the picker callback writes.
                            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar persianCalendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
                            persianCalendar.setTime(AppUtils.parseDate(activity.birthDate, "yyyy-MM-dd"));
                            activity.birthDateField.setText(
                                            persianCalendar.getPersianYear() + "/"
                                                    + (persianCalendar.getPersianMonth() + 1) + "/"
                                            + persianCalendar.getPersianDay());
                        }

                    }
                    //show Reagent
                    if (AppUtils.isNotBlank(p.getReagent()))
                        activity.reagentField.setText(
                                AppUtils.toEnglishDigitsWithContext(
                                        p.getReagent(), context));
                    else
                        activity.reagentField.setText("");

                    // Tel and email are written only when non-blank, which leaves any earlier text
                    // in place, while reagent is explicitly cleared.
                    if (AppUtils.isNotBlank(p.getTel()))
                        activity.telField.setText(
                                AppUtils.toEnglishDigitsWithContext(p.getTel(), context));
                    if (AppUtils.isNotBlank(p.getEmail()))
                        activity.emailField.setText(p.getEmail());
                    // Completion is computed only after every field is filled, because
                    // updateCompletion reads their text.
                    activity.updateCompletion();
                    activity.completeProgress.setVisibility(View.VISIBLE);
                    String text = AppUtils.toEnglishDigitsWithContext(activity.completion, context)
                            + activity.getString(R.string.percent_of_complete);
                    activity.completeText.setText(text);
                    // Animates the ring from 0 up to the computed percentage over 1000 ms.
                    ProgressRingAnimation animation = new ProgressRingAnimation(activity.completeProgress, 0, activity.completion);
                    animation.setDuration(1000);
                    activity.completeProgress.startAnimation(animation);

                } else if (p != null && AppUtils.isNotBlank(p.getMessage())) {
                    Toast.makeText(context, p.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A status that is not true and has no message is handled by response code
                    // with the flag true; the HTTP failure branch below passes false and also
                    // shows a generic error.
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

            // On a network failure, a no-connection dialog is built and given a retry listener
            // that holds this callback and the dialog.
            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog
                    (context, activity.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new ProfileLoadRetryListener(this, dialog));

        }
    }

}
