/*
 * Retry button for ReorderCallback's no-connection dialog: it repeats reorder for the same order
 * with the callback's activity and context, then dismisses the dialog. reorder builds a fresh
 * token and cipher for the repeated request.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryReorderClickListener implements View.OnClickListener {
    final ReorderCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryReorderClickListener(ReorderCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.reorder(callback.context, callback.order);
        dialog.getDialog().dismiss();
    }
}
