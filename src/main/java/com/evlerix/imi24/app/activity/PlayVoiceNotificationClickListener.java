/*
 * Click handler for the permission explanation button on PlayVoiceActivity. It increments the
 * shared request counter and then either asks for POST_NOTIFICATIONS again or, after repeated
 * requests, opens the app's system details page, where notifications can be turned on by hand.
 */
package com.evlerix.imi24.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class PlayVoiceNotificationClickListener implements View.OnClickListener {
    final PlayVoiceActivity owner;
    final SharedPreferences prefs;

    PlayVoiceNotificationClickListener(PlayVoiceActivity activity, SharedPreferences sharedPref) {
        owner = activity;
        prefs = sharedPref;
    }

    @Override
    public void onClick(View view) {
        int countRequest1 = prefs.getInt("qi04", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qi04", countRequest1 + 1);
        editor.apply();
        // For example, the launch in onCreate stores 1. The first click reads 1 and stores 2, so
        // it asks again. The second click reads 2 and stores 3, and since 3 > 2 it opens settings.
        if (countRequest1 + 1 > 2) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", owner.getPackageName(), null);
            intent.setData(uri);
            owner.startActivity(intent);
        } else {
            owner.notificationPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
