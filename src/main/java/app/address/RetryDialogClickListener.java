/*
 * Retry button of the no-connection dialog: it reruns loadData with the callback's fragment and
 * context, then dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryDialogClickListener implements View.OnClickListener {
    final ResponseCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    RetryDialogClickListener(ResponseCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        callback.fragment.loadData(callback.context);
        dialog.getDialog().dismiss();
    }
}
