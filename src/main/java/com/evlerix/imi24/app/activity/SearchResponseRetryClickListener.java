/*
 * Retry button of a no-connection dialog for search: a tap calls loadPage again and then closes
 * the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class SearchResponseRetryClickListener implements View.OnClickListener {
    final SearchResponseCallback responseCallback;
    final AppUtils.NoConnectionDialog dialog;

    SearchResponseRetryClickListener(SearchResponseCallback responseCallback, AppUtils.NoConnectionDialog dialog) {
        this.responseCallback = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The query is read from the activity when the button is tapped, not when the listener is
        // built, so the retry uses whatever searchQuery holds at that moment.
        responseCallback.searchActivity.loadPage(responseCallback.context, responseCallback.searchActivity.searchQuery);
        dialog.getDialog().dismiss();
    }
}
