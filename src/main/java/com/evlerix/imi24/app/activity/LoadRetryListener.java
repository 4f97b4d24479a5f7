/*
 * Retry action for the no-connection dialog raised by LoadOrderCallback.onFailure: it resends the
 * failed call's request through loadOrderRequest, which builds a new token and cipher, then
 * dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class LoadRetryListener implements View.OnClickListener {
    final LoadOrderCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    LoadRetryListener(final LoadOrderCallback callback,
                             final AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadOrderRequest(callback.context, callback.request);
        dialog.getDialog().dismiss();
    }
}
