package com.privitor.dotbrowser.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps one of its CompoundButtons checked, at any depth.
 */
public class MultiRadioGroup extends LinearLayout {
    public MultiRadioGroup(Context context) {
        super(context);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Checks the button with this id and unchecks the others. */
    public void check(int id) {
        check(this, id);
    }

    private static void check(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) ((CompoundButton) child).setChecked(child.getId() == id);
            else if (child instanceof ViewGroup) check((ViewGroup) child, id);
        }
    }
}
