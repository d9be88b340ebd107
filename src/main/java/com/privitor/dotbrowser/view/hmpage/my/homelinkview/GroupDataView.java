/*
 * Draws a group of link cells as a grid on one view and turns a tap on a cell into a callback with
 * the group id and cell index. setCellList picks the layout from the group id, trims the list to
 * whole rows and sizes the view. onDraw then lays out the cells from the measured width and stores
 * contentWidth, which computeTouchArea and invalidateWithTouch reuse. Touch handling shares
 * mTouchCell and isTouching with onDraw: a press highlights its cell after a delay or on release.
 * After each release or cancel, new presses are ignored for 300 ms.
 */
package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GroupDataView extends View {
    /**
     * Maximum movement in pixels on each axis between press and release for the release to count
     * as a tap; config can change it.
     */
    private int mTouchSlot = 50;
    private boolean mHasIcon;
    /**
     * setCellList overwrites this with 5 or 3, so a column count from config holds only until the
     * next setCellList.
     */
    private int mColumnNum = 4;
    private int mTextColor = 0xFF000000;
    private int mBackgroundColor = 0xFFFFFFFF;
    private int mTouchColor = 0xFF2D96DD;

    private int mGroupId;
    /**
     * Height of the label band under each icon; the icon gets the rest of the row, 70dp - 30dp =
     * 40dp.
     */
    private final int mTextHeight;
    private final int mIconRowHeight;
    private int mRowHeight;
    private List<LinkItemInfo> mCellList;
    /**
     * Index of the pressed cell in mCellList, or -1 when the press fell outside the columns.
     */
    private int mTouchCell;
    private int mInitX;
    private int mInitY;
    private int mLastX;
    private int mLastY;
    private LinkTouchListener mTouchListener;

    private float mDp;
    float mSp;
    int iconTextSize = 11;
    int textSize = 14;
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;
    private final int iconWidth;
    private final int inner;
    private int contentWidth;
    /**
     * Set once the delayed highlight has drawn, so a release does not redraw the cell a second
     * time.
     */
    private boolean mHighlighed;
    private boolean isTouching;
    /**
     * resumeAsync clears this for 300 ms after each release or cancel; presses in that window are
     * consumed but ignored.
     */
    private boolean isTouchAllowed = true;
    private int iconInner;


    public GroupDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDp = dm.density;
        mTextHeight = (int) (30 * mDp);
        mIconRowHeight = (int) (70 * mDp);
        mSp = dm.scaledDensity;
        leftPadding = (int) (16 * mDp);
        topPadding = (int) (24 * mDp);
        bottomPadding = 0;
        iconWidth = (int) (40 * mDp);
        inner = (int) (5 * mDp);
        setBackgroundColor(mBackgroundColor);
        iconInner = (int) (16 * mDp);
    }

    public GroupDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupDataView(Context context) {
        this(context, null);
    }

    public void config(int touchSlot, int columnNum) {
        mTouchSlot = touchSlot;
        mColumnNum = columnNum;
    }
    /**
     * Group 1 becomes a five-column icon grid with no side padding, and any other group a
     * three-column text grid with no top padding. These paddings and mHasIcon are changed only
     * here and are never reset. The list is cut to whole rows: 12 items in 5 columns keep 10,
     * giving a height of 24dp + 2 * (70dp + 16dp) = 196dp. The view needs layout params already
     * assigned, as when inflated into a parent.
     */
    public void setCellList(int groupId, List<LinkItemInfo> cellList) {
        mGroupId = groupId;
        if (mGroupId == 1) {
            mColumnNum = 5;
            leftPadding = 0;
            mHasIcon = true;
            mRowHeight = mIconRowHeight;
        } else {
            topPadding = 0;
            mColumnNum = 3;
            mRowHeight = (int) (48 * mDp);
        }
        mCellList = cellList.subList(0, cellList.size() / mColumnNum * mColumnNum);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int rowNum = cellList.size() / mColumnNum;
        // A group shorter than one row still reserves one row of height, though the trimmed list
        // is then empty and nothing is drawn.
        if (rowNum == 0 && cellList.size() > 0) {
            rowNum = 1;
        }
        if (mHasIcon) {
            layoutParams.height = topPadding + rowNum * (mIconRowHeight + iconInner);
        } else {
            layoutParams.height = topPadding + rowNum * mRowHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The cell width is the view width minus both side paddings, split evenly across the columns.
     * It is stored for hit testing and partial redraws, so a touch before the first draw finds no
     * cell.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mCellList == null || mCellList.size() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mTextColor);
        paint.setStrokeWidth(1);
        if (mHasIcon) {
            // Icon labels follow the user's font scale; plain labels use density only.
            paint.setTextSize(iconTextSize * mSp);
        } else {
            paint.setTextSize(textSize * mDp);
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        Float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        contentWidth = (getWidth() - 2 * leftPadding) / mColumnNum;

        int rowNum = mCellList.size() / mColumnNum;
        if (rowNum == 0 && mCellList.size() > 0) {
            rowNum = 1;
            mColumnNum = mCellList.size();
        }

        for(int row = 0; row < rowNum; row++) {
            int top = mRowHeight * row + topPadding;
            if (mHasIcon) {
                top = (mRowHeight + iconInner) * row +topPadding;
            }
            for (int col = 0; col < mColumnNum; col++) {
                int cellIndex = mColumnNum * row + col;
                int left = leftPadding + contentWidth * col;
                // The highlight covers mRowHeight only, so in icon rows it leaves out the
                // iconInner gap below.
                if (isTouching && cellIndex == mTouchCell) {
                    Paint p = new Paint();
                    p.setColor(mTouchColor);
                    Rect rect = new Rect(left, top, left + contentWidth, top +
                            mRowHeight);
                    canvas.drawRect(rect, p);
                }

                String title = mCellList.get(mColumnNum * row + col).itemTitle;
                int width = (int) paint.measureText(title);
                if (mHasIcon) {

                    int iconTop = (int) (6 * mDp);
                    int iconHeight = mRowHeight - mTextHeight;

                    int iconY = top + iconTop;

                    int iconBottom = iconY + iconHeight;
                    Rect icon = new Rect(left + (contentWidth - iconWidth)/2, iconY, left + iconWidth + (contentWidth - iconWidth)/2,
                            iconBottom);
                    if(mCellList.get(mColumnNum * row + col).itemIconBitmap!=null){
                        Bitmap bitmap = mCellList.get(mColumnNum * row + col).itemIconBitmap;
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, null, icon, new Paint());
                        }
                    }

                    if (width > contentWidth) {
                        // Estimates how many characters fit by scaling the length by the width
                        // ratio, then drops three more for the ellipsis. A 20-character title
                        // measuring 200px in a 120px cell keeps 12 - 3 = 9 characters plus the
                        // dots.
                        int wordLen = contentWidth * title.length() / width;
                        if (wordLen > 3) {
                            wordLen = wordLen - 3;
                        }
                        title = title.substring(0, wordLen) + "...";
                        width = (int) paint.measureText(title);
                    }

                    // Ascent is negative, so subtracting it moves the baseline down, centring the
                    // text vertically in the 30dp band under the icon and horizontally in the
                    // cell.
                    canvas.drawText(title, left + (contentWidth - width)/2, iconBottom + (mTextHeight - fontHeight) / 2 - fontMetrics.ascent, paint);

                } else {
                    if (width > contentWidth) {
                        int wordLen = contentWidth * title.length() / width;
                        if (wordLen > 3) {
                            wordLen = wordLen - 3;
                        }
                        title = title.substring(0, wordLen) + "...";
                        width = (int) paint.measureText(title);

                    }
                    canvas.drawText(title, left + (contentWidth - width)/2, top + (mRowHeight - fontHeight) / 2 - fontMetrics.ascent, paint);
                }
            }
        }
    }

    /**
     * Returns true for every action, so the whole gesture stays with this view even while presses
     * are blocked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int l = (int)event.getX();
        int t = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isTouchAllowed) {
                    break;
                }
                isTouching = true;
                mInitX = (int)event.getX();
                mInitY = (int)event.getY();
                mTouchCell = computeTouchArea(l, t);
                mHighlighed = false;

                highlightLater();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    int touchArea = computeTouchArea(l, t);
                    // Sliding onto another cell ends the press for good: the highlight is cleared,
                    // and the later release does nothing.
                    if (touchArea != mTouchCell ) {
                        isTouching = false;
                        invalidateWithTouch();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isTouching) {
                    break;
                }

                mLastX = (int)event.getX();
                mLastY = (int)event.getY();
                if (checkValidTouch()) {

                    // A tap shorter than the 300 ms highlight delay gets its cell drawn
                    // highlighted here, because isTouching stays true until resumeAsync runs.
                    if (!mHighlighed) {
                        invalidateWithTouch();
                    }
                    if (mTouchListener != null && mTouchCell >= 0) {
                        mTouchListener.onTouch(mGroupId, mTouchCell);
                    }
                }
                resumeAsync();

                break;
            case MotionEvent.ACTION_CANCEL:
                if (isTouching) {
                    resumeAsync();
                }
                break;
        }
        return true;
    }

    public void setCustomColor(int textColor, int highlightColor, int bgColor) {
        mTextColor = textColor;
        mTouchColor = highlightColor;
        setBackgroundColor(bgColor);
        invalidate();
    }


    /**
     * Redraws only the pressed cell's rectangle by splitting mTouchCell into row and column: cell
     * 7 in 5 columns is row 1, column 2.
     */
    void invalidateWithTouch() {
        int rowNum = mCellList.size() / mColumnNum;
        int t = mTouchCell / mColumnNum;
        int l = mTouchCell - t * mColumnNum;
        int top = (mHasIcon ? mRowHeight + iconInner : mRowHeight) * t + topPadding;
        int left = leftPadding + contentWidth * l;
        int right = left + contentWidth;
        int bottom = top + mRowHeight;
        invalidate(new Rect(left, top, right, bottom));
    }

    /**
     * Returns -1 outside the drawn columns: in the side padding, or anywhere when no cell is drawn,
     * as for a group trimmed to no whole rows.
     */
    int computeTouchArea(int x, int y) {
        // contentWidth stays 0 until the first draw, which makes the right bound equal
        // leftPadding, so every x is rejected before the division below.
        if (mCellList.isEmpty() || x < leftPadding || x >= leftPadding + contentWidth * mColumnNum) {
            return -1;
        }
        int c = (x - leftPadding) / contentWidth;
        // Icon rows are drawn iconInner apart, as in onDraw.
        int r = (y - topPadding) / (mHasIcon ? mRowHeight + iconInner : mRowHeight);

        return c + r * mColumnNum;
    }

    /**
     * A release counts as a tap when it lies within mTouchSlot pixels of the press on both axes.
     * With the default of 50, a move of 30 by 10 passes and one of 60 by 0 fails.
     */
    Boolean checkValidTouch() {
        if ((Math.abs(mInitX - mLastX) < mTouchSlot) && (Math.abs(mInitY - mLastY) < mTouchSlot)) {
            return true;
        }
        return false;

    }

    /**
     * Draws the press highlight after 300 ms, but only if the press is still going, so presses
     * that slide off their cell show none. The Handler binds to the calling thread's looper, here
     * the thread that delivered the touch.
     */
    private void highlightLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isTouching) {
                    return;
                }
                mHighlighed = true;
                invalidateWithTouch();
            }
        }, 300);
    }

    /**
     * Posted, so it runs after the current event, including the release redraw. It clears the
     * highlight by redrawing the cell, then blocks new presses for 300 ms.
     */
    private void resumeAsync() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                isTouching = false;

                invalidateWithTouch();
                isTouchAllowed = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTouchAllowed = true;
                    }
                }, 300);
            }
        });
    }

    /**
     * The listener receives the group id from setCellList and the cell's index in the trimmed
     * list.
     */
    public void setTouchListener(LinkTouchListener listener) {
        mTouchListener = listener;
    }
}
