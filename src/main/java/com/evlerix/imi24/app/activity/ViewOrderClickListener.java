/*
 * View-order button of the order-received dialog shown by OrderSubmitCallback. It resets the cart
 * counts, hands the Delivery action to AppUtils.handleAction with the activity, dismisses the
 * dialog, flags MainActivity to reload on resume, and closes the cart screen.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class ViewOrderClickListener implements View.OnClickListener {
    final OrderSubmitCallback callback;
    final AppUtils.InfoDialog infoDialog;

    ViewOrderClickListener(OrderSubmitCallback callback, AppUtils.InfoDialog infoDialog) {
        this.callback = callback;
        this.infoDialog = infoDialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.resetCartCounts(v.getContext());
        AppUtils.handleAction(this.callback.activity, null, AppUtils.ActionType.Delivery, null, this.callback.activity, this.callback
                .activity.progressFrame);
        this.infoDialog.dialog.dismiss();
        MainActivity.refreshOnResume = true;
        this.callback.activity.finish();
    }
}
