/*
 * Describes a change on one ISunView. The view is fixed at construction, while a state code, url,
 * title and progress value are filled in afterwards through setters that each return this. A
 * caller can therefore write new EvtSunViewLife(view).setState(ST_PAGE_FINISH).setUrl(u) in one
 * expression. Fields left unset stay null or 0.
 */
package com.privitor.dotbrowser.evt;

import com.privitor.eg.interfc.ISunView;

public class EvtSunViewLife {
    /**
     * Possible values for state, none of them 0, so a state that was never set matches none of
     * them.
     */
    public static final int ST_PAGE_START = 1;
    public static final int ST_PAGE_FINISH = 2;
    public static final int ST_PAGE_CANCELED = 3;
    public static final int ST_PAGE_TITL_ARRIVED = 4;
    public static final int ST_PAGE_PROG_CHANGED = 5;


    private ISunView sunView;
    private int state;
    private String url;

    private String title;
    private int prog;

    public EvtSunViewLife(ISunView sunView) {
        this.sunView = sunView;
    }

    public ISunView getSunView() {
        return sunView;
    }

    public int getState() {
        return state;
    }

    public EvtSunViewLife setState(int state) {
        this.state = state;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public EvtSunViewLife setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public EvtSunViewLife setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getProg() {
        return prog;
    }

    public EvtSunViewLife setProg(int prog) {
        this.prog = prog;
        return this;
    }
}
