/*
 * Handles the server's reply to the plan-products request sent by
 * ProductOfPlanOrderActivity.fetchPlanProducts. On a successful HTTP response it decrypts the body
 * with the token used for the request, parses it as a PlanOrderResponse, and then does one of
 * three things: it fills the activity's recycler adapter, closes the screen when no items came
 * back, or shows the server message or a code-based error. On a network failure it shows a
 * no-connection dialog. That dialog's retry button, through PlanOrderRetryClickListener, sends the
 * request again with the plan id kept here.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evlerix.imi24.app.model.PlanOrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.ProductPlanAdapter;
import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PlanOrderLoadCallback implements Callback<String> {
    /**
     * These fields are read back by PlanOrderRetryClickListener, which uses activity, hostContext
     * and planId to rebuild the same request.
     */
    final ProductOfPlanOrderActivity activity;
    final Cipher cipher;
    final String cipherKey;
    final Context hostContext;
    final int planId;

    PlanOrderLoadCallback(ProductOfPlanOrderActivity planActivity, Cipher cipherInstance, String key, Context context, int id) {
        activity = planActivity;
        cipher = cipherInstance;
        cipherKey = key;
        hostContext = context;
        planId = id;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The loading overlay is hidden before any branching, so it goes away on every outcome,
        // including the early return on a parse error.
        AppUtils.hideView(activity.progressFrame);
        if (response.isSuccessful()) {
            String enc = response.body();
            // fetchPlanProducts leaves the shared cipher keyed for the token part of the request,
            // so the key is set back to the token before decrypting the reply.
            cipher.setKey(cipherKey);
            try {
                // If decryption throws, enc keeps the raw body and the parse below runs on it; a
                // parse failure then shows the generic error and stops.
                enc = new String(cipher.decrypt(enc), "utf-8");
            } catch (Exception e) {
            }
            PlanOrderResponse planOrderResponse;
            try {
                planOrderResponse = AppUtils.gsonDateTime().fromJson(enc, PlanOrderResponse.class);
            } catch (Exception e) {
                AppUtils.showError(hostContext);
                return;
            }
            if (planOrderResponse.success) {
                activity.allItemLayout.setVisibility(View.VISIBLE);
                // A missing or empty item list closes the screen instead of showing an empty list.
                // Otherwise the old rows are cleared before the new ones are added, so a retried
                // load does not duplicate them.
                if (AppUtils.isNotEmpty(planOrderResponse.items)) {
                    ((ProductPlanAdapter) activity.productRecycler.getActualAdapter()).clearPlans();
                    ((ProductPlanAdapter) activity.productRecycler.getActualAdapter()).addPlans(planOrderResponse.items);
                } else
                    activity.finish();
            } else if (AppUtils.isNotBlank(planOrderResponse.message)) {
                Toast.makeText(hostContext, planOrderResponse.message, Toast.LENGTH_SHORT).show();
            } else
                AppUtils.handleErrorCode(hostContext, response.code(), Boolean.TRUE);
        } else
            AppUtils.showError(hostContext);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame);
        // The dialog uses the activity's no-connection text. The retry listener gets both this
        // callback, for the request values, and the dialog, so it can dismiss it after retrying.
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(hostContext, activity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        noConnectionDialog.setRetryListener(new PlanOrderRetryClickListener(this, noConnectionDialog));
        noConnectionDialog.getDialog().show();
    }
}
