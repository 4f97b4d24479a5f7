/*
 * Retry button of a no-connection dialog: a click fetches the results again for the fragment's
 * query as it stands at click time, not as it was when the request failed, then dismisses.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class SearchRetryClickListener implements View.OnClickListener {
    final SearchLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    SearchRetryClickListener(SearchLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.fetchResults(callback.context, callback.fragment.query);
        dialog.getDialog().dismiss();
    }
}
