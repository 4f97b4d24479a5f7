/*
 * Retry button of the no-connection dialog raised by OrderSubmitCallback. It calls the activity's
 * submitOrder again with the callback's context, which builds a fresh cipher, device key and
 * callback. It then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryOrderDialogClickListener implements View.OnClickListener {
    final OrderSubmitCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    RetryOrderDialogClickListener(OrderSubmitCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.submitOrder(this.callback.context);
        this.noConnectionDialog.getDialog().dismiss();
    }
}
