/*
 * Retry button handler for the no-connection dialog shown by PlanOrderLoadCallback.onFailure. It
 * sends the plan-products request again with the callback's context and plan id, then dismisses
 * the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class PlanOrderRetryClickListener implements View.OnClickListener {
    final PlanOrderLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    PlanOrderRetryClickListener(PlanOrderLoadCallback loadCallback, AppUtils.NoConnectionDialog noConnectionDialog) {
        callback = loadCallback;
        dialog = noConnectionDialog;
    }

    @Override
    public void onClick(View view) {
        callback.activity.fetchPlanProducts(callback.hostContext, callback.planId);
        dialog.getDialog().dismiss();
    }
}
