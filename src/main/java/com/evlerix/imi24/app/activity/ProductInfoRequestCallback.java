/*
 * Handles the reply to ProductInfoActivity2.submitRequest, which sends four string values for a
 * product request. It follows the load callback's steps: it returns early when the progress frame
 * is missing or detached, hides the loading views, decrypts the body with the request token, and
 * parses it, here into an ApiResponse. Unlike the load callback, it never finishes the activity.
 * Every outcome ends in a toast or an error-code report, and a network failure offers a retry that
 * sends the same four values again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProductInfoRequestCallback implements Callback<String> {
    final ProductInfoActivity2 productActivity;
    final Context hostContext;
    final Cipher cipher;
    final String cipherKey;
    /**
     * The four values are kept so that ProductInfoRequestRetryClickListener can resend them
     * unchanged.
     */
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;

    ProductInfoRequestCallback(ProductInfoActivity2 activity, Context context, Cipher cipherInstance, String key, String first, String second, String third, String fourth) {
        productActivity = activity;
        hostContext = context;
        cipher = cipherInstance;
        cipherKey = key;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        FrameLayout frameLayout = this.productActivity.progressFrame;
        // When the frame is null or detached, the response is dropped and no UI is touched, not
        // even the loading views.
        if (!(frameLayout == null || !ViewCompat.isAttachedToWindow(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame, this.productActivity.progressBar);
            if (response.isSuccessful()) {
                String str = response.body();
                this.cipher.setKey(this.cipherKey);
                try {
                    // If decryption throws, str keeps the raw body for the parse attempt.
                    str = new String(this.cipher.decrypt(str), "utf-8");
                } catch (Exception e) {
                }
                ApiResponse r;
                try {
                    r = AppUtils.gsonDateTime().fromJson(str, ApiResponse.class);
                } catch (Exception e2) {
                    AppUtils.showError(this.hostContext);
                    return;
                }
                // The toast depends on two things. On failure (null or false status) it shows the
                // server message, or the load-problem text if none. On success it shows the server
                // message, or the request-call confirmation text if none. A blank message counts
                // as absent in both cases.
                if (r.getStatus() == null || !r.getStatus().booleanValue()) {
                    if (AppUtils.isNotBlank(r.getMessage())) {
                        Toast.makeText(this.hostContext, r.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.hostContext, this.productActivity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                    }
                } else if (AppUtils.isNotBlank(r.getMessage())) {
                    Toast.makeText(this.hostContext, r.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.hostContext, this.productActivity.getString(R.string.msg_after_set_a_request_call), Toast.LENGTH_LONG).show();
                }
            } else {
                // The same error-code handler as the load path with FALSE is used here, but the
                // screen stays open.
                AppUtils.handleErrorCode(this.hostContext, response.code(), Boolean.FALSE);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        FrameLayout frameLayout = this.productActivity.progressFrame;
        if (!(frameLayout == null || !ViewCompat.isAttachedToWindow(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame, this.productActivity.progressBar);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(this.hostContext, this.productActivity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
            noConnectionDialog.setRetryListener(new ProductInfoRequestRetryClickListener(this));
            noConnectionDialog.getDialog().show();
        }
    }
}
