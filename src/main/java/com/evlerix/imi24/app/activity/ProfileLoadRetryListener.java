/*
 * Retry button of a no-connection dialog for the profile: a tap calls fetchProfile again and then
 * closes the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class ProfileLoadRetryListener implements View.OnClickListener {

    final ProfileLoadCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    ProfileLoadRetryListener(ProfileLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback holds both the activity that does the fetch and the context passed to it.
        callback.activity.fetchProfile(callback.context);
        dialog.getDialog().dismiss();
    }
}
