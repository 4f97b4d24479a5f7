package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryClickListener implements View.OnClickListener {
    final SearchResponseCallback responseCallback;
    final AppUtils.NoConnectionDialog dialog;

    RetryClickListener(SearchResponseCallback responseCallback, AppUtils.NoConnectionDialog dialog) {
        this.responseCallback = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        responseCallback.searchActivity.loadPage(responseCallback.context, responseCallback.searchActivity.searchQuery);
        dialog.getDialog().dismiss();
    }
}
