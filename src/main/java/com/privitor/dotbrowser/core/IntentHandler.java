package com.privitor.dotbrowser.core;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.provider.Browser;
import android.text.TextUtils;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.IDeskModel.RunType;
import com.privitor.dotbrowser.utils.BrowserHelper;

/** Opens the URL of a VIEW or search intent in a desk. */
public class IntentHandler {
    /** Boolean extra: open in a new background desk. */
    public static final String EXTRA_NEW_DESK = "new_desk";
    /** Broadcast (extra "url") that opens a URL in a new desk. */
    public static final String ACTION_OPEN_IN_NEW_DESK = "com.privitor.dotbrowser.action.OPEN_IN_NEW_DESK";
    private final MainActivity mActivity;
    private final String mPackageName;
    private final boolean mNewDeskForApps;

    /** @param newDeskForApps whether a URL sent by another app gets a desk of its own */
    public IntentHandler(MainActivity activity, String packageName, boolean newDeskForApps) {
        mActivity = activity;
        mPackageName = packageName;
        mNewDeskForApps = newDeskForApps;
    }

    /** A launch from the recent-apps list replays an old intent: it is not opened again. */
    public boolean shouldIgnoreIntents(Activity activity, Intent intent) {
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /** True when the intent's URL was opened in a desk. */
    public boolean onNewIntent(Intent intent) {
        String url = urlOf(intent);
        SunViewAdapter model = mActivity.getModel();
        if (url == null || model == null) return false;
        if (intent.getBooleanExtra(EXTRA_NEW_DESK, false)) model.launchUrlInNewDesk(url, RunType.FROM_LONGPRESS);
        else if (model.getCurrentDesk() == null || mNewDeskForApps && isFromAppByIntent(intent)) model.launchUrlInNewDesk(url, RunType.FROM_INTENT);
        else model.loadUrl(url);
        return true;
    }

    /** True for a VIEW intent that another app sent. */
    public boolean isFromAppByIntent(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                && !mPackageName.equals(intent.getStringExtra(Browser.EXTRA_APPLICATION_ID));
    }

    private static String urlOf(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) return intent.getDataString();
        if (Intent.ACTION_WEB_SEARCH.equals(action) || Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            return TextUtils.isEmpty(query) ? null : BrowserHelper.toUrl(query);
        }
        return null;
    }
}
