package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class LoadRetryListener implements View.OnClickListener {

    final ProfileLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    LoadRetryListener(ProfileLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.activity.fetchProfile(callback.context);
        dialog.getDialog().dismiss();
    }
}
