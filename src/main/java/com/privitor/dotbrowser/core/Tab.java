/*
 * One desk: an id, its last known URL and title, and a SunViewHisList built lazily by getSunView,
 * where home-page URLs get native views and others get web views. As the list's Host, it sets up
 * each new view: the native home view gets a title and content source, and a WebView gets a
 * client, chrome client, download listener and long-press menu. Those callbacks update mUrl and
 * mTitle, record history outside incognito mode, and post EvtSunViewLifeCur events only while this
 * desk is current. Navigation calls mModel.onDeskChanged, and freeMemory drops the views while
 * keeping URL and title.
 */
package com.privitor.dotbrowser.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.di.AppDi;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.db.DataController;
import com.privitor.dotbrowser.download.LightningDownloadListener;
import com.privitor.dotbrowser.evt.EvtSunViewLifeCur;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.dotbrowser.view.hmpage.my.HomePageController;
import com.privitor.eg.impl.SunNativeView;
import com.privitor.eg.interfc.ISunView;
import com.privitor.eg.interfc.ISunViewFac;
import com.privitor.eg.viewhis.SunViewHisList;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/** One desk: its sun views (made on first use), title, URL and page events. */
public class Tab implements SunViewHisList.Host {
    @Inject
    ISunViewFac webViewFactory;
    @Inject
    JsPluginCenter jsPluginCenter;
    @Inject
    Context mContext;
    @Inject
    BrowserSettings browserSettings;
    /**
     * Each new Tab takes the next value, so ids start at 1 and keep growing for the life of the
     * process.
     */
    private static int sNextId = 1;
    private final int mId;
    private final SunViewAdapter mModel;
    private SunViewHisList mHisList;
    private String mUrl;
    private String mTitle;

