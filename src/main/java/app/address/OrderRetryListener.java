/*
 * Retry button for the no-connection dialog shown after an order submission fails: it resubmits
 * the same order with the saved context, then dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class OrderRetryListener implements View.OnClickListener {
    final OrderSubmitCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    OrderRetryListener(OrderSubmitCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.submitOrder(callback.context, callback.order);
        dialog.getDialog().dismiss();
    }
}
