// Stand-in for PullToLoadView (com.srx.widget): pull to refresh and load the next page at the list's end.
package com.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

/**
 * There is no bottom progress bar for loading more, unlike the library's view, so setComplete only
 * stops the swipe spinner.
 */
public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final ShimmerRecyclerView recyclerView;
    private PullCallback callback;
    private boolean loadMoreEnabled = true;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        recyclerView = new ShimmerRecyclerView(context);
        swipe.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (callback != null) callback.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (callback == null || !loadMoreEnabled || !(lm instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                if (last >= lm.getItemCount() - 1 && !callback.isLoading() && !callback.hasLoadedAllItems()) {
                    callback.onLoadMore();
                }
            }
        });
    }

    public ShimmerRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    public void initLoad() {
        swipe.setRefreshing(true);
        if (callback != null) callback.onRefresh();
    }

    public void setComplete() {
        swipe.setRefreshing(false);
    }

    public void isLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setSwipeEnable(boolean enabled) {
        swipe.setEnabled(enabled);
    }
}
