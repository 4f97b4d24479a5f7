/*
 * Retry button of a no-connection dialog: a click reloads the credits through the activity and
 * context held by its ResponseCallback, then dismisses the dialog, so each retry is one new
 * request.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class CreditRetryClickListener implements View.OnClickListener {
    final ResponseCallback responseCallback;
    final AppUtils.NoConnectionDialog noConnectionDialog;

    CreditRetryClickListener(ResponseCallback responseCallback, AppUtils.NoConnectionDialog noConnectionDialog) {
        this.responseCallback = responseCallback;
        this.noConnectionDialog = noConnectionDialog;
    }

    @Override
    public void onClick(View view) {
        responseCallback.activity.loadCredits(responseCallback.context);
        noConnectionDialog.getDialog().dismiss();
    }
}
