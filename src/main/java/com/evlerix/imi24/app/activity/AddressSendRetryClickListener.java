/*
 * Retry button of a no-connection dialog: a click calls the activity's fetchAddresses with the
 * context held by its AddressSendCallback, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class AddressSendRetryClickListener implements View.OnClickListener {
    final AddressSendCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    AddressSendRetryClickListener(AddressSendCallback c, AppUtils.NoConnectionDialog d) {
        this.callback = c;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.fetchAddresses(this.callback.context);
        this.dialog.getDialog().dismiss();
    }
}
