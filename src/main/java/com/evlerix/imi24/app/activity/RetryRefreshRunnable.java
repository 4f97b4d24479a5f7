/*
 * Delayed task posted by HomeDataCallback.onResponse that turns off the activity's swipe-refresh
 * indicator 300 ms after a reply arrives.
 */
package com.evlerix.imi24.app.activity;

class RetryRefreshRunnable implements Runnable {
    final HomeDataCallback callback;

    RetryRefreshRunnable(final HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.welcome.stopRefreshing();
    }
}
