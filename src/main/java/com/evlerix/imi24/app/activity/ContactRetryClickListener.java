/*
 * Retry button of a no-connection dialog: a click reloads the contact info through the contact
 * screen and context held by its ContactCallback, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class ContactRetryClickListener implements View.OnClickListener {
    final ContactCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    ContactRetryClickListener(ContactCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.contactUs.loadContactInfo(callback.context);
        dialog.getDialog().dismiss();
    }
}
