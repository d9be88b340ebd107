package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of one link item (icon, cross and title) in home_page_item.
 */
public class ItemView extends FrameLayout {
    public ItemView(Context context) { super(context); }

    public ItemView(Context context, AttributeSet attrs) { super(context, attrs); }
}
