/*
 * Retry button of a no-connection dialog: a click loads the addresses again through the fragment
 * and context held by its SelectAddressCallback, then dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class SelectAddressRetryClickListener implements View.OnClickListener {

    final SelectAddressCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    SelectAddressRetryClickListener(SelectAddressCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.loadAddresses(callback.context);
        dialog.getDialog().dismiss();
    }
}
