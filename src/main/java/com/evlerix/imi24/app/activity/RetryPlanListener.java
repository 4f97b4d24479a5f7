/*
 * Retry action for a failed plan load: a click calls loadPlans again with the stored context, then
 * dismisses the no-connection dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryPlanListener implements View.OnClickListener {
    final PlanLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryPlanListener(PlanLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PlanLoadCallback planLoadCallback = callback;
        // loadPlans shows the loading state again and sends a completely new request.
        planLoadCallback.activity.loadPlans(planLoadCallback.context);
        dialog.getDialog().dismiss();
    }
}
