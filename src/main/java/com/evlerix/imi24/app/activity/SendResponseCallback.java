/*
 * Handles the reply to a feedback submission: it hides the progress overlay, decrypts and parses
 * the body as ApiResponse, and finishes the activity when the server reports success. It keeps the
 * submitted comment so that the retry offered after a network failure can resend it through the
 * activity's sendFeedBack. Replies and failures that arrive after the progress frame has left the
 * window are dropped.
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

class SendResponseCallback implements Callback<String> {
    final FeedBackActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;
    final String comment;

    SendResponseCallback(FeedBackActivity activity, Context context, Cipher cipher, String token, String comment) {
        this.activity = activity;

        this.context = context;
        this.cipher = cipher;
        this.token = token;
        this.comment = comment;
    }

    // Response received
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if(activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            // ignore response body...
        }
        else {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            // successful response
            if (response.isSuccessful()) {
                ApiResponse apiResponse;
                String raw = response.body();
                cipher.setKey(token);
                try {
                    // If decryption throws, the raw body is kept and then parsed as plain JSON.
                    byte[] bytes = cipher.decrypt(raw);
                    raw = new String(bytes, "utf-8");
                } catch (Exception ignore) {
                    // Nothing to do...
                }
                try {
                    apiResponse = AppUtils.gsonDateTime().fromJson(raw, ApiResponse.class);
                } catch (Exception ignore) {
                    AppUtils.showError(context);
                    return;
                }
                // A true status shows the server's message and closes the screen; a false status
                // shows the message if it is not blank, otherwise a message chosen from the HTTP
                // code.
                if (apiResponse != null && apiResponse.getStatus()) {
                    Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                    activity.finish();
                } else if (apiResponse != null && AppUtils.isNotBlank(apiResponse.getMessage())) {
                    Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            } else {
                // Non-2xx replies pass false to handleErrorCode, while a parsed reply with a false
                // status and no message passes true.
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    // Request failed
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if(activity.progressFrame == null || !ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            // Do nothing
        }
        else {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            AppUtils.NoConnectionDialog dialog =
                    new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
            // Retry resends the stored comment; the rating is read again from the activity at that
            // moment, so a rating changed in between is what gets sent.
            dialog.setRetryListener(new SendRetryClickListener(SendResponseCallback.this));
            dialog.getDialog().show();
        }
    }
}
