/*
 * Retry action for a failed load of rating items: a click calls submitRating again with the stored
 * context and orderId, then dismisses the no-connection dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryRatingsListener implements View.OnClickListener {
    final RatingsLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;
    RetryRatingsListener(RatingsLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RatingsLoadCallback ratingsLoadCallback = callback;
        // The request is sent before the dialog is dismissed.
        ratingsLoadCallback.activity.submitRating(ratingsLoadCallback.context, ratingsLoadCallback.orderId);
        dialog.getDialog().dismiss();
    }
}
