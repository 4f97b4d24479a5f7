/*
 * Retry button of a no-connection dialog: a click loads the feedback again through the activity
 * and context held by its FeedBackResponseCallback, then dismisses the dialog it was set on.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class FeedBackRetryClickListener implements View.OnClickListener {
        final FeedBackResponseCallback callback;
        final AppUtils.NoConnectionDialog dialog;

        FeedBackRetryClickListener(FeedBackResponseCallback callback, AppUtils.NoConnectionDialog dialog) {

            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            callback.activity.loadFeedBack(callback.context);
            dialog.getDialog().dismiss();
        }
    }
