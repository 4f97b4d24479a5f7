/*
 * Resends the profile from a failed save through the activity's saveProfile and then dismisses the
 * no-connection dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class SaveRetryListener implements View.OnClickListener {

    final ProfileSaveCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    SaveRetryListener(ProfileSaveCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // saveProfile shows the loading frame again and enqueues a new request with a fresh token.
        callback.activity.saveProfile(callback.context, callback.profile);
        dialog.getDialog().dismiss();
    }
}
