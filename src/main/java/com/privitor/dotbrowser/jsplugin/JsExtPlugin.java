package com.privitor.dotbrowser.jsplugin;

import com.privitor.eg.interfc.ISunView;

/** A page-script plugin: a Java object bound into each sun view under mJsName, and a script (mJsSrc) run on each page. */
public abstract class JsExtPlugin {
    protected String mJsName;
    protected String mJsSrc;

    public String getJsName() {
        return mJsName;
    }

    public String getJsSrc() {
        return mJsSrc;
    }

    public abstract void load(ISunView webView);

    public abstract void unload(ISunView webView);
}
