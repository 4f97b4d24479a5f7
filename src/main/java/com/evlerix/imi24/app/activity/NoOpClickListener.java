/*
 * Click listener that ignores clicks. CodeRequestCallback puts it on the resend text while a
 * restarted countdown runs.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CodeRequestCallback callback;

    NoOpClickListener(CodeRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

    }
}
