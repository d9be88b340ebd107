// Stand-in for the thl recycleviewutils SwipeRefreshLayout: a FrameLayout that reports a pull past the top or bottom end of its list.
package com.thl.recycleviewutils.swipeRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null && getChildCount() > 0) {
            View child = getChildAt(0);
            float dy = ev.getY() - downY, slop = getResources().getDisplayMetrics().density * 48;
            boolean top = direction != SwipeRefreshLayoutDirection.BOTTOM && dy > slop && !child.canScrollVertically(-1);
            boolean bottom = direction != SwipeRefreshLayoutDirection.TOP && -dy > slop && !child.canScrollVertically(1);
            if (top || bottom) {
                refreshing = true;
                listener.onRefresh(top ? SwipeRefreshLayoutDirection.TOP : SwipeRefreshLayoutDirection.BOTTOM);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
