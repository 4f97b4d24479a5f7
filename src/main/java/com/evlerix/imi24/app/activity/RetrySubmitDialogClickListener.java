/*
 * Retry button of the no-connection dialog raised by DetailsOrderSubmitCallback. It resubmits
 * through submitOrderWithProgress with the stored layout and bar, so the new request hides the
 * same overlays. When branchOrderId is nonzero that call hands off to submitOrder.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetrySubmitDialogClickListener implements View.OnClickListener {
    final DetailsOrderSubmitCallback callback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    RetrySubmitDialogClickListener(DetailsOrderSubmitCallback callback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.callback = callback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.submitOrderWithProgress(this.callback.context, this.callback.layout, this.callback.bar);
        this.noConnectionDialog.getDialog().dismiss();
    }
}
