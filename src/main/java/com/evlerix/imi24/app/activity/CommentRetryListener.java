/*
 * Handles the retry button of the dialog built in CommentListCallback.onFailure: it reloads
 * comments through the callback's activity and context, at whatever page is current, then
 * dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class CommentRetryListener implements View.OnClickListener {
final CommentListCallback callback;
final AppUtils.NoConnectionDialog dialog;

CommentRetryListener(CommentListCallback callback, AppUtils.NoConnectionDialog dialog) {
this.callback = callback;
        this.dialog = dialog;
        }

@Override
public void onClick(View v) {
        callback.activity.loadComments(callback.context);
        dialog.getDialog().dismiss();
        }
}
