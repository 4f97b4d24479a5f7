/*
 * Retry button of a no-connection dialog for messages: a tap calls loadMessages again and then
 * closes the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

final class MessagesRetryClickListener implements View.OnClickListener {
    final MessagesCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    MessagesRetryClickListener(MessagesCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback holds both the activity that does the load and the context passed to it.
        callback.activity.loadMessages(callback.context);
        dialog.getDialog().dismiss();
    }
}
