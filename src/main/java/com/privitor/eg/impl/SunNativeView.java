/*
 * A FrameLayout that fills the sun-view role for native pages such as the home page. loadUrl only
 * records the URL. The content appears when onShown asks the ContentSource for that URL's view and
 * moves it in. Navigation, scripting, find and security calls do nothing, getSettings returns null
 * and the type is TYPE_NATIVE, so callers that test for a WebView or for the web type pass it by.
 * capturePicture records the view's current drawing.
 */
package com.privitor.eg.impl;

import android.content.Context;
import android.graphics.Picture;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.privitor.eg.interfc.ISSlHandler;
import com.privitor.eg.interfc.ISunView;

/** A native-page sun view (the home page): it shows the content view its source gives for its URL. */
public class SunNativeView extends FrameLayout implements ISunView {
    /**
     * A null result leaves the current children in place.
     */
    public interface ContentSource {
        View getContent(String url);
    }

    private final ExtData mExtData = new ExtData();
    private ContentSource mSource;
    private String mUrl;
    private String mTitle;

    public SunNativeView(Context context) {
        super(context);
    }

    public void setContentSource(ContentSource source) {
        mSource = source;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Moves the content into this view; a shared content view leaves its earlier parent. */
    public void onShown() {
        View content = mSource == null ? null : mSource.getContent(mUrl);
        // Nothing changes when there is no source, no content, or the content is already here.
        if (content == null || content.getParent() == this) return;
        // A view can have only one parent and addView rejects a view that has one, so content
        // shown earlier in another view is detached first.
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        removeAllViews();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override public String getUrl() { return mUrl; }
    @Override public String getTitle() { return mTitle; }
    /**
     * Nothing loads here; the URL only affects the next onShown.
     */
    @Override public void loadUrl(String url) { mUrl = url; }
    @Override public void reload() { }
    @Override public void stopLoading() { }
    @Override public boolean canGoBack() { return false; }
    @Override public void goBack() { }
    @Override public boolean canGoForward() { return false; }
    @Override public void goForward() { }
    @Override public int getSunViewType() { return TYPE_NATIVE; }
    @Override public void addJavascriptInterface(Object obj, String name) { }
    @Override public void removeJavascriptInterface(String name) { }
    @Override public void evaluateJavascript(String script, ValueCallback<String> callback) { }
    @Override public void findAllAsync(String find) { }
    @Override public WebSettings getSettings() { return null; }
    @Override public ExtData getExtData() { return mExtData; }
    @Override public int getSecurityLevel() { return 0; }
    @Override public void onSecurityButtonClicked(ISSlHandler handler) { }
    @Override public void onPause() { }
    @Override public void onResume() { }
    /**
     * Only the children are dropped; the content view stays with its source.
     */
    @Override public void destroy() { removeAllViews(); }

    @Override
    public Picture capturePicture() {
        Picture picture = new Picture();
        // The size is clamped to 1 pixel, so a view not yet laid out still gives a 1×1 picture.
        draw(picture.beginRecording(Math.max(1, getWidth()), Math.max(1, getHeight())));
        picture.endRecording();
        return picture;
    }
}
