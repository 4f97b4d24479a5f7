/*
 * Handles the server's reply to the detailed order that
 * ShoppingCartActivity.submitOrderWithProgress sends. On a reply it hides the activity's loading
 * overlay and the overlay passed in. It then decrypts the body with the same cipher and device key
 * that encrypted the request, and parses it as an OrderResponse. A good status closes the cart and
 * opens DetailsOrderActivity, taking one of three routes. A bad status shows the server message or
 * an error code. On a network failure it offers a retry that calls the same activity method with
 * the same layout and progress bar.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one request: the cipher and device key are created per submission and must
 * be the pair used to encrypt it, or the reply cannot be decrypted.
 */
class DetailsOrderSubmitCallback implements Callback<String> {
    final ShoppingCartActivity activity;
    final Context context;
    final FrameLayout layout;
    final ProgressBar bar;
    final Cipher cipher;
    final String deviceKey;

    DetailsOrderSubmitCallback(ShoppingCartActivity activity, Context context, FrameLayout layout, ProgressBar bar, Cipher cipher, String deviceKey) {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
        this.bar = bar;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null or detached progress frame means the cart screen has gone, so the reply is
        // dropped without touching any views.
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            // The caller's own overlay is hidden too, so the screen that started the submit does
            // not stay blocked.
            AppUtils.hideLoading(context, layout, bar);

            if (response.isSuccessful()) {
                OrderResponse orderResponse;

                String responseText = response.body();
                // After encrypting the body, the request path switched the cipher to another key
                // to encrypt the device key, so the device key is set again before decrypting.
                cipher.setKey(deviceKey);

                try {
                    // If decryption throws, responseText keeps the raw body and the JSON parse
                    // below is tried on it as is.
                    responseText = new String(cipher.decrypt(responseText), "utf-8");
                }catch (Exception ex){
                    // keep the raw response when it cannot be decrypted
                }

                try {
                    // A body that is neither decryptable JSON nor plain JSON ends here with a
                    // generic error, and no screen change follows.
                    orderResponse = AppUtils.gsonDateTime().fromJson(responseText, OrderResponse.class);
                }catch (Exception ex1){
                    AppUtils.showError(context);
                    return;
                }

                if (orderResponse.getStatus()) {
                    // The credit returned by the server is stored under USER "q22", the value
                    // ShoppingCartActivity.onCreate reads into userCredit on its next launch.
                    activity.prefs.setSetting(SettingsStore.SettingKey.USER, "q22", String.valueOf(orderResponse.getCredit()));

                    // The success routes are chosen in this order: price details shown, then a
                    // payment type other than ONLINE, then ONLINE payment.
                    if (activity.showPriceDetails) {
                        // MainActivity is flagged to reload when it resumes, since the cart it
                        // showed is now empty.
                        MainActivity.refreshOnResume = true;
                        AppUtils.resetCartCounts(context);
                        activity.finish();

                        Intent intent = new Intent(context, DetailsOrderActivity.class);
                        intent.putExtra("", orderResponse.getOrderCode());
                        intent.putExtra("q18", activity.showPriceDetails);
                        intent.putExtra("q18", activity.showPriceDetails);
                        intent.putExtra("pq16", true);
                        activity.startActivity(intent);
                    } else {
                        // Non-online payment: the cart is reset and closed before
                        // DetailsOrderActivity opens with the "pq16" flag set.
                        if (!activity.cart.getPaymentType().equals(AppUtils.PaymentMethod.ONLINE
                                .name())) {
                            AppUtils.resetCartCounts(activity);
                            activity.finish();
                            ProductPlanActivity.finishOnResume =
                                    ProductInfoActivity2.refreshOnResume = true;

                            Intent intent = new Intent(context, DetailsOrderActivity.class);
                            intent.putExtra("", orderResponse.getOrderCode());
                            intent.putExtra("q18", activity.showPriceDetails);
                            intent.putExtra("pq16", true);

                            activity.startActivity(intent);
                        } else {
                            // Online payment: DetailsOrderActivity opens without "pq16", then the
                            // payment page is opened on top of it.
                            Intent intent = new Intent(context, DetailsOrderActivity.class);
                            intent.putExtra("", orderResponse.getOrderCode());
                            intent.putExtra("q18", activity.showPriceDetails);
                            activity.startActivity(intent);

                            AppUtils.resetCartCounts(context);
                            ProductPlanActivity.finishOnResume =
                                    ProductInfoActivity2.refreshOnResume = true;

                            activity.finish();
                            // The payment page is skipped when the payable amount is exactly zero,
                            // as set by refreshTotals or init.
                            if (activity.cart.getPayableAmount() != 0) {
                                AppUtils.handleAction(context, orderResponse.getPaymentUrl(), AppUtils.ActionType
                                        .DirectWebView, null, null, activity.progressFrame);
                            }
                        }
                    }
                } else {
                    // An HTTP success with a false status shows the server's message when it has
                    // text. Otherwise the code is handed on with true, marking that the HTTP call
                    // itself succeeded.
                    if (AppUtils.isNotBlank(orderResponse.getMessage())) {
                        Toast toast = Toast.makeText(context, orderResponse.getMessage(), Toast
                                .LENGTH_SHORT);
                        toast.show();
                    } else {
                        AppUtils.handleErrorCode(context, response.code(), true);
                    }
                }
            } else {
                // A non-2xx HTTP status is passed to the shared error handler with false.
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable ec) {
        // The same attachment guard as onResponse applies, so no dialog is built for a screen that
        // has gone.
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);
            AppUtils.hideLoading(context, layout, bar);

            final AppUtils.NoConnectionDialog md = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net),
                    true, false, true);

            // Retry reuses this callback's layout and bar, so the new request hides the same
            // overlays.
            md.setRetryListener(new RetrySubmitDialogClickListener(this, md));
            md.getDialog().show();
        }
    }
}
