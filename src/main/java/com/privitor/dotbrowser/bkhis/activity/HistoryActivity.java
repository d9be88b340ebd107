/*
 * Full-screen host for HistoryFragment under a titled bar.
 */
package com.privitor.dotbrowser.bkhis.activity;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.fragment.HistoryFragment;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;

/**
 * Full-screen browsing history (the safe box's edit button on the history page).
 */
public class HistoryActivity extends MyBaseAppActivity {

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initializeView() {
        super.initializeView();
        initPubTitleBar(getString(R.string.history_title), true);
        // After recreation the manager restores the fragment, so a new one is added only when the
        // host is empty; commitNow attaches it immediately.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_host) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, new HistoryFragment()).commitNow();
        }
    }
}
