/*
 * Keeps MainActivity's lifecycle calls until the main UI has loaded and a MainPresenter2 exists.
 * New intents and activity results that arrive earlier are queued. An onResume that arrives
 * earlier is remembered as a flag. When onMainUiLoaded creates the presenter with a resume still
 * pending, or when a later onResume finds the presenter, the queued intents are replayed first,
 * then the results, then the presenter's onResume. onPause clears the pending flag, so queued
 * items wait for the next resume. After onDestroy, onMainUiLoaded no longer creates a presenter.
 */
package com.privitor.dotbrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebIconDatabase;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter3 {
    private MainPresenter2 mainPresenter2;
    private boolean mOnResumePending = false;
    private MainActivity mMainActivity;
    /**
     * Holds the arguments of one onActivityResult call that arrived before the presenter existed,
     * so the call can be replayed later with the same values.
     */
    private static class ActivityResult {
        final int requestCode;
        final int resultCode;
        public final Intent data;

        ActivityResult(final int requestCode, final int resultCode, final Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public MainPresenter3(MainActivity activity)
    {
        mMainActivity = activity;
    }

    private boolean mDestroyed;
    private List<Intent> mPendingNewIntents;
    private List<ActivityResult> mPendingActivityResults;

    public void onDestroy() {
        mDestroyed = true;
        if (mainPresenter2 != null) {
            mainPresenter2.onDestroy();
        }
        mainPresenter2 = null;
        // Closes the shared WebView icon database when the activity is destroyed.
        WebIconDatabase.getInstance().close();
    }

    public void onMainUiLoaded(Bundle savedInstanceState) {
        // Stops a presenter from being created when UI loading finishes after the activity has
        // already been destroyed.
        if (mDestroyed) return;
        if (mMainActivity == null) {
            return;
        }
        mainPresenter2 = new MainPresenter2(mMainActivity);
        mainPresenter2.onCreate(savedInstanceState);

        if (mOnResumePending) {
            mOnResumePending = false;
            resumeNowAndProcessPendingItems();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mainPresenter2 != null) {
            mainPresenter2.onNewIntent(intent);
        } else {
            if (mPendingNewIntents == null) mPendingNewIntents = new ArrayList<>(1);
            mPendingNewIntents.add(intent);
        }
    }

    public void onPause() {
        mOnResumePending = false;

        if (mainPresenter2 != null) mainPresenter2.onPause();
    }

    public void onResume() {
        if (mainPresenter2 != null) {
            resumeNowAndProcessPendingItems();
        } else {
            // The main UI code may not have been initialized yet. We therefore remember that we have
            // to call onResume, and then call it in resumeNowAndProcessPendingItems if the Main
            // UI code has been loaded.
            mOnResumePending = true;
        }
    }

    private void resumeNowAndProcessPendingItems() {
        // The queues are set to null after they are replayed, so each queued item is delivered
        // once.
        if (mPendingNewIntents != null) {
            for (Intent intent : mPendingNewIntents) {
                mainPresenter2.onNewIntent(intent);
            }
            mPendingNewIntents = null;
        }
        if (mPendingActivityResults != null) {
            for (ActivityResult result : mPendingActivityResults) {
                mainPresenter2.onActivityResult(
                        result.requestCode, result.resultCode, result.data);
            }
            mPendingActivityResults = null;
        }
        mainPresenter2.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mainPresenter2 != null) {
            mainPresenter2.onActivityResult(requestCode, resultCode, data);
        } else {
            if (mPendingActivityResults == null) {
                mPendingActivityResults = new ArrayList<>(1);
            }
            mPendingActivityResults.add(new ActivityResult(requestCode, resultCode, data));
        }
    }
}
