/*
 * Retry button of a no-connection dialog: a click submits the order again through the fragment and
 * context held by its PaymentRequestCallback, then dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class PaymentRetryClickListener implements View.OnClickListener {
    final PaymentRequestCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    PaymentRetryClickListener(PaymentRequestCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.submitOrder(callback.context);
        dialog.getDialog().dismiss();
    }
}
