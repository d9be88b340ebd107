package com.privitor.eg.interfc;

import android.graphics.Picture;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

/**
 * A desk's page view, engine-neutral. Implementations are android.view.View instances: type 1 is a
 * web page over android.webkit.WebView, type 0 a native page (the home page).
 */
public interface ISunView {
    int TYPE_NATIVE = 0;
    int TYPE_WEB = 1;

    String getUrl();
    String getTitle();
    void loadUrl(String url);
    void reload();
    void stopLoading();
    boolean canGoBack();
    void goBack();
    boolean canGoForward();
    void goForward();
    int getSunViewType();
    Picture capturePicture();
    void addJavascriptInterface(Object obj, String name);
    void removeJavascriptInterface(String name);
    void evaluateJavascript(String script, ValueCallback<String> callback);
    void findAllAsync(String find);
    /** Null for a native page. */
    WebSettings getSettings();
    ExtData getExtData();
    /** 0 = no certificate to show. */
    int getSecurityLevel();
    void onSecurityButtonClicked(ISSlHandler handler);
    void onPause();
    void onResume();
    void destroy();

    /** Per-view state kept beside the page. */
    class ExtData {
        private boolean flingState;
        public void setFlingState(boolean fling) { flingState = fling; }
        public boolean isFlingState() { return flingState; }
    }
}
