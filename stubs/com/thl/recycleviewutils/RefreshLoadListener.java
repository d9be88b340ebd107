// Stand-in for the thl recycleviewutils paging callback: the owner of a paged list.
package com.thl.recycleviewutils;

import java.util.List;

public interface RefreshLoadListener<T> {
    void onLoadMoreData(T lastData, int page, int count);

    void showData(List<T> data, int page, int count);

    void noMoreData();
}
