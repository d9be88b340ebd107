package com.privitor.dotbrowser.core;

import com.di.AppDi;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter;
import com.privitor.eg.interfc.ISunViewFac;

import javax.inject.Inject;

/** Holder of the view factory and JS plugins for views made ahead of a desk. */
public class PreloadPlace {
    @Inject
    ISunViewFac webViewFactory;
    @Inject
    JsPluginCenter jsPluginCenter;

    public PreloadPlace() {
        AppDi.getInstance().getAppComponent().inject(this);
    }
}
