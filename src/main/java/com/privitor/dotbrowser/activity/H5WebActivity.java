/*
 * Shows a full-screen web page opened through onStartFullScreen, which packs the url, a JavaScript
 * bridge name and a user id into the intent. onCreate makes an X5WebView the whole content,
 * exposes getUserId under jsName when a name was given, and then loads the url. Back steps through
 * the page history before closing, and the WebView is destroyed with the activity.
 */
package com.privitor.dotbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.privitor.dotbrowser.view.webview.X5WebView;

/** A full-screen H5 page; the page reads the signed-in user through a JS bridge. */
public class H5WebActivity extends AppCompatActivity {
    private X5WebView mWebView;

    public static void onStartFullScreen(Context context, String baseUrl, String url, String jsName, String userId) {
        Intent intent = new Intent(context, H5WebActivity.class).putExtra("url", url)
                .putExtra("jsName", jsName).putExtra("userId", userId);
        // Starting from a non-Activity context needs NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWebView = new X5WebView(this);
        setContentView(mWebView);
        mWebView.setWebViewClient(new WebViewClient());
        final String userId = getIntent().getStringExtra("userId");
        String jsName = getIntent().getStringExtra("jsName");
        if (jsName != null) mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getUserId() {
                // A missing user id reaches the page as an empty string, never as null.
                return userId == null ? "" : userId;
            }
        }, jsName);
        String url = getIntent().getStringExtra("url");
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
