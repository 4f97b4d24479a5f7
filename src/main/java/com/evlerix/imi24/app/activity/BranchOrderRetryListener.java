/*
 * Retry button handler for the no-connection dialog that BranchOrderCallback.onFailure opens: it
 * sends the waiter request again through loadBranchesForWaiter with the callback's context, then
 * dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class BranchOrderRetryListener implements
        View.OnClickListener {

    final BranchOrderCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    BranchOrderRetryListener(BranchOrderCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.branchActivity.loadBranchesForWaiter(callback.context);
        dialog.getDialog().dismiss();
    }

}
