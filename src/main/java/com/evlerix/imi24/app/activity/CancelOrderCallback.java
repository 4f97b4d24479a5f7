/*
 * Handles the server reply to a cancel request sent by DetailsOrderActivity.cancelOrderRequest. It
 * hides the progress frame, decrypts the body with the same token that encrypted the request, and
 * parses it as an ApiResponse. On success it shows the server message and closes the activity;
 * otherwise it reports the error. On a network failure it opens a no-connection dialog whose retry
 * button, through CancelRetryListener, reads this object's fields to resend the cancel.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;

class CancelOrderCallback implements retrofit2.Callback<String> {

    /**
     * All fields are kept so that CancelRetryListener can resend the same cancel with the same
     * context, dialog flag and reason after a network failure.
     */
    final DetailsOrderActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;
    final Boolean showCancelDialog;
    final String reason;

    CancelOrderCallback(final DetailsOrderActivity activity, final Cipher cipher,
                               final String token, final Context context,
                               final Boolean showCancelDialog, final String reason) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
        this.showCancelDialog = showCancelDialog;
        this.reason = reason;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
        AppUtils.hideView(activity.progressFrame);
        if (response.isSuccessful()) {
            String body = response.body();
            // The reply is encrypted under the per-request token, so the key must be set back to
            // that token before decrypting; the cipher instance is shared with the request that
            // produced it.
            cipher.setKey(token);
            try {
                // Any failure here, such as a wrong key or bad body, shows a generic error and
                // stops, so an undecryptable reply never reaches JSON parsing.
                String decryptedResponse = new String(cipher.decrypt(body), "utf-8");
                body = decryptedResponse;
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }
            ApiResponse response1;
            try {
                response1 = AppUtils.gsonDateTime().fromJson(body, ApiResponse.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }

            // A successful status ends the screen, returning to whatever was below it.
            if (response1.getStatus()) {

                Toast.makeText(context, response1.getMessage(), Toast.LENGTH_SHORT).show();
                activity.finish();

            } else {
                // A server message takes priority; only when it is blank does the HTTP code choose
                // the error text.
                if (AppUtils.isNotBlank(response1.getMessage())) {
                    Toast.makeText(context, response1.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), Boolean.TRUE);
                }
            }

        } else {
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame);
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                context, activity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        dialog.setRetryListener(new CancelRetryListener(this, dialog));
    }


}
