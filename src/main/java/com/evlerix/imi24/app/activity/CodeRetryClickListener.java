/*
 * Retry button of the no-connection dialog shown when a code request fails. It repeats
 * requestVerificationCode with the phone and dialog kept by the failed CodeRequestCallback, closes
 * the dialog and shows the loading overlay, which the new callback hides.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class CodeRetryClickListener implements View.OnClickListener {
    final CodeRequestCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    CodeRetryClickListener(CodeRequestCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        callback.activity.requestVerificationCode(callback.context, callback.phone, callback.codeDialog);
        dialog.getDialog().dismiss();
        AppUtils.showLoading(callback.context,
                callback.activity.progressFrame9,
                callback.activity.progressBar3);
    }
}
