/*
 * Retry handler for the dialog shown after a page request fails: it calls loadBlogPage again with
 * the same context and page value the failed callback held, then closes the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class PageRetryListener implements View.OnClickListener {
    final BlogPageCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    PageRetryListener(BlogPageCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadBlogPage(callback.context, callback.page);
        dialog.getDialog().dismiss();
    }
}
