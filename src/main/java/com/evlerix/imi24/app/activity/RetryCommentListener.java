/*
 * Retry action for a failed comment submission: a click starts a new submitComments with the
 * stored context, then dismisses the no-connection dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryCommentListener implements View.OnClickListener {
    final CommentSubmitCallback callback;
    final AppUtils.NoConnectionDialog dialog;
    RetryCommentListener(CommentSubmitCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommentSubmitCallback commentSubmitCallback = callback;
        // A new token and callback are made; only the activity and context carry over.
        commentSubmitCallback.activity.submitComments(commentSubmitCallback.context);
        dialog.getDialog().dismiss();
    }
}
