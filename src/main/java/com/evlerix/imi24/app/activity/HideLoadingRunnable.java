/*
 * Ends the pull-to-load spinner of the activity held by a messages callback when run after a
 * delay.
 */
package com.evlerix.imi24.app.activity;

final class HideLoadingRunnable implements Runnable {
    final MessagesCallback callback;

    HideLoadingRunnable(MessagesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.pullToLoadView.setComplete();
    }
}
