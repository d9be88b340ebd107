/*
 * A FrameLayout subclass with no added behavior; the shorter constructors chain down with null
 * attributes and style 0.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AddCellItemView extends FrameLayout {
    public AddCellItemView(Context context) {
        this(context, null);
    }

    public AddCellItemView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public AddCellItemView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }
}
