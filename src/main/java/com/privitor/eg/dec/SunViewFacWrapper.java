/*
 * Decorates SunViewFac. createSunView builds the view with the wrapped factory. Only for web-type
 * views does it then make sure its dependencies are injected, apply the browser settings and load
 * the JS plugins. Native views are returned as made. The clear operations pass straight to the
 * wrapped factory.
 */
package com.privitor.eg.dec;

import android.content.Context;

import com.di.AppDi;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter;
import com.privitor.eg.impl.SunViewFac;
import com.privitor.eg.interfc.ISunView;
import com.privitor.eg.interfc.ISunViewFac;

import javax.inject.Inject;

/** Wraps the factory so every web view it makes gets the browser settings and the JS plugins. */
public class SunViewFacWrapper implements ISunViewFac {
    @Inject
    BrowserSettings browserSettings;
    @Inject
    JsPluginCenter jsPluginCenter;
    private final SunViewFac mFac;

    public SunViewFacWrapper(SunViewFac fac) {
        mFac = fac;
    }

    private void injectOnce() {
        // A null browserSettings marks the wrapper as not yet injected, so the app component is
        // asked once, on the first web view, and both fields are filled.
        if (browserSettings == null) AppDi.getInstance().getAppComponent().inject(this);
    }

    @Override
    public ISunView createSunView(Context context, int type) {
        ISunView view = mFac.createSunView(context, type);
        // Settings and plugins are applied only to TYPE_WEB views; any other type skips injection
        // entirely.
        if (view.getSunViewType() == ISunView.TYPE_WEB) {
            injectOnce();
            browserSettings.applyTo(view);
            jsPluginCenter.loadPlugins(view);
        }
        return view;
    }

    @Override public void clearCache(Context context) { mFac.clearCache(context); }
    @Override public void clearHistory(Context context) { mFac.clearHistory(context); }
    @Override public void clearCookies(Context context) { mFac.clearCookies(context); }
    @Override public void clearFormData(Context context) { mFac.clearFormData(context); }
}
