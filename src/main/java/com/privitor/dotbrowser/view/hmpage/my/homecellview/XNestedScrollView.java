/*
 * Scroll view that lets a header scroll out of sight before a nested child scrolls, and never
 * scrolls past the header. While its own offset is below the header height, it takes all of a
 * nested child's pre-scroll for itself. onScrollChanged pulls any overshoot back to that height.
 * bindHeaderAndBodyView sets the header height after layout and sizes the body to this view's
 * height; until then the height is 0 and nothing is intercepted.
 */
package com.privitor.dotbrowser.view.hmpage.my.homecellview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import java.util.Objects;

public class XNestedScrollView extends NestedScrollView {

    /**
     * Header height in pixels, set by bindHeaderAndBodyView; the scroll offset is capped at this
     * value.
     */
    private int headerViewHeight = 0;
    /**
     * Last vertical offset seen in onScrollChanged.
     */
    private int originalScrollDy = 0;

    public XNestedScrollView(Context context) {
        super(context);
    }

    public XNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Example: with header 200 and offset 150, a child drag of dy 30 scrolls this view instead
        // and is reported as fully consumed. Upward drags are taken too, revealing the header
        // first.
        if (originalScrollDy < headerViewHeight) {
            scrollBy(dx,dy);
            consumed[0] = dx;
            consumed[1] = dy;
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        originalScrollDy = t;
        super.onScrollChanged(l, t, oldl, oldt);
        int currentScrollDy = getScrollY();

        // E.g. at offset 190, a scroll of 30 reaches 220 and is set back to 200.
        if (currentScrollDy > headerViewHeight) {
            scrollTo(0, headerViewHeight);
        }
    }

    /**
     * Set HeaderViewHeight
     * @param headerViewHeight  headerViewHeight
     */
    public void setHeaderViewHeight(int headerViewHeight) {
        this.headerViewHeight = headerViewHeight;
    }

    /**
     * Bind HeaderView And BodyView
     * @param headerView headerView
     * @param nestBodyView nestBodyView
     */
    public void bindHeaderAndBodyView(View headerView, View nestBodyView) {

        Objects.requireNonNull(headerView);
        Objects.requireNonNull(nestBodyView);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int topHeight = headerView.getMeasuredHeight();
                final int xViewHeight = XNestedScrollView.this.getMeasuredHeight();

                // Waits for a pass where both heights are measured, then removes itself so the
                // sizing runs once.
                if (topHeight > 0 && xViewHeight > 0) {
                    setHeaderViewHeight(topHeight);
                    final ViewGroup.LayoutParams lp = nestBodyView.getLayoutParams();
                    // The body matches this view's height, so it fills the viewport once the
                    // header has scrolled away.
                    lp.height = xViewHeight;
                    nestBodyView.requestLayout();
                    XNestedScrollView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Bind HeaderView, ExtraHeaderView and BodyView
     * @param headerView headerView
     * @param extraHeaderView extraHeaderView
     * @param nestBodyView nestBodyView
     */
    public void bindHeaderAndBodyView(View headerView, View extraHeaderView, View nestBodyView) {

        Objects.requireNonNull(headerView);
        Objects.requireNonNull(nestBodyView);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int topHeight = headerView.getMeasuredHeight();
                final int extraHeight = extraHeaderView.getMeasuredHeight();
                final int xViewHeight = XNestedScrollView.this.getMeasuredHeight();

                if (topHeight > 0 && xViewHeight > 0) {
                    // Both headers scroll away; e.g. 120 plus 40 gives a limit of 160.
                    setHeaderViewHeight(topHeight + extraHeight);
                    final ViewGroup.LayoutParams lp = nestBodyView.getLayoutParams();
                    lp.height = xViewHeight;
                    nestBodyView.requestLayout();
                    XNestedScrollView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }
}
