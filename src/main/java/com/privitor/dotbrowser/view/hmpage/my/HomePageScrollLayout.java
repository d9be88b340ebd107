/*
 * Horizontal pager that lays its children side by side and scrolls between them, always settling
 * on a whole page. Once a horizontal drag passes the touch slop, onInterceptTouchEvent takes the
 * gesture. onTouchEvent then drags the content, and on release picks a page from the fling
 * velocity or the nearest position. The snap animates through a Scroller that computeScroll
 * advances frame by frame. IPageListener gets every scroll offset and a page call whenever the
 * snapped page changes.
 */
package com.privitor.dotbrowser.view.hmpage.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class HomePageScrollLayout extends ViewGroup {

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * mCurScreen is the target of the last snap. mCurentPage is the last page reported to the
     * listener and only changes when a snap actually has to move.
     */
    private int mDefaultScreen;
    private int mCurScreen;
    private final static int TOUCH_STATE_REST = 0;
    private final static int TOUCH_STATE_SCROLLING = 1;

    /**
     * Pixels per second, since the velocity is computed with a 1000 ms unit.
     */
    private final static int SNAP_VELOCITY = 600;

    /**
     * Set in onInterceptTouchEvent: SCROLLING means this view has claimed the current gesture.
     */
    private int mTouchState;
    private int mTouchSlop;
    private float mLastMotionX;
    private int mCurentPage;
    private IPageListener mPageListener;
    private boolean mIsMove;
    /**
     * Set by setCurrentPageIndex and cleared by the next MOVE, UP or CANCEL seen during
     * interception.
     */
    public boolean mSetPageIndex;
    private boolean mScrollDisabled;

    public interface IPageListener {
        public void page(int mCurentPage);

        /**
         * Called for every offset, including each step of a drag and each animation frame.
         */
        public void scrollTo(int l, int t);
    }

    public HomePageScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageScrollLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        mDefaultScreen = 0;
        mTouchState = TOUCH_STATE_REST;
        mCurentPage = 0;
        mIsMove = false;
        mSetPageIndex = false;
        mScroller = new Scroller(context);
        mCurScreen = mDefaultScreen;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                final int childHeight = childView.getMeasuredHeight();
                childView.layout(childLeft, 0, childLeft + childWidth,
                        childHeight);
                childLeft += childWidth;
            }
        }
        snapToScreen(mCurScreen, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is measured with this layout's own specs, so each page is as wide as the
            // layout; the snapping maths assumes page width equals getWidth().
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);

        }

    }

    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page: with width 1080, scrollX 1700 gives (1700+540)/1080 = 2,
        // while scrollX 1500 gives 1.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        snapToScreen(whichScreen, true);
    }

    private void snapToScreen(int whichScreen, boolean isAnim) {
        // Clamped to the valid page range; with no children the min gives -1 and the max lifts it
        // to 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (whichScreen * getWidth())) {

            final int delta = whichScreen * getWidth() - getScrollX();

            if (!isAnim) {
                // A zero duration finishes the move on the next computeScroll.
                mScroller.startScroll(getScrollX(), 0, delta, 0, 0);
            } else {
                mScroller
                        .startScroll(getScrollX(), 0, delta, 0, 200); // 设置延时，滚动屏幕
            }
            mCurScreen = whichScreen;
            {
                // The listener hears about a page only when it differs from the last one reported.
                if (whichScreen > mCurentPage) {
                    mCurentPage = whichScreen;
                    if (mPageListener != null) {
                        mPageListener.page(whichScreen);
                    }
                } else if (whichScreen < mCurentPage) {
                    mCurentPage = whichScreen;
                    if (mPageListener != null) {
                        mPageListener.page(whichScreen);
                    }
                }
            }
            // Triggers a redraw so computeScroll starts driving the Scroller.
            invalidate();
        } else {
            mCurScreen = whichScreen;
        }
    }

    public int getCurScreen() {
        return mCurScreen;
    }
    public int getPage() {
        return mCurentPage;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active; postInvalidate schedules the next frame
        // until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through scrollTo, so the listener also sees the offsets produced
        // during a drag.
        super.scrollTo(x, y);
        if (mPageListener != null) {
            mPageListener.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Obtained lazily and recycled on UP or CANCEL, so each gesture starts with a fresh
        // tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved left, which scrolls toward the next
                // page. The drag is not bounded here; the snap on ACTION_UP or ACTION_CANCEL
                // brings it back into range.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                scrollBy(deltaX, 0);
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                // A positive velocity means the finger moved right, which goes to the previous
                // page. For example, 800 px/s on page 2 snaps to page 1. At the first or last
                // page, or below 600 px/s either way, the nearest page wins.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY
                        && mCurScreen < (getChildCount() - 1)) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag settles on the nearest page, without the fling of ACTION_UP.
                snapToDestination();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;
        }

        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void disableScroll() {
        mScrollDisabled = true;
    }

    public void enbaleScroll() {
        mScrollDisabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        // While disabled, nothing is intercepted and children receive every event.
        if (mScrollDisabled) {
            return false;
        }

        final int action = ev.getAction();
        final float x = ev.getX();

        // After a programmatic page change the next gesture is left to the children; DOWN only
        // records x so a later drag measures from it.
        if (mSetPageIndex) {
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mSetPageIndex = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mSetPageIndex = false;
                    break;
                default:
                    break;
            }

            return super.onInterceptTouchEvent(ev);
        }

        if (mIsMove) {
            return false;
        }

        // Once a drag has been claimed, later moves keep going to onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE
                && mTouchState != TOUCH_STATE_REST) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int deltaX = (int) Math.abs(mLastMotionX - x);
                // mLastMotionX keeps the DOWN position here, so the first drag step in
                // onTouchEvent covers the whole distance and the content catches up with the
                // finger.
                if (deltaX > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                // A touch during a running snap is claimed at once, and onTouchEvent stops the
                // animation on DOWN.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
        }

        return mTouchState != TOUCH_STATE_REST;
    }

    public void setPageListener(IPageListener pageListener) {
        mPageListener = pageListener;
    }

    /**
     * Animated jump; out-of-range pages are clamped by snapToScreen.
     */
    public void setCurrentPageIndex(int page) {
        mSetPageIndex = true;
        snapToScreen(page);
    }

    public void setCurrentPageIndex(int page, boolean isAnim) {
        mSetPageIndex = true;
        snapToScreen(page, isAnim);
    }
}
