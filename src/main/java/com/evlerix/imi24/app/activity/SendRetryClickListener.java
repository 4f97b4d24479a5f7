/*
 * Retry button handler that resends feedback through the activity, using the context and comment
 * the failed submission kept.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class SendRetryClickListener implements View.OnClickListener {
        final SendResponseCallback callback;

        SendRetryClickListener(SendResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            callback.activity.sendFeedBack(callback.context, callback.comment);
        }
    }
