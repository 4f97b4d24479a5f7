/*
 * Retry button of a no-connection dialog: a click sends the cart request again through the
 * fragment and request context kept in its FormLoadCallback, then dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class FormRetryClickListener implements View.OnClickListener {
    final FormLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    FormRetryClickListener(FormLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.sendCartRequest(callback.requestContext);
        dialog.getDialog().dismiss();
    }
}
