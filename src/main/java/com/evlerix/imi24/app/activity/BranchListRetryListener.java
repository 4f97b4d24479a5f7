/*
 * Retry button handler for the no-connection dialog that BranchListCallback.onFailure opens: it
 * sends the branch-list request again through the callback's activity and context, then dismisses
 * the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class BranchListRetryListener implements
        View.OnClickListener {

    final BranchListCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    BranchListRetryListener(BranchListCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.branchActivity.loadBranches(callback.context);
        dialog.getDialog().dismiss();
    }

}
