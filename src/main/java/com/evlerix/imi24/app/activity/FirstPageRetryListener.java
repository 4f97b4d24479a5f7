/*
 * Retry handler for the no-connection dialog shown after the first request fails: it runs
 * loadBlogs again with the callback's context, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class FirstPageRetryListener implements View.OnClickListener {
    final FirstPageCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    FirstPageRetryListener(FirstPageCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadBlogs(callback.context);
        dialog.getDialog().dismiss();
    }
}
