package com.mydown.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.privitor.dotbrowser.view.EmptyRecyclerView;

/**
 * The download and collection lists: a RecyclerView that shows its empty view when it has no rows.
 */
public class EmptySelectRecycleView extends EmptyRecyclerView {

    public EmptySelectRecycleView(Context context) { super(context); }

    public EmptySelectRecycleView(Context context, AttributeSet attrs) { super(context, attrs); }

    public EmptySelectRecycleView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
