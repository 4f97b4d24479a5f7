/*
 * Retry button of the no-connection dialog shown when registration fails. It calls registerUser
 * again with the original context, which re-sends from the activity's current userModel, then
 * closes the dialog and shows the loading overlay.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RegisterRetryClickListener implements View.OnClickListener {
    final RegisterCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RegisterRetryClickListener(RegisterCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        callback.activity.registerUser(callback.context);
        dialog.getDialog().dismiss();
        AppUtils.showLoading(callback.context,
                callback.activity.progressFrame9,
                callback.activity.progressBar3);
    }
}
