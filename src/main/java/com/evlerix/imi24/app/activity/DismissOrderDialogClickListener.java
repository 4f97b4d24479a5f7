/*
 * Close-button listener for the order-received dialog built by OrderSubmitCallback, which attaches
 * it while hiding that button.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class DismissOrderDialogClickListener implements View.OnClickListener {
    final OrderSubmitCallback callback;

    DismissOrderDialogClickListener(OrderSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
    }
}
