/*
 * Retry button handler for the no-connection dialog from HomeDataCallback.onFailure: it sends the
 * home request again through the callback's activity and context, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryDialogClickListener implements View.OnClickListener {
    final HomeDataCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryDialogClickListener(final HomeDataCallback callback, final AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.welcome.loadHomeData(callback.context);
        dialog.getDialog().dismiss();
    }
}
