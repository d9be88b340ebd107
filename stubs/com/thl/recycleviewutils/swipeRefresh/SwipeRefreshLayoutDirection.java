// Stand-in for the thl recycleviewutils swipe-refresh direction.
package com.thl.recycleviewutils.swipeRefresh;

public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
