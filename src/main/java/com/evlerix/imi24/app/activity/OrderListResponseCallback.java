/*
 * Handles the reply to one order-list page request, decrypting it with the token used for the
 * request and feeding the parsed orders into the activity's shared paging state. Both handlers
 * first check that F is still attached to a window, so a reply arriving after the list is detached
 * changes nothing. Otherwise they clear J and stop the pull spinner before anything else.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderListResponse2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

class OrderListResponseCallback implements Callback<String> {
    final OrderListApprovalActivity activity;
    final Cipher cipher;
    final String iv;
    final Context context;

    OrderListResponseCallback(OrderListApprovalActivity activity, Cipher cipher, String iv, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.iv = iv;
        this.context = context;
    }

    // response received
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.F != null && ViewCompat.isAttachedToWindow(activity.F)) {
            activity.J = false;
            activity.F.setComplete();
            if (response.isSuccessful()) {
                String body2 = response.body();
                // The key is set back to the token because loadOrders last set the shared Cipher
                // to another key when encrypting the token.
                cipher.setKey(iv);
                try {
                    // If decryption throws, body2 keeps the raw body and parsing goes ahead on
                    // that.
                    body2 = new String(cipher.decrypt(body2), "utf-8");
                } catch (Exception ignored) {
                }

                // Only the first page replaces the shimmer placeholder; later pages add to rows
                // already shown.
                if (activity.K == 1) {
                    activity.F.getRecyclerView().hideShimmerAdapter();
                }


                OrderListResponse2 response2 = null;

                // A parse failure shows a generic error and returns with K unchanged.
                try {
                    response2 = AppUtils.gsonDateTime().fromJson(body2, OrderListResponse2.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }

                // A null or false status returns without appending or advancing K, showing the
                // server message when it is not blank and a generic error otherwise.
                if (response2.getStatus() == null || !response2.getStatus()) {
                    if (AppUtils.isNotBlank(response2.getMessage())) {
                        Toast.makeText(context, response2.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                    return;
                }

                // An empty page ends paging; the empty panel appears only when no earlier page
                // added items, e.g. a first page with zero orders.
                if (response2.getOrders().size() == 0) {
                    activity.I = false;
                    if (activity.L.size() == 0) {
                        activity.showEmptyState();
                    }
                }
                activity.L.addAll(response2.getOrders());

                activity.F.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                // K advances only after a parsed page with a true status, so a page that failed is
                // requested again on the next load.
                activity.K++;

            } else {
                if (activity.K == 1) {
                    activity.F.getRecyclerView().hideShimmerAdapter();
                }
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    // request failed
    @Override
    public void onFailure(Call<String> call, Throwable throwable) {

        if (activity.F != null && ViewCompat.isAttachedToWindow(activity.F)) {
            activity.J = false;
            activity.F.setComplete();
            // A network failure shows a no-connection dialog whose retry listener is given this
            // callback and the dialog.
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new OrderListRetryClickListener(this, dialog));
        }

    }

}
