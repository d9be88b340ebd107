/*
 * fetch runs a script in the page that collects the trimmed, non-empty text of headings,
 * paragraphs, list items, pre and blockquote elements in document order. The script then calls
 * back onFetched through the object that load bound under "JsFetch". onFetched builds escaped HTML
 * on the JavaScript bridge thread and posts the page load to the main looper, because a WebView
 * must be used on the UI thread. load must have run on a view before fetch is called, or
 * window.JsFetch is undefined in the page.
 */
package com.privitor.dotbrowser.jsplugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.privitor.eg.interfc.ISunView;

import org.json.JSONArray;

/**
 * Easy-read support: on request, a page script hands the page's title and text blocks to this
 * plugin, which shows them alone as a plain reading page in the same view.
 */
public class JsFetchPlugin extends JsExtPlugin {
    static final String NAME = "JsFetch";

    public JsFetchPlugin() {
        mJsName = NAME;
    }

    /** Asks the page in view for its text; the answer arrives in FetchWork.onFetched. */
    public static void fetch(ISunView view) {
        // The script uses NAME rather than mJsName, so it matches the binding only while mJsName
        // is left as NAME.
        view.evaluateJavascript("(function(){var t=[];var n=document.querySelectorAll('h1,h2,h3,h4,p,li,pre,blockquote');"
                + "for(var i=0;i<n.length;i++){var s=(n[i].innerText||'').trim();if(s)t.push(s);}"
                + "window." + NAME + ".onFetched(document.title||'',JSON.stringify(t));})()", null);
    }

    @Override
    public void load(ISunView webView) {
        webView.addJavascriptInterface(new FetchWork(webView), mJsName);
    }

    @Override
    public void unload(ISunView webView) {
        webView.removeJavascriptInterface(mJsName);
    }

    public static class FetchWork {
        private final ISunView mView;

        FetchWork(ISunView v) {
            mView = v;
        }

        @JavascriptInterface
        public void onFetched(String title, String blocksJson) {
            final StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<style>body{margin:16px;font-size:19px;line-height:1.7;color:#222;background:#f6f1e6}</style></head><body><h2>")
                    .append(TextUtils.htmlEncode(title)).append("</h2>");
            try {
                JSONArray blocks = new JSONArray(blocksJson);
                for (int i = 0; i < blocks.length(); i++)
                    html.append("<p>").append(TextUtils.htmlEncode(blocks.getString(i))).append("</p>");
            } catch (Exception e) {
            }
            html.append("</body></html>");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only an ISunView that is also an android WebView is reloaded; any other view
                    // gets no reading page.
                    if (mView instanceof WebView) {
                        WebView web = (WebView) mView;
                        // Using the current URL as the base keeps relative links resolving against
                        // the original page, and the reading page reports that URL.
                        web.loadDataWithBaseURL(web.getUrl(), html.toString(), "text/html", "utf-8", null);
                    }
                }
            });
        }
    }
}
