package app.address;

/**
 * Posted 300 ms after an offline pull; it makes the same setComplete() call that ResponseCallback
 * makes on every result.
 */
class StopRefreshRunnable implements Runnable {
    final PullListener listener;

    StopRefreshRunnable(PullListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.pullToLoadView.setComplete();
    }
}
