/*
 * Handles the confirm button of the notification-access dialog that SettingActivity shows after a
 * denied request. It asks for the notification permission again by one of two routes, then closes
 * the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.evlerix.imi24.app.utils.AppUtils;

class NotificationPermissionClickListener implements View.OnClickListener {
    final SettingActivity settingActivity;
    final AppUtils.NotificationDialog dialog;

    NotificationPermissionClickListener(SettingActivity activity, AppUtils.NotificationDialog notificationDialog) {
        this.settingActivity = activity;
        this.dialog = notificationDialog;
    }

    @Override
    public void onClick(View view) {
        // When a rationale is due, the request goes through the activity's launcher, so the answer
        // reaches onNotificationPermissionResult.
        if (settingActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            settingActivity.notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Otherwise request code 1374 is used, which
            // SettingActivity.onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(settingActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1374);
            settingActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        }
        dialog.dialog.dismiss();
    }
}
