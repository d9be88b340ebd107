/*
 * Shows at most one child: the view the adapter returns for its current index, filling this frame.
 * As a data-set observer it re-runs showCurrent on any change or invalidation of the adapter, and
 * the child is swapped only when it differs. hideKeyboard runs a follow-up action on the main
 * thread once the soft keyboard has had time to close.
 */
package com.privitor.dotbrowser.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.eg.impl.SunNativeView;

/** The content area: shows the current desk's sun view from the desk model. */
public class SunViewShower extends FrameLayout {
    private SunViewAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }

        @Override
        public void onInvalidated() {
            showCurrent();
        }
    };

    public SunViewShower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the observer from the old adapter to the new one so the old adapter stops driving this
     * view; a null adapter empties the frame.
     */
    public void setAdapter(SunViewAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        showCurrent();
    }

    private void showCurrent() {
        int index = mAdapter == null ? -1 : mAdapter.index();
        View view = index < 0 ? null : mAdapter.getView(index, null, this);
        // Rebuilds only when the wanted view is not already the sole child, so a view already
        // shown is not detached and re-added on every change.
        if (view == null || view.getParent() != this || getChildCount() != 1) {
            removeAllViews();
            if (view != null) {
                // A view can have only one parent, so it is taken out of any other parent before
                // being added here.
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // onShown runs on every refresh, even when the child stayed the same.
        if (view instanceof SunNativeView) ((SunNativeView) view).onShown();
    }

    /** Hides the soft keyboard, then runs next (after the keyboard has gone, if it was shown). */
    public void hideKeyboard(Runnable next) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean wasShown = imm.hideSoftInputFromWindow(getWindowToken(), 0);
        // Waits 200 ms when hideSoftInputFromWindow reports that the keyboard was shown, otherwise
        // posts with no delay; next runs later on the main thread in both cases.
        new Handler(Looper.getMainLooper()).postDelayed(next, wasShown ? 200 : 0);
    }
}
