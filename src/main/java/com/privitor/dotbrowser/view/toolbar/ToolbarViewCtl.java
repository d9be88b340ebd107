/*
 * Controller behind the top toolbar, created lazily by TopToolbar.getDelegate. onMainUiReady wires
 * Go/Enter in the location bar and the go button to openTyped, then registers with the model as a
 * data-set observer and with EventBus. Model changes and page lifecycle events both end in
 * refresh, which writes the current URL into the location bar, or blank for the home page.
 * Lifecycle events also drive the page progress bar. destroy undoes both registrations.
 */
package com.privitor.dotbrowser.view.toolbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.evt.EvtSunViewLifeCur;
import com.privitor.dotbrowser.utils.BrowserHelper;
import com.privitor.dotbrowser.utils.PageTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The top toolbar: a URL typed in the location bar opens in the current desk; shows URL and progress. */
public class ToolbarViewCtl {
    private final TopToolbar mView;
    private final LocationBar mLocationBar;
    private final ProgressBar mProgress;
    /**
     * Kept in a field so the same object can be unregistered in destroy.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };
    private SunViewAdapter mModel;

    ToolbarViewCtl(TopToolbar view) {
        mView = view;
        mLocationBar = view.findViewById(R.id.location_bar);
        // getRootView climbs the parents, so the progress bar is found only if the toolbar already
        // sits in the activity's layout when this runs.
        mProgress = view.getRootView().findViewById(R.id.page_progress); // beside the toolbar in activity_main
    }

    public LocationBar getLocationBar() {
        return mLocationBar;
    }

    public void onMainUiReady() {
        mLocationBar.setOnEditorActionListener((v, actionId, event) -> {
            // && binds tighter than ||, so the key test applies only to Enter; the IME Go action
            // alone is enough.
            if (actionId == EditorInfo.IME_ACTION_GO || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                openTyped();
                return true;
            }
            return false;
        });
        mView.findViewById(R.id.location_go).setOnClickListener(v -> openTyped());
        // The model is read here rather than in the constructor, so the activity must have one by
        // the time this is called.
        mModel = ((MainActivity) mView.getContext()).getModel();
        mModel.registerDataSetObserver(mObserver);
        // EventBus throws when an object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        refresh();
    }

    /** Opens what the location bar holds in the current desk. */
    public void openTyped() {
        // The text is trimmed, and empty text does nothing.
        String text = mLocationBar.getText() == null ? "" : mLocationBar.getText().toString().trim();
        if (text.isEmpty() || mModel == null) return;
        InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLocationBar.getWindowToken(), 0);
        // Clearing focus matters: LocationBar.setUrl ignores updates while the field has focus, so
        // the URL of the new page could not show otherwise.
        mLocationBar.clearFocus();
        // The typed text goes through BrowserHelper.toUrl and loads in the current desk.
        mModel.loadUrl(BrowserHelper.toUrl(text));
    }

    private void refresh() {
        String url = mModel == null ? null : mModel.getCurrentUrl();
        // The home page shows an empty location bar.
        mLocationBar.setUrl(url == null || PageTool.isHomePage(url) ? "" : url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvtSunViewLifeCur(EvtSunViewLifeCur evt) {
        int state = evt.getState();
        if (state == EvtSunViewLifeCur.LOAD_PROGRESS_CHANGED || state == EvtSunViewLifeCur.PAGE_LOAD_STARTED) {
            // For example, progress 40 shows the bar at 40; progress 100 hides it.
            mProgress.setVisibility(evt.getProg() < 100 ? View.VISIBLE : View.GONE);
            mProgress.setProgress(evt.getProg());
        } else if (state == EvtSunViewLifeCur.PAGE_LOAD_FINISHED) {
            mProgress.setVisibility(View.GONE);
        }
        // Every lifecycle event also refreshes the URL, whatever its state.
        refresh();
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (mModel != null) mModel.unregisterDataSetObserver(mObserver);
    }
}
