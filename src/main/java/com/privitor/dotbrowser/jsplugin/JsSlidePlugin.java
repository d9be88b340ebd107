/*
 * Exposes a JavaScript bridge on an ISunView so page script can report whether the page is
 * sliding. The bridge's move, unmove and end calls set or clear a fling flag in the view's ext
 * data. The constructor gets the bridge name and script source from WebBridge. load registers the
 * bridge under that name and unload removes it by the same name, so mJsName must not change
 * between the two calls. getDebugSrc is an alternative way to get the script, read from the app's
 * assets.
 */
package com.privitor.dotbrowser.jsplugin;

import android.content.res.AssetManager;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.eg.interfc.ISunView;
import com.ormholy.web.WebBridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *侦测页面是否移动
 */
public class JsSlidePlugin extends JsExtPlugin {
    //调试用
    private String getDebugSrc() {
        AssetManager am = MyApplication.getAppContext().getAssets();
        InputStream stream;
        try {
            stream = am.open("slide.js");
            BufferedReader bf = new BufferedReader(new InputStreamReader(stream));

            StringBuilder builder = new StringBuilder("");
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators and none are added back, so the script's lines
                // are joined with no breaks between them.
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or read slide.js, such as a missing asset, gives null.
            return null;
        }
    }

    public JsSlidePlugin() {
        try {
            mJsName = WebBridge.getSlideName();
            mJsSrc = WebBridge.loadSlideSrc();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(ISunView webView) {
        // Each load makes a new JsFlingWork bound to this view, so flags set from script land on
        // the view that loaded it.
        webView.addJavascriptInterface(new JsFlingWork(webView), mJsName);
    }

    @Override
    public void unload(ISunView webView) {
        webView.removeJavascriptInterface(mJsName);
    }

    class JsFlingWork {
        private ISunView mWebView;

        public JsFlingWork(ISunView v) {
            mWebView = v;
        }

        @JavascriptInterface
        public void log(String s) {
            LogUtils.i("", "PageJavaScriptInterface: log: " + s);
        }

        @JavascriptInterface
        public void move() {
            LogUtils.i("", "PageJavaScriptInterface: move");
            //当前页为滑动状态
            mWebView.getExtData().setFlingState(true);
        }

        @JavascriptInterface
        public void unmove() {
            LogUtils.i("", "PageJavaScriptInterface: unmove");
            // unmove and end both clear the flag and differ only in their log text.
            mWebView.getExtData().setFlingState(false);
        }

        @JavascriptInterface
        public void end() {
            LogUtils.i("PageJavaScriptInterface: end");
            //页面滑动结束
            mWebView.getExtData().setFlingState(false);
        }
    }
}
