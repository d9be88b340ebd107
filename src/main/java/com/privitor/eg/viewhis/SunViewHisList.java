package com.privitor.eg.viewhis;

import android.content.Context;

import com.di.AppDi;
import com.privitor.eg.interfc.ISunView;
import com.privitor.eg.interfc.ISunViewFac;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A desk's history of sun views: back and forward go through the current view's own history
 * first, then across views (web page back to the home page and forward again).
 */
public class SunViewHisList {
    public interface Host {
        /** The context new views are made with (the activity), or null for the application. */
        Context getViewContext();

        void onSunViewCreated(ISunView view);

        void onSunViewDestroyed(ISunView view);
    }

    @Inject
    ISunViewFac sunViewFactory;
    @Inject
    Context mContext;
    private final Host mHost;
    private final List<ISunView> mViews = new ArrayList<>();
    private int mIndex = -1;

    public SunViewHisList(Host host) {
        mHost = host;
        AppDi.getInstance().getAppComponent().inject(this);
    }

    public ISunView current() {
        return mIndex < 0 ? null : mViews.get(mIndex);
    }

    /** Loads url into the current view when it is of the same type, else into a new view. */
    public ISunView showUrl(String url, int type) {
        ISunView cur = current();
        if (cur == null || cur.getSunViewType() != type) {
            while (mViews.size() > mIndex + 1) drop(mViews.remove(mViews.size() - 1));
            Context context = mHost.getViewContext();
            cur = sunViewFactory.createSunView(context != null ? context : mContext, type);
            mHost.onSunViewCreated(cur);
            mViews.add(cur);
            mIndex = mViews.size() - 1;
        }
        cur.loadUrl(url);
        return cur;
    }

    public boolean canGoBack() {
        ISunView cur = current();
        return cur != null && (cur.canGoBack() || mIndex > 0);
    }

    public void goBack() {
        ISunView cur = current();
        if (cur == null) return;
        if (cur.canGoBack()) cur.goBack();
        else if (mIndex > 0) mIndex--;
    }

    public boolean canGoForward() {
        ISunView cur = current();
        return cur != null && (cur.canGoForward() || mIndex < mViews.size() - 1);
    }

    public void goForward() {
        ISunView cur = current();
        if (cur == null) return;
        if (cur.canGoForward()) cur.goForward();
        else if (mIndex < mViews.size() - 1) mIndex++;
    }

    public void destroy() {
        for (ISunView view : mViews) drop(view);
        mViews.clear();
        mIndex = -1;
    }

    private void drop(ISunView view) {
        mHost.onSunViewDestroyed(view);
        view.destroy();
    }
}
