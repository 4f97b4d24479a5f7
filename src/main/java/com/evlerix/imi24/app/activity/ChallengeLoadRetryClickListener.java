/*
 * Retry button of a no-connection dialog: a click loads the challenges again for the same
 * challenge id that its ChallengeLoadCallback kept, using that callback's activity and context,
 * then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class ChallengeLoadRetryClickListener implements View.OnClickListener {
    final ChallengeLoadCallback loadCallback;
    final AppUtils.NoConnectionDialog dialog;

    ChallengeLoadRetryClickListener(ChallengeLoadCallback loadCallback, AppUtils.NoConnectionDialog dialog) {
        this.loadCallback = loadCallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        loadCallback.activity.loadChallenges(loadCallback.context, loadCallback.challengeId);
        dialog.getDialog().dismiss();
    }
}
