/*
 * Handles the reply to the request sent by BranchSelectActivity.loadBranchesForWaiter. A
 * successful reply is decrypted with the request's token and parsed into a BranchOrderResponse.
 * With a true status it goes to BranchOrderRunnable, whose run() is called directly and so
 * executes right here in this callback. A false status shows the server message or a generic
 * error. A network failure opens a retry dialog wired to BranchOrderRetryListener, which sends the
 * same waiter request again.
 */
package com.evlerix.imi24.app.activity;

import static com.evlerix.imi24.app.utils.AppUtils.gsonTime;
import static com.evlerix.imi24.app.utils.AppUtils.handleErrorCode;
import static com.evlerix.imi24.app.utils.AppUtils.hideView;
import static com.evlerix.imi24.app.utils.AppUtils.isNotBlank;
import static com.evlerix.imi24.app.utils.AppUtils.showError;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BranchOrderCallback
        implements Callback<String> {
    final BranchSelectActivity branchActivity;
    final Cipher cipher;
    final String token;

    BranchOrderCallback(
            BranchSelectActivity activity,
            Cipher cipher,
            String token, Context context) {
        branchActivity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    final Context context;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The progress frame is hidden before the attach check, so it is cleared even when the
        // rest of a late reply is dropped.
        hideView(branchActivity.progressFrame3);
        if (branchActivity.pullToLoadView == null ||
                !ViewCompat.isAttachedToWindow(branchActivity.pullToLoadView)) {
            return;
        }
        if (response.isSuccessful()) {
            String body = response.body();
            // loadBranchesForWaiter switched the cipher's key after encrypting the payload, so the
            // access token must be set as the key again before this decrypt.
            cipher.setKey(token);
            try {
                // A failed decrypt is dropped, and the raw body text is then parsed as it is.
                body = new String(cipher.decrypt(body), "utf-8");
            } catch (Exception e) {
            }
            BranchOrderResponse responseBody =
                    null;
            try {
                // A parse failure shows the generic error and returns without running the
                // runnable.
                responseBody =
                        gsonTime().fromJson(body,
                                BranchOrderResponse.class);
            } catch (Exception e) {
                showError(context);
                return;
            }
            if (responseBody.getStatus()) {
                new BranchOrderRunnable(
                        this,
                        responseBody).run();
            } else {
                if (isNotBlank(responseBody.getMessage())) {
                    Toast.makeText(
                            context,
                            responseBody.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showError(context);
                }
            }
        } else {
            // Non-2xx status codes go to handleErrorCode; this callback keeps no list state that
            // would need a reset.
            handleErrorCode(
                    context,
                    response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (branchActivity.pullToLoadView == null ||
                !ViewCompat.isAttachedToWindow(branchActivity.pullToLoadView)) {
            return;
        }
        // Unlike onResponse, the progress frame is hidden only after the view is known to be
        // attached.
        hideView(branchActivity.progressFrame3);
        AppUtils.NoConnectionDialog noConnectionDialog =
                new AppUtils.NoConnectionDialog(
                        context,
                        branchActivity.getString(R.string.no_connection_to_net), true, false,
                        true);
        noConnectionDialog.setRetryListener(
                new BranchOrderRetryListener(
                        this,
                        noConnectionDialog));
    }

}
