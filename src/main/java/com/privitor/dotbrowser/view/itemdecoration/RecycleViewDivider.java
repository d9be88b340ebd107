/*
 * Reserves space after every child and paints a filled rectangle of the given colour into it. The
 * orientation picks the edge: HORIZONTAL puts the divider under each child, and any other value
 * puts it to the child's right.
 */
package com.privitor.dotbrowser.view.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line of the given height and colour between rows (HORIZONTAL) or columns (VERTICAL).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset equals mHeight, so the rectangle drawn in onDraw fills exactly the reserved
        // gap; a height of 2 px adds 2 px below each row.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, 0, mHeight);
        else outRect.set(0, 0, mHeight, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Spans the parent's width inside its padding and runs from the child's bottom
                // down by mHeight.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
            } else {
                // The same as above, turned sideways: it covers the parent's height inside its
                // padding, to the right of the child.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
