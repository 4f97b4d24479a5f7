/*
 * Handles the reply to a verification-code request sent by
 * LoginOrRegisterActivity.requestVerificationCode, reading and changing that activity's
 * package-visible fields. Both outcomes first check that the loading frame is still attached, then
 * hide the overlay. A successful reply is decrypted under the request's token and parsed as an
 * ApiResponse. A true status either restarts the countdown of an open code dialog or creates the
 * dialog. A network failure either recolors the resend text or offers a retry dialog backed by
 * CodeRetryClickListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CodeRequestCallback implements Callback<String> {
    final LoginOrRegisterActivity activity;
    final Context context;
    final Cipher cipher;
    /**
     * The reply is encrypted for this per-request token, so it must be set on the cipher before
     * decrypting. phone and codeDialog are not read here; CodeRetryClickListener uses them to
     * repeat the request.
     */
    final String token;
    final String phone;
    final LoginOrRegisterActivity.CodeDialog codeDialog;

    CodeRequestCallback(LoginOrRegisterActivity activity, Context context, Cipher cipher, String token, String phone, LoginOrRegisterActivity.CodeDialog codeDialog) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
        this.phone = phone;
        this.codeDialog = codeDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null or detached progress frame means the screen is no longer shown, so the reply is
        // dropped without touching any view.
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
            // If decryption throws, json keeps the raw body and Gson parses that instead; only a
            // parse failure is reported as an error.
            json = new String(cipher.decrypt(json), "utf-8");
        } catch (Exception e) {

        }
        ApiResponse resp;
        try {
            resp = AppUtils.gsonDateTime().fromJson(json, ApiResponse.class);
        } catch (Exception e) {
            AppUtils.handleErrorCode(context, response.code(), true);
            return;
        }
        // Status must be non-null and true. A null result, a null status or false all fall to the
        // else branch, which prefers the server's message over a generic error.
        if (resp != null && resp.getStatus() != null && resp.getStatus()) {
            if (resp.getCode() != 0) {
                Toast.makeText(activity, String.valueOf(resp.getCode()), Toast.LENGTH_SHORT).show();
            }
            // This tests the activity's current dialog, not the one passed in. An open dialog
            // means this was a resend, so the countdown restarts and the resend text gets a
            // do-nothing listener until the countdown's onFinish installs a working one. With no
            // dialog, constructing CodeDialog shows it and starts its own countdown.
            if (activity.codeDialog != null) {
                activity.codeTimer.start();
                activity.codeDialog.resendText.setOnClickListener(new NoOpClickListener(this));
            } else {
                activity.codeDialog = activity.new CodeDialog(context);
            }
        } else {
            if (resp != null && AppUtils.isNotBlank(resp.getMessage())) {
                Toast.makeText(context, resp.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        if (activity.progressFrame9 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame9)) {
            return;
        }
        AppUtils.hideLoading(context, activity.progressFrame9, activity.progressBar3);
        // With the dialog open, the failure is reported in place and the resend text is recolored;
        // the listener set when the countdown finished stays attached, so it can be tapped again.
        if (activity.codeDialog != null) {
            Toast.makeText(activity, activity.getText(R.string.error_in_connection_check_your_connection), Toast.LENGTH_SHORT).show();
            activity.codeDialog.resendText.setTextColor(activity.getResources().getColor(R.color.alor_dialog_send_again_text_accept));
        } else {
            // With no dialog, the retry button of this no-connection dialog repeats the same
            // request.
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(activity, activity.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new CodeRetryClickListener(this, dialog));
        }
    }
}
