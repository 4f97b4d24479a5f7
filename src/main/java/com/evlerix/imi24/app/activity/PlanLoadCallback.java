/*
 * Receives the encrypted plan list that ProductPlanActivity.loadPlans requested. It decrypts the
 * list with the request's token and parses it as PlansResponse, and on success it hands the plans
 * to the activity and builds its list. Failures end in a server toast, a generic error or handling
 * by HTTP code. A network failure shows a no-connection dialog whose retry reloads through
 * RetryPlanListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.PlansResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class PlanLoadCallback implements Callback<String> {
    final ProductPlanActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;
    PlanLoadCallback(ProductPlanActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Skips the reply once the progress frame is no longer in a window, for example after the
        // activity has closed.
        if (activity.frameProgress == null || !ViewCompat.isAttachedToWindow(activity.frameProgress)) {
        } else {
            AppUtils.hideView(activity.frameProgress);
            PlansResponse plansResponse;
            if (response.isSuccessful()) {
                String body = response.body();
                String message;
                // Reset to the token because loadPlans left the shared cipher on its second key.
                cipher.setKey(token);
                try {
                    message = new String(cipher.decrypt(body), "utf-8");
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                try {
                    plansResponse = AppUtils.gsonDateTime().fromJson(message, PlansResponse.class);
                } catch (Exception error) {
                    AppUtils.showError(context);
                    return;
                }
                // A null status counts as failure, the same as false.
                if ((plansResponse.getStatus() != null) && plansResponse.getStatus()) {
                    // The plans are replaced before setupRecyclerView, which builds the adapter
                    // from activity.plans.
                    activity.plans = plansResponse.getPlans();
                    activity.setupRecyclerView();
                } else {
                    if (AppUtils.isNotBlank(plansResponse.getMessage())) {
                        Toast.makeText(context,
                                plansResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                }
            } else {
                // Non-2xx codes go to the shared handler with false as its last flag, where the
                // rating callbacks pass true.
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideView(activity.frameProgress);
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                activity.getString(R.string.no_connection_to_net), true, false, true);
        // A retry reuses this callback's activity and context to send a completely new request.
        noConnectionDialog.setRetryListener(new RetryPlanListener(this, noConnectionDialog));
    }
}
