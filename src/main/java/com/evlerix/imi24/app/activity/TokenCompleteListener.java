/*
 * Completion handler for the messaging-token fetch that SplashConfigCallback starts after a true
 * status. A successful task writes the token into the activity's settings store, and a failed task
 * is ignored.
 */
package com.evlerix.imi24.app.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TokenCompleteListener implements OnCompleteListener<String> {
    final SplashConfigCallback callback;

    TokenCompleteListener(SplashConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        callback.activity.prefs.setSetting("", token);
        callback.activity.prefs.setSetting("", token);
    }
}
