/*
 * Stops the swipe-refresh spinner of the callback's activity; LoadOrderCallback posts it 300 ms
 * after each reply.
 */
package com.evlerix.imi24.app.activity;

class StopRefreshRunnable implements Runnable {
    final LoadOrderCallback loadCallback;

    StopRefreshRunnable(final LoadOrderCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.activity.stopRefresh();
    }
}
