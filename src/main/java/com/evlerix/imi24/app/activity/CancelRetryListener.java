/*
 * Retry action for the no-connection dialog raised by CancelOrderCallback.onFailure: it resends
 * the cancel with the failed call's context, dialog flag and reason, then dismisses that dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class CancelRetryListener implements View.OnClickListener {
    final CancelOrderCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    CancelRetryListener(final CancelOrderCallback callback,
                               final AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.cancelOrderRequest(callback.context, callback.showCancelDialog, callback.reason);
        dialog.getDialog().dismiss();
    }
}
