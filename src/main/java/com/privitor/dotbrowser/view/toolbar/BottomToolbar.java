/*
 * Bottom toolbar layout whose only logic is refreshDeskCountTextView, which writes the model's
 * desk count into desk_count, or 0 when the activity has no model yet. The view's context must be
 * a MainActivity for the cast to hold.
 */
package com.privitor.dotbrowser.view.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.SunViewAdapter;

/** The bottom toolbar of web pages: back, forward, home, menu and the desk count. */
public class BottomToolbar extends LinearLayout {
    public BottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshDeskCountTextView() {
        SunViewAdapter model = ((MainActivity) getContext()).getModel();
        ((TextView) findViewById(R.id.desk_count)).setText(String.valueOf(model == null ? 0 : model.getCount()));
    }
}
