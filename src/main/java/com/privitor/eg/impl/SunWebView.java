/*
 * Adapts WebView to the ISunView contract. It reports TYPE_WEB, keeps one ExtData for each view,
 * and turns whether the page has an SSL certificate into the security level the UI reads.
 */
package com.privitor.eg.impl;

import android.content.Context;
import android.webkit.WebView;

import com.privitor.eg.interfc.ISSlHandler;
import com.privitor.eg.interfc.ISunView;

/** A web-page sun view over android.webkit.WebView. */
public class SunWebView extends WebView implements ISunView {
    private final ExtData mExtData = new ExtData();

    public SunWebView(Context context) {
        super(context);
    }

    @Override
    public int getSunViewType() {
        return TYPE_WEB;
    }

    @Override
    public ExtData getExtData() {
        return mExtData;
    }

    @Override
    public int getSecurityLevel() {
        // 1 when the loaded page has an SSL certificate; 0, meaning nothing to show, otherwise, as
        // for a plain http page.
        return getCertificate() == null ? 0 : 1;
    }

    @Override
    public void onSecurityButtonClicked(ISSlHandler handler) {
        // Passes itself so the handler shows this view's certificate.
        handler.showSSLCertificate(this);
    }
}
