/*
 * Passes each web-view download to Utils.downloadFile together with the PreferenceManager that
 * Dagger injects in the constructor; the MIME type and length that the web view reports are not
 * passed on.
 */
package com.privitor.dotbrowser.download;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.di.AppDi;
import com.privitor.dotbrowser.activity.Utils;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import javax.inject.Inject;

/**
 * Web view download listener: hands the download to the download manager.
 */
public class LightningDownloadListener implements DownloadListener {
    @Inject
    PreferenceManager mPreferenceManager;
    private final Activity mActivity;

    public LightningDownloadListener(Activity activity) {
        mActivity = activity;
        // Injection is skipped when the app component has not been built yet, which leaves
        // mPreferenceManager null for the downloads this listener starts.
        if (AppDi.getInstance().getAppComponent() != null) AppDi.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Utils.downloadFile(mActivity, mPreferenceManager, url, userAgent, contentDisposition);
    }
}
