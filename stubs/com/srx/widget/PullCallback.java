// Stand-in for PullToLoadView's callback (com.srx.widget).
package com.srx.widget;

public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
