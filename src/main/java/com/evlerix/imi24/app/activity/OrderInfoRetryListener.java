/*
 * Retry handler for the no-connection dialog after a failed order-info load: a click calls
 * loadOrderInfo again with the owner's context, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class OrderInfoRetryListener implements View.OnClickListener {
    final OrderInfoResponseCallback owner;
    final AppUtils.NoConnectionDialog dialog;

    OrderInfoRetryListener(OrderInfoResponseCallback owner, AppUtils.NoConnectionDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.owner.activity.loadOrderInfo(this.owner.context);
        dialog.getDialog().dismiss();
    }
}
