/*
 * Retry button of a no-connection dialog set up in GalleryResponseCallback.onFailure: a click
 * calls the activity's loadData with the callback's context, then dismisses the dialog.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class GalleryRetryClickListener implements View.OnClickListener {
    final GalleryResponseCallback responseCallback;
    final AppUtils.NoConnectionDialog dialog;

    GalleryRetryClickListener(GalleryResponseCallback responseCallback, AppUtils.NoConnectionDialog dialog) {
        this.responseCallback = responseCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        responseCallback.activity.loadData(responseCallback.context);
        dialog.getDialog().dismiss();
    }
}
