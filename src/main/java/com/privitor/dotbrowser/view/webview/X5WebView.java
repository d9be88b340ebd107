/*
 * A WebView whose constructors turn on JavaScript, DOM storage, wide viewport and overview mode.
 * The one-argument constructor passes null attributes to the other, so both share this setup.
 */
package com.privitor.dotbrowser.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The plain web view of the stand-alone web pages (WebActivity, H5WebActivity). */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }
}
