/*
 * Handles the retry button of the no-connection dialog raised by ChallengeListCallback: it starts
 * a fresh loadChallenges with the callback's activity and context, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class ChallengeRetryListener implements View.OnClickListener {
final ChallengeListCallback callback;
final AppUtils.NoConnectionDialog dialog;

ChallengeRetryListener(ChallengeListCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
        }

@Override
public void onClick(View v) {
        callback.activity.loadChallenges(callback.context);
        dialog.getDialog().dismiss();
        }
}
