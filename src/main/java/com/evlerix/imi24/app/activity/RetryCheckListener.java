/*
 * Click handler for the retry button of the no-connection dialog that UserInfoCallback builds on a
 * failed request. A click reruns the network check and the configuration request, then closes the
 * dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryCheckListener implements View.OnClickListener {
    final UserInfoCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryCheckListener(UserInfoCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.request.activity.checkNetworkAndLoad(callback.request.context);
        dialog.getDialog().dismiss();
    }
}
