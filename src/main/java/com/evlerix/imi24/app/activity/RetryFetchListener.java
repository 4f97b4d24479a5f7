/*
 * Click handler for the retry button of the no-connection dialog built when the request from
 * fetchUserInfo fails. A click resends that request with the original context, then dismisses the
 * dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryFetchListener implements View.OnClickListener {
    final SplashConfigCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryFetchListener(SplashConfigCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.fetchUserInfo(callback.context);
        dialog.getDialog().dismiss();
    }
}
