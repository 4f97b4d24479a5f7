package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class RetryClickListener implements View.OnClickListener {
    final ResponseCallback responseCallback;
    final AppUtils.NoConnectionDialog dialog;

    RetryClickListener(ResponseCallback responseCallback, AppUtils.NoConnectionDialog dialog) {
        this.responseCallback = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        responseCallback.activity.loadData(responseCallback.context);
        dialog.getDialog().dismiss();
    }
}
