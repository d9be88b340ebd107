/*
 * Builds one TextView per item and lays them out left to right, wrapping to a new row when the
 * next label would pass the right padding. Measuring and layout apply the same wrap rule. Clicking
 * a label selects it alone, which the colour state lists show as white on coral, and then reports
 * its position, text and value.
 */
package com.privitor.dotbrowser.custom.labelselector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A wrapping row of labels of which one can be picked.
 */
public class LabelViewGroup extends ViewGroup {
    public interface OnGroupItemClickListener {
        void onGroupItemClick(int pos, String text, String value);
    }

    private OnGroupItemClickListener listener;
    private final int gap;

    public LabelViewGroup(Context context) {
        this(context, null);
    }

    public LabelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 8 dp in px; it spaces labels and rows, and it also sets the label padding and
        // the corner radius.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public LabelViewGroup setGroupClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void addItemViews(List<LabelViewGroupItem> items) {
        // Old labels and their selection are dropped on each call.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            final LabelViewGroupItem item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(item.text);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(gap * 2, gap, gap * 2, gap);
            tv.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0xFF555555}));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(gap * 2);
            bg.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFF7E67, 0xFFF0F0F0}));
            tv.setBackground(bg);
            tv.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) getChildAt(j).setSelected(getChildAt(j) == v);
                if (listener != null) listener.onGroupItemClick(pos, item.text, item.value);
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, maxX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a label wider than the row from leaving an empty row before it.
            if (x > 0 && x + c.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x carries a trailing gap: with width 300, a gap of 16 (density 2) and three 120 px
            // labels, x goes 136, then 272, then the third label wraps, and maxX is 272.
            x += c.getMeasuredWidth() + gap;
            maxX = Math.max(maxX, x);
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
        // The height is the top of the last row plus its tallest label; an empty group measures to
        // its padding only.
        setMeasuredDimension(resolveSize(maxX + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here x starts at the left padding and the limit is the inner right edge, which is the
        // same test as onMeasure shifted by the padding.
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
    }
}
