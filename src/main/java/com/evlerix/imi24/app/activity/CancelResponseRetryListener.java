/*
 * Retry button of a no-connection dialog: a click reloads the order info through the activity and
 * context held by its CancelResponseCallback, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class CancelResponseRetryListener implements View.OnClickListener {
    final CancelResponseCallback owner;
    final AppUtils.NoConnectionDialog dialog;

    CancelResponseRetryListener(CancelResponseCallback owner, AppUtils.NoConnectionDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.owner.activity.loadOrderInfo(this.owner.context);
        dialog.getDialog().dismiss();
    }
}
