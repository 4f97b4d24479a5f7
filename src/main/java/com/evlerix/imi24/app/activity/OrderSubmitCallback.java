/*
 * Handles the server's reply to the short order request sent by ShoppingCartActivity.submitOrder.
 * It hides the loading overlay, decrypts the body with the request's cipher and device key, and
 * parses it as an OrderResponse. A good status either shows an order-received dialog or, for
 * ONLINE payment, opens the payment URL and closes the cart. A bad status shows the server's
 * message or an error code. On a network failure it shows a no-connection dialog whose retry calls
 * submitOrder again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OrderSubmitCallback implements Callback<String> {
    final ShoppingCartActivity activity;
    final Context context;
    final Cipher cipher;
    final String deviceKey;

    OrderSubmitCallback(ShoppingCartActivity activity, Context context, Cipher cipher, String deviceKey) {
        this.activity = activity;
        this.context = context;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Nothing runs once the activity's progress frame is null or detached, which keeps dialogs
        // off a finished screen.
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);

            if (response.isSuccessful()) {
                OrderResponse orderResponse;
                String responseText = response.body();

                // The request path left the cipher on a different key after encrypting the device
                // key, so the device key is set again here.
                cipher.setKey(deviceKey);

                try {
                    // On a decryption failure the raw body is kept, and parsing is tried on it
                    // directly.
                    responseText = new String(cipher.decrypt(responseText), "utf-8");
                } catch (Exception ex) {
                    // keep the raw response when it cannot be decrypted
                }

                try {
                    orderResponse = AppUtils.gsonDateTime().fromJson(responseText, OrderResponse.class);
                } catch (Exception ex1) {
                    AppUtils.showError(context);
                    return;
                }

                if (orderResponse.getStatus()) {
                    // For any payment type other than ONLINE the cart stays open behind a dialog.
                    // The dialog's view-order button does the reset and finish.
                    if (!activity.cart.getPaymentType().equals(AppUtils.PaymentMethod.ONLINE.name())) {
                        // The order code returned by the server is formatted into the
                        // number_order_recived string under the app's current locale.
                        final AppUtils.InfoDialog infoDialog = new AppUtils.InfoDialog(context, R.layout.dialog_vert_title_text_btn, false, activity.saveOrderText,
                                String.format(AppUtils.currentLocale(activity), activity.getString(R.string.number_order_recived), String.valueOf(orderResponse.getOrderCode())),
                                R.drawable.success);

                        infoDialog.setButton(activity.getString(R.string.view_order), new ViewOrderClickListener(this, infoDialog));
                        infoDialog.setButtonBackground(R.drawable.bg_dialog_btn_receive_order);

                        // The close button is hidden with View.GONE, so the dialog is left only
                        // through its view-order button.
                        infoDialog.setCloseButton(View.GONE, new DismissOrderDialogClickListener(this));
                    } else {
                        // ONLINE payment opens the payment URL in a Chrome custom tab, then clears
                        // the cart counts, closes the cart and flags MainActivity to reload.
                        AppUtils.handleAction(context, orderResponse.getPaymentUrl(), AppUtils.ActionType.CustomTabChrome, null, null, activity.progressFrame);

                        AppUtils.resetCartCounts(context);
                        activity.finish();
                        MainActivity.refreshOnResume = true;
                    }
                } else {
                    if (AppUtils.isNotBlank(orderResponse.getMessage())) {
                        Toast toast = Toast.makeText(context, orderResponse.getMessage(), Toast
                                .LENGTH_SHORT);
                        toast.show();
                    } else {
                        // A false status with no message text falls back to the shared error
                        // handler, flagged as an HTTP success.
                        AppUtils.handleErrorCode(context, response.code(), true);
                    }
                }
            } else {
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable ec) {
        if (activity.progressFrame != null && ViewCompat.isAttachedToWindow(activity.progressFrame)) {
            AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar);

            final AppUtils.NoConnectionDialog md = new AppUtils.NoConnectionDialog
                    (context, activity.getString(R.string.no_connection_to_net), true, false, true);

            // The retry listener keeps this callback so it can reach the activity and context for
            // a fresh submission.
            md.setRetryListener(new RetryOrderDialogClickListener(this, md));
            md.getDialog().show();
        }
    }
}
