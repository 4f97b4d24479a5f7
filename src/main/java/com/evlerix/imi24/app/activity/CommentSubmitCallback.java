/*
 * Handles the server reply to the rating submission that RateOrderActivity.submitComments starts.
 * It decrypts the body with that request's token and parses it as an ApiResponse. On success it
 * shows a message, calls refreshStatus and closes the activity. The Cipher is the same object the
 * request was built with, and the request last keyed it for the token, so it has to be keyed back
 * to the token before decrypting. On a network failure it shows a no-connection dialog, and its
 * retry button resubmits through RetryCommentListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class CommentSubmitCallback implements Callback<String> {
    final RateOrderActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;
    CommentSubmitCallback(RateOrderActivity activity, Context context, Cipher cipher, String token) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null progress frame, or one no longer attached to a window, means the screen's views
        // are gone, so the reply is dropped without touching the UI.
        if (activity.progressFrame15 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame15)) {
        } else {
            AppUtils.hideLoading(context, activity.progressFrame15, activity.progressBar7);
            ApiResponse apiResponse;
            if (response.isSuccessful()) {
                String body = response.body();
                String message;
                // Needed because submitComments switched the shared cipher to another key after
                // encrypting the payload.
                cipher.setKey(token);
                try {
                    // A decryption or charset failure shows a generic error and ends the handling.
                    message = new String(cipher.decrypt(body), "utf-8");
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                try {
                    apiResponse = AppUtils.gsonDateTime().fromJson(message, ApiResponse.class);
                } catch (Exception error) {
                    AppUtils.showError(context);
                    return;
                }
                if ((apiResponse.getStatus())) {
                    // The built-in success text is used unless the server sent a non-blank
                    // message; a blank or missing message keeps the default string.
                    String messageText = context.getString(R.string.information_saved_successfully);

                    if (AppUtils.isNotBlank(apiResponse.getMessage())) {
                        messageText = apiResponse.getMessage();
                    }
                    Toast.makeText(context,
                            messageText,
                            Toast.LENGTH_SHORT).show();
                    // refreshStatus runs before finish, while the activity is still alive.
                    activity.refreshStatus();
                    activity.finish();
                } else {
                    // A failed status with no server message falls back to handling by HTTP code,
                    // which here is the 2xx code of this response.
                    if (AppUtils.isNotBlank(apiResponse.getMessage())) {
                        Toast.makeText(context,
                                apiResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.handleErrorCode(context, response.code(), true);
                    }
                }
            } else {
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Same attachment check as onResponse, so no dialog opens over a screen whose views are
        // gone.
        if (activity.progressFrame15 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame15)) {
        } else {
            AppUtils.hideLoading(context, activity.progressFrame15, activity.progressBar7);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net), true, false, true);
            // The listener keeps this callback to reach the activity and context again when the
            // user retries.
            noConnectionDialog.setRetryListener(new RetryCommentListener(this, noConnectionDialog));
        }
    }
}
