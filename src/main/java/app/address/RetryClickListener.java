package app.address;

import android.view.View;

/**
 * Retry button of the offline error state; it makes the same initLoad() call the fragment's own
 * retry makes.
 */
class RetryClickListener implements View.OnClickListener {
    final PullListener listener;

    RetryClickListener(PullListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        listener.fragment.pullToLoadView.initLoad();
    }
}
