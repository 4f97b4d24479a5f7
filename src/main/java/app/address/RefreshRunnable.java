package app.address;

/**
 * Deferred load posted by PullListener.onRefresh after the list has been cleared.
 */
class RefreshRunnable implements Runnable {
    final PullListener listener;

    RefreshRunnable(PullListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadData(listener.context);
    }
}
