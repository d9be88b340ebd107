package com.privitor.dotbrowser.jsplugin;

import android.content.Context;

import com.privitor.eg.interfc.ISunView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Holds the page-script plugins and loads them into, or unloads them from, every sun view. */
@Singleton
public class JsPluginCenter {
    private final List<JsExtPlugin> mPlugins = new ArrayList<>();

    @Inject
    public JsPluginCenter(Context context) {
        mPlugins.add(new JsSlidePlugin());
        mPlugins.add(new JsFetchPlugin());
    }

    public void loadPlugins(ISunView view) {
        for (JsExtPlugin p : mPlugins) if (p.getJsName() != null) p.load(view);
    }

    public void unloadPlugins(ISunView view) {
        for (JsExtPlugin p : mPlugins) if (p.getJsName() != null) p.unload(view);
    }

    /** Runs each plugin's page script once a page has loaded. */
    public void onPageFinished(ISunView view) {
        for (JsExtPlugin p : mPlugins) if (p.getJsSrc() != null) view.evaluateJavascript(p.getJsSrc(), null);
    }
}
