/*
 * Retry button of a no-connection dialog for the order list: a tap calls loadOrders again and then
 * closes the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class OrderListRetryClickListener implements View.OnClickListener {
    final OrderListResponseCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    OrderListRetryClickListener(OrderListResponseCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback holds both the activity that does the load and the context passed to it.
        callback.activity.loadOrders(callback.context);
        dialog.getDialog().dismiss();
    }
}
