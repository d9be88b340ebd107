package com.privitor.dotbrowser.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The top toolbar view; its behaviour is in its delegate, ToolbarViewCtl. */
public class TopToolbar extends LinearLayout {
    private ToolbarViewCtl mDelegate;

    public TopToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarViewCtl getDelegate() {
        if (mDelegate == null) mDelegate = new ToolbarViewCtl(this);
        return mDelegate;
    }
}
