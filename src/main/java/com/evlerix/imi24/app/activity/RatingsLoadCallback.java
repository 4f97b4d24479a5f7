/*
 * Handles the reply to RateOrderActivity.submitRating. After decrypting the reply with the request
 * token and parsing it as RatingItemsResponse, it copies the items into the activity's ratingItems
 * list and notifies that list's adapter. Replies that arrive after the progress frame has left the
 * window are ignored. The orderId is kept only so that RetryRatingsListener can repeat the request
 * after a network failure.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.RatingItemsResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class RatingsLoadCallback implements Callback<String> {
    final RateOrderActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;
    /**
     * Used only when a retry calls submitRating again.
     */
    final int orderId;
    RatingsLoadCallback(RateOrderActivity activity, Context context, Cipher cipher, String token, int orderId) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.progressFrame15 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame15)) {
        } else {
            AppUtils.hideLoading(context, activity.progressFrame15, activity.progressBar7);
            RatingItemsResponse ratingItemsResponse;
            if (response.isSuccessful()) {
                String body = response.body();
                String message;
                // submitRating left the shared cipher on the token-encryption key, so the token
                // key is set again first.
                cipher.setKey(token);
                try {
                    message = new String(cipher.decrypt(body), "utf-8");
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                try {
                    ratingItemsResponse = AppUtils.gsonDateTime().fromJson(message, RatingItemsResponse.class);
                } catch (Exception error) {
                    AppUtils.showError(context);
                    return;
                }
                if ((ratingItemsResponse.getStatus())) {
                    // Clearing and adding keeps the list instance the adapter holds, so
                    // notifyDataSetChanged is enough to redraw.
                    activity.ratingItems.clear();
                    activity.ratingItems.addAll(ratingItemsResponse.getItems());
                    // The null check skips the notify when no adapter is attached.
                    if (activity.commentList.getAdapter() != null) {
                        activity.commentList.getAdapter().notifyDataSetChanged();
                    }
                    AppUtils.hideLoading(activity, activity.progressFrame15, activity.progressBar7);
                } else {
                    // A server message wins; without one, the reply is handled by its HTTP code
                    // with the same flag as the non-2xx branch.
                    if (AppUtils.isNotBlank(ratingItemsResponse.getMessage())) {
                        Toast.makeText(context,
                                ratingItemsResponse.getMessage(),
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
        // No dialog is shown once the screen's views have left the window.
        if (activity.progressFrame15 == null || !ViewCompat.isAttachedToWindow(activity.progressFrame15)) {
        } else {
            AppUtils.hideLoading(context, activity.progressFrame15, activity.progressBar7);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net), true, false, true);
            // The retry listener gets this callback to reach the activity, context and orderId.
            noConnectionDialog.setRetryListener(new RetryRatingsListener(this, noConnectionDialog));
        }
    }
}
