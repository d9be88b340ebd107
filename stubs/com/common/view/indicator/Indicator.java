// Stands in for the indicator view of the ViewPagerIndicator kit (com.common.view.indicator): a row of tab views, the current one selected.
package com.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class Indicator extends LinearLayout {
    public Indicator(Context context) { this(context, null); }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }
}
