/*
 * Routes the swipe layout's pull direction to the two loaders. TOP restarts at page 1, and any
 * other direction asks for the next page. The owner loads the data and must call setNoMore(true)
 * once a page comes back short. After that, onRefreshMore only stops the spinner and tells the
 * owner. page and noMore are the only shared state, and onRefreshTop resets both.
 */
package com.privitor.dotbrowser.utils;

import com.thl.recycleviewutils.RefreshLoadListener;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayout;
import com.thl.recycleviewutils.swipeRefresh.SwipeRefreshLayoutDirection;

/**
 * Pages a list for its owner: onRefreshTop asks for page 1, onRefreshMore for the next page,
 * until the owner reports that no more data exists.
 */
public class MyRecycleHelper<T> {
    /**
     * Page size passed to the owner with every request. Changing it mid-list shifts what later
     * page numbers cover.
     */
    public int mPageSize = 10;
    private final RefreshLoadListener<T> owner;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private int page;
    private boolean noMore;

    public MyRecycleHelper(RefreshLoadListener<T> owner, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayoutDirection direction) {
        this.owner = owner;
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setDirection(direction);
            // The listener is set only when a layout is given. Without one, the owner must call
            // onRefreshTop and onRefreshMore itself.
            swipeRefreshLayout.setOnRefreshListener(d -> {
                if (d == SwipeRefreshLayoutDirection.TOP) onRefreshTop();
                else onRefreshMore();
            });
        }
    }

    public void onRefreshTop() {
        page = 1;
        noMore = false;
        // The first argument is always null, and the owner is told only the page number and size.
        owner.onLoadMoreData(null, page, mPageSize);
    }

    public void onRefreshMore() {
        if (noMore) {
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            owner.noMoreData();
            return;
        }
        // Pre-increment moves the page before the request: after onRefreshTop, page 1 becomes 2. A
        // failed load leaves page advanced.
        owner.onLoadMoreData(null, ++page, mPageSize);
    }

    public boolean getNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }
}
