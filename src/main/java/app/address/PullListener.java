/*
 * Connects the pull-to-load widget to HistoryCouponPointFragment by reporting loading and
 * end-of-list from the fragment's fields. On a refresh while online it clears the list, shows the
 * shimmer and calls loadData after 300 ms. Offline it shows the error state and a snackbar, then
 * stops the pull indicator after 300 ms.
 */
package app.address;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.PointsHistoryAdapter;

class PullListener implements com.srx.widget.PullCallback {
    final HistoryCouponPointFragment fragment;
    final Context context;
    final View view;

    PullListener(HistoryCouponPointFragment fragment, Context context, View view) {
        this.fragment = fragment;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoading() {
        // Reflects only the fragment's flag; this listener never sets it.
        return fragment.loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        // True after any successful response, because ResponseCallback sets initialLoad to false;
        // it stays false until then and after each online refresh.
        return !fragment.initialLoad;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(context)) {

            // Reset first, so the list counts as not fully loaded until the new response arrives.
            fragment.initialLoad = true;

            fragment.pullToLoadView.getRecyclerView().showShimmerAdapter();

            PointsHistoryAdapter adapter = (PointsHistoryAdapter) fragment.pullToLoadView.getRecyclerView().getActualAdapter();
            // Clears the adapter before the delayed load, so the shimmer is not shown over stale
            // rows.
            adapter.clearItems();
            fragment.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

            fragment.pageIndex = 1;

            new Handler().postDelayed(new RefreshRunnable(this), 300);
        } else {
            fragment.showErrorState(new RetryClickListener(this));
            // -1 is passed as the snackbar duration.
            AppUtils.showViewSnackbar(view, fragment.getString(R.string.error_in_connection), -1);
            new Handler().postDelayed(new StopRefreshRunnable(this), 300);
        }
    }
}
