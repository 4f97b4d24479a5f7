/*
 * Reruns loadBlog on click, using the context and blog id held by the failed request's
 * BlogLoadCallback.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BlogLoadCallback callback;

    RetryClickListener(BlogLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadBlog(callback.context,callback.position);
    }
}
