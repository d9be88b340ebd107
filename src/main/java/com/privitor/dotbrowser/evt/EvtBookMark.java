/*
 * Mutable holder of an int state code and a long id, whose setters return the same instance so one
 * chained expression can create and fill it.
 */
package com.privitor.dotbrowser.evt;

public class EvtBookMark {
    public static final int BOOKMARK_CHANGED = 1401;
    public static final int HISTORY_CLEARED = 1405;
    public static final int BOOKMARK_RESTORE_COMPLETED = 1415;
    public static final int SHORTCUT_CHANGED = 1419;

    private int state;
    /**
     * Starts at 1, not 0, so getId returns 1 if setId was never called.
     */
    private long id = 1;

    public int getState() {
        return state;
    }

    public EvtBookMark setState(int state) {
        this.state = state;
        return this;
    }

    public EvtBookMark setId(long id) {
        this.id = id;
        return this;
    }

    public long getId() {
        return id;
    }
}
