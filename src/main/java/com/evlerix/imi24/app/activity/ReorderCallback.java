/*
 * Handles the reply to HistoryOrderActivity.reorder. It hides the progress overlay, decrypts the
 * body with the request's token and parses a ReorderResponse. On success it opens
 * ShoppingCartActivity with the cart amounts and the original order id as extras; otherwise it
 * shows the server message or a code-based error. A network failure opens a no-connection dialog
 * whose retry repeats the reorder through RetryReorderClickListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evlerix.imi24.app.model.Order2;
import com.evlerix.imi24.app.model.ReorderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

class ReorderCallback implements Callback<String> {
    final String token;
    final HistoryOrderActivity activity;
    final Cipher cipher;
    final Context context;
    final Order2 order;

    ReorderCallback(HistoryOrderActivity activity, Cipher cipher, String token, Context context, Order2 order) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
        this.order = order;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The overlay is hidden first, so it is gone whatever the outcome.
        AppUtils.hideView(activity.progressFrame7);
        if (response.isSuccessful()) {
            String result = response.body();
            cipher.setKey(token);
            try {
                result = new String(cipher.decrypt(result), "utf-8");
            } catch (Exception e) {
                // fall back to the raw body
            }
            ReorderResponse orderResponse;
            try {
                orderResponse = AppUtils.gsonDateTime().fromJson(result, ReorderResponse.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }
            if (orderResponse.getStatus()) {
                // AppUtils.percentOf derives the discount share from the grand total and discount
                // amount; the cart receives it under pq13.
                double totalDiscountPercent = AppUtils.percentOf(
                        orderResponse.getCartData().getGrandTotal(),
                        orderResponse.getCartData().getDiscountAmount());
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                // Each cart amount goes under its own extra key, with the source order id under
                // do0.
                intent.putExtra("q19", orderResponse.getCartData().getBaseAmount());
                intent.putExtra("q20", orderResponse.getCartData().getDiscountAmount());
                intent.putExtra("q21", orderResponse.getCartData().getExtraAmount());
                intent.putExtra("pq12", orderResponse.getCartData().getDeliveryFee());
                intent.putExtra("pq13", totalDiscountPercent);
                intent.putExtra("do0", order.getId());
                context.startActivity(intent);
            } else {
                if (AppUtils.isNotBlank(orderResponse.getMessage())) {
                    Toast.makeText(context, orderResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            }
        } else {
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame7);
        final AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                activity.getString(R.string.no_connection_to_net), true, false, true);
        // The retry listener keeps this callback so it can repeat reorder with the same order.
        noConnectionDialog.setRetryListener(new RetryReorderClickListener(this, noConnectionDialog));
    }
}