    public Tab(SunViewAdapter model, String url, String title, int parentId) {
        // Injection runs first so the injected fields are set before any view callback can use
        // them.
        AppDi.getInstance().getAppComponent().inject(this);
        mId = sNextId++;
        mModel = model;
        mUrl = url;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public ISunView getSunView() {
        // On first use, the list is built and shows the stored mUrl, choosing native or web by
        // typeOf.
        if (mHisList == null) {
            mHisList = new SunViewHisList(this);
            mHisList.showUrl(mUrl, typeOf(mUrl));
        }
        return mHisList.current();
    }

    private static int typeOf(String url) {
        return PageTool.isHomePage(url) ? ISunView.TYPE_NATIVE : ISunView.TYPE_WEB;
    }

    public String getUrl() {
        ISunView view = mHisList == null ? null : mHisList.current();
        String url = view == null ? null : view.getUrl();
        // The live view's URL wins. The stored mUrl answers when views are freed or not yet made,
        // or when the view reports null.
        return url != null ? url : mUrl;
    }

    public String getTitle() {
        ISunView view = mHisList == null ? null : mHisList.current();
        String title = view == null ? null : view.getTitle();
        return title != null ? title : mTitle;
    }

    public boolean isHomePage() {
        return PageTool.isHomePage(getUrl());
    }

    public void loadUrl(String url) {
        mUrl = url;
        // The old title is dropped so it is not shown for the new page before the page reports its
        // own.
        mTitle = null;
        // With no list yet, getSunView shows the just-stored mUrl, so the URL is not loaded twice.
        if (mHisList == null) getSunView();
        else mHisList.showUrl(url, typeOf(url));
        mModel.onDeskChanged(this);
    }

    public boolean canGoBack() {
        return mHisList != null && mHisList.canGoBack();
    }

    public void goBack() {
        if (!canGoBack()) return;
        mHisList.goBack();
        mModel.onDeskChanged(this);
    }

    public boolean canGoForward() {
        return mHisList != null && mHisList.canGoForward();
    }

    public void goForward() {
        if (!canGoForward()) return;
        mHisList.goForward();
        mModel.onDeskChanged(this);
    }

    public void reload() {
        getSunView().reload();
    }

    public void onActivityPause() {
        if (mHisList != null && mHisList.current() != null) mHisList.current().onPause();
    }

    public void onActivityResume() {
        if (mHisList != null && mHisList.current() != null) mHisList.current().onResume();
    }

    /** Drops the views and keeps only the URL and title; the views come back on next use. */
    void freeMemory() {
        if (mHisList == null) return;
        // The URL and title are read before destroy, so getUrl, getTitle and saveState still
        // report the page after the views are gone.
        mUrl = getUrl();
        mTitle = getTitle();
        mHisList.destroy();
        mHisList = null;
    }

    void destroy() {
        if (mHisList != null) mHisList.destroy();
        mHisList = null;
    }

    @Override
    public Context getViewContext() {
        return mModel.getActivity();
    }

    @Override
    public void onSunViewDestroyed(ISunView view) {
        // Plugins are unloaded only from web views, the only kind they are tied to here.
        if (view.getSunViewType() == ISunView.TYPE_WEB) jsPluginCenter.unloadPlugins(view);
    }

    @Override
    public void onSunViewCreated(final ISunView view) {
        if (view instanceof SunNativeView) {
            SunNativeView nativeView = (SunNativeView) view;
            nativeView.setTitle(mContext.getString(R.string.home_page_title));
            // The native view's content always comes from HomePageController, whatever URL is
            // shown.
            nativeView.setContentSource(url -> HomePageController.getInstance().getHomePageView());
        } else if (view instanceof WebView) {
            WebView web = (WebView) view;
            web.setWebViewClient(new Client());
            web.setWebChromeClient(new Chrome());
            web.setDownloadListener(new LightningDownloadListener(mModel.getActivity()));
            // Returning false when there is no activity leaves the long press to the WebView's
            // default handling.
            web.setOnLongClickListener(v -> mModel.getActivity() != null && mModel.getActivity().showContextMenu(web));
        }
    }

    private MainPresenter presenter() {
        MainActivity activity = mModel.getActivity();
        return activity == null ? null : activity.getPresenter();
    }

    private void post(ISunView view, int state, int progress) {
        // Events from background desks are dropped, so listeners only see the current desk.
        if (mModel.getCurrentDesk() != this) return;
        EventBus.getDefault().post(new EvtSunViewLifeCur(view).setState(state).setUrl(getUrl())
                .setTitle(getTitle()).setProg(progress).setDeskId(mId));
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Activity activity = mModel.getActivity();
            // The presenter's rtsp and baidu checks get the first chance to handle the URL.
            if (MainPresenter.checkRtspScheme(activity, url) || MainPresenter.checkbaidup(activity, url)) return true;
            String scheme = Uri.parse(url).getScheme();
            // Links with these schemes (matched case-insensitively) and links without a scheme
            // stay in the WebView. Any other scheme, such as mailto:, goes to ACTION_VIEW.
            if (scheme == null || scheme.matches("(?i)https?|file|about|javascript|data")) return false;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
            // true is returned even when no app handled the intent, so the WebView never tries to
            // load the foreign scheme itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mUrl = url;
            post((ISunView) view, EvtSunViewLifeCur.PAGE_LOAD_STARTED, 0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mUrl = url;
            jsPluginCenter.onPageFinished((ISunView) view);
            // History is kept only outside incognito mode and never for the home page.
            if (!browserSettings.getIncognitoMode() && url != null && !PageTool.isHomePage(url))
                DataController.getInstance().addHistory(mContext, view.getTitle(), url);
            post((ISunView) view, EvtSunViewLifeCur.PAGE_LOAD_FINISHED, 100);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            MainPresenter presenter = presenter();
            if (presenter != null) presenter.showSSLError(Tab.this, (ISunView) view, handler, error);
            else handler.cancel();
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            post((ISunView) view, EvtSunViewLifeCur.LOAD_PROGRESS_CHANGED, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mTitle = title;
            // Title and favicon events carry progress 100.
            post((ISunView) view, EvtSunViewLifeCur.PAGE_TITLE_CHANGED, 100);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            post((ISunView) view, EvtSunViewLifeCur.FAVICON_CHANGED, 100);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            MainPresenter presenter = presenter();
            // The full-screen view is tied to this desk's current sun view.
            if (presenter != null) presenter.showCustomView(getSunView(), view, callback);
        }

        @Override
        public void onHideCustomView() {
            MainPresenter presenter = presenter();
            if (presenter != null) presenter.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            MainPresenter presenter = presenter();
            // false tells the WebView that no chooser was shown; true means the presenter now owns
            // filePathCallback.
            if (presenter == null) return false;
            presenter.showFileChooser(filePathCallback);
            return true;
        }
    }
}
