/*
 * Creates sun views by type and clears the WebView engine's stored data. createSunView returns a
 * native view for TYPE_NATIVE and a new web view for any other type, and it remembers each web
 * view it makes in a weak set. clearHistory walks that set, so it reaches only web views made here
 * that are still reachable. Cache, cookies and form data are cleared through engine-wide calls
 * instead.
 */
package com.privitor.eg.impl;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.privitor.eg.interfc.ISunView;
import com.privitor.eg.interfc.ISunViewFac;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Makes the concrete sun views and clears the engine's data. */
public class SunViewFac implements ISunViewFac {
    /**
     * The map has weak keys, so web views that nothing else references drop out of the set without
     * being removed here.
     */
    private final Set<WebView> mWebViews = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    @Override
    public ISunView createSunView(Context context, int type) {
        if (type == ISunView.TYPE_NATIVE) return new SunNativeView(context);
        SunWebView view = new SunWebView(context);
        mWebViews.add(view);
        return view;
    }

    @Override
    public void clearCache(Context context) {
        // A throwaway WebView is made only to reach the shared engine cache. clearCache(true) also
        // removes files on disk, and the view is destroyed straight after.
        WebView view = new WebView(context);
        view.clearCache(true);
        view.destroy();
    }

    @Override
    public void clearHistory(Context context) {
        for (WebView view : mWebViews) view.clearHistory();
    }

    @Override
    public void clearCookies(Context context) {
        // With a null callback, the removal runs asynchronously and nothing is told when it
        // finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public void clearFormData(Context context) {
        WebViewDatabase.getInstance(context).clearFormData();
    }
}
