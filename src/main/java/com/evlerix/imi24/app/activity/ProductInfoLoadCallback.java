/*
 * Handles the reply to ProductInfoActivity2.loadProduct for one product. Each callback first
 * checks that the activity's progress frame exists and is attached to a window, and does nothing
 * otherwise, so a screen that is gone is not touched. On success it decrypts the body with the
 * request token and parses it into the activity's productState. It then either finishes with a
 * message or runs setupContent and bindClickListeners. HTTP errors are reported by code and close
 * the screen; network failures show a no-connection dialog whose retry reloads the same product
 * id.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProductInfoLoadCallback implements Callback<String> {
    final ProductInfoActivity2 productActivity;
    final Context hostContext;
    final Cipher cipher;
    final String cipherKey;
    final int productId;

    ProductInfoLoadCallback(ProductInfoActivity2 activity, Context context, Cipher cipherInstance, String key, int i) {
        productActivity = activity;
        hostContext = context;
        cipher = cipherInstance;
        cipherKey = key;
        productId = i;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        FrameLayout frameLayout = this.productActivity.progressFrame;
        if (!(frameLayout == null || !ViewCompat.isAttachedToWindow(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame, this.productActivity.progressBar);
            if (response.isSuccessful()) {
                // The two-button bar is hidden only when buttonType equals FieldType.NONE's name;
                // any other value shows it.
                if (this.productActivity.buttonType.equals(AppUtils.FieldType.NONE.name())) {
                    this.productActivity.frameBothBtns.setVisibility(View.GONE);
                } else {
                    this.productActivity.frameBothBtns.setVisibility(View.VISIBLE);
                }
                // The main content is made visible before the body is parsed, so it is already
                // showing if the parse-error path returns.
                this.productActivity.coordinatorLayout.setVisibility(View.VISIBLE);
                String enc = response.body();
                this.cipher.setKey(this.cipherKey);
                try {
                    // If decryption throws, enc keeps the raw body and the parse runs on it as is.
                    enc = new String(this.cipher.decrypt(enc), "utf-8");
                } catch (Exception e) {
                }
                try {
                    // The result is stored on the activity before the status check, so
                    // productState is set even when the screen is finished next.
                    this.productActivity.productState = AppUtils.gsonDateTime().fromJson(enc, OrderContext.class);
                } catch (Exception e2) {
                    AppUtils.showError(this.hostContext);
                    return;
                }
                // A null status is treated as failure, the same as false. finish is called first,
                // then the toast shows the server message, or the generic load-problem text when
                // the message is blank.
                if (this.productActivity.productState.getStatus() == null || !this.productActivity.productState.getStatus().booleanValue()) {
                    this.productActivity.finish();
                    if (AppUtils.isNotBlank(this.productActivity.productState.getMessage())) {
                        Toast.makeText(this.hostContext, this.productActivity.productState.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.hostContext, this.productActivity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                    }
                } else {
                    this.productActivity.setupContent();
                    this.productActivity.bindClickListeners();
                }
            } else {
                // Non-2xx codes go to handleErrorCode with FALSE, whereas the plan-order callback
                // passes TRUE, and the screen is closed.
                AppUtils.handleErrorCode(this.hostContext, response.code(), Boolean.FALSE);
                this.productActivity.finish();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        FrameLayout frameLayout = this.productActivity.progressFrame;
        if (!(frameLayout == null || !ViewCompat.isAttachedToWindow(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame, this.productActivity.progressBar);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(this.hostContext, this.productActivity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
            // The retry listener holds this callback, so it reloads with the same context and
            // productId.
            noConnectionDialog.setRetryListener(new ProductInfoRetryClickListener(this));
            noConnectionDialog.getDialog().show();
        }
    }
}
