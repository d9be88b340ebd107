/*
 * Same chained-setter holder shape as EvtSunViewLife, extended with a desk id and an initial-load
 * flag. It also adds a no-argument constructor that leaves the ISunView null. The view can be
 * supplied only through the constructor, and every other field has a setter returning this plus a
 * getter. Unset fields read as null, 0 or false.
 */
package com.privitor.dotbrowser.evt;

import com.privitor.eg.interfc.ISunView;

public class EvtSunViewLifeCur {
    /**
     * Page event codes for state. Neither these nor the listener codes below include 0, so an
     * unset state matches none of them.
     */
    public static final int PAGE_LOAD_STARTED = 8;
    public static final int PAGE_LOAD_FINISHED = 9;
    public static final int PAGE_TITLE_CHANGED = 10;
    public static final int LOAD_PROGRESS_CHANGED = 11;
    public static final int FAVICON_CHANGED = 20;

    /**
     * These sit in a separate range from the page codes above, so one state field can carry either
     * kind without overlap.
     */
    public static final int START_DESK_LOAD_URL_LISTENER = 1000;
    public static final int STOP_DESK_LOAD_URL_LISTENER = 1001;


    private ISunView sunView;
    private int state;
    private String url;

    private String title;
    private int prog;
    /**
     * Reads as 0 when setDeskId is never called.
     */
    private int deskId;
    private boolean initLoad;
    public EvtSunViewLifeCur(ISunView sunView) {
        this.sunView = sunView;
    }
    /**
     * getSunView returns null for instances built here, so readers must not assume a view is
     * present.
     */
    public EvtSunViewLifeCur(){

    }

    public ISunView getSunView() {
        return sunView;
    }

    public int getState() {
        return state;
    }

    public EvtSunViewLifeCur setState(int state) {
        this.state = state;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public EvtSunViewLifeCur setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public EvtSunViewLifeCur setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getProg() {
        return prog;
    }

    public EvtSunViewLifeCur setProg(int prog) {
        this.prog = prog;
        return this;
    }

    public EvtSunViewLifeCur setDeskId(int deskId) {
        this.deskId = deskId;
        return this;
    }

    public int getDeskId() {
        return deskId;
    }

    public EvtSunViewLifeCur setInitLoad(boolean initLoad) {
        this.initLoad = initLoad;
        return this;
    }

    public boolean isInitLoad() {
        return initLoad;
    }
}
