/*
 * Retry button for the no-connection dialog after the table list fails to load: it calls
 * loadTables again with the saved context and dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class TableListRetryListener implements View.OnClickListener {
    final TableListCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    TableListRetryListener(TableListCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadTables(callback.context);
        dialog.getDialog().dismiss();
    }
}
