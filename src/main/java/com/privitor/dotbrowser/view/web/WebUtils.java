/*
 * Sets up a ProgressWebView for an in-app page and loads a URL into it. setWebInfo3 turns on
 * JavaScript, DOM storage and wide-viewport layout. It then sets a view client that keeps http and
 * https links in the view and sends other schemes to outside activities, and a chrome client that
 * feeds progress to the view's bar and forwards titles to the optional listener. Settings and
 * clients are applied before loadUrl so they take effect for the first page.
 */
package com.privitor.dotbrowser.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a ProgressWebView for a plain in-app page and loads it.
 */
public class WebUtils {

    /**
     * finish runs on every finished page load in the view, not only the first; onReceivedTitle
     * runs for each title the page reports.
     */
    public interface OnfinishListener {
        void onReceivedTitle(String title);

        void finish();
    }

    public static void setWebInfo3(final ProgressWebView view, String url, final Activity activity, final OnfinishListener listener) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                // http(s) stays in this view; other schemes (tel:, market:, app links) go to the app that handles them.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String link) {
                // The listener is optional; with null, page finishes and titles are ignored.
                if (listener != null) listener.finish();
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                view.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (listener != null) listener.onReceivedTitle(title);
            }
        });
        view.loadUrl(url);
    }
}
