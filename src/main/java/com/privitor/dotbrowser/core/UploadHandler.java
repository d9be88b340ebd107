/*
 * Both entry points store their callback and share start. The hosting activity must pass the
 * request-400 result to onResult, which delivers the URI to every stored callback and then sets
 * the one-shot flag.
 */
package com.privitor.dotbrowser.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.privitor.dotbrowser.activity.MainActivity;

/**
 * File chooser of a page's file input: opens the system picker with request code 400 and answers
 * the page's callback exactly once, with the picked file or null.
 */
public class UploadHandler {
    public static final int FILE_SELECTED = 400;
    private final MainActivity mMain;
    private ValueCallback<Uri> mSingle;
    private ValueCallback<Uri[]> mMulti;
    /**
     * Set on the first onResult and never cleared, so a handler answers one request; later results
     * are dropped.
     */
    private boolean mHandled;

    public UploadHandler(MainActivity main) {
        mMain = main;
    }

    public boolean handled() {
        return mHandled;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        mSingle = callback;
        start(acceptType);
    }

    public void showFileChooser(ValueCallback<Uri[]> callback) {
        mMulti = callback;
        start(null);
    }

    private void start(String acceptType) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType.split(",")[0].trim());
        try {
            mMain.startActivityForResult(Intent.createChooser(pick, null), FILE_SELECTED);
        } catch (ActivityNotFoundException e) {
            // With no picker app, the page is answered with null at once instead of waiting.
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    public void onResult(int resultCode, Intent intent) {
        if (mHandled) return;
        mHandled = true;
        // Null when the user cancelled, when no intent came back, or when the intent carries no
        // data; the multi callback then gets null rather than an empty array.
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        if (mSingle != null) mSingle.onReceiveValue(uri);
        if (mMulti != null) mMulti.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }
}
