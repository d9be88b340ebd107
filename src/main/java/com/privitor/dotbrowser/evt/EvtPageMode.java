/*
 * Immutable holder of one boolean, set by the constructor and read through isCanShow.
 */
package com.privitor.dotbrowser.evt;

public class EvtPageMode {
    private boolean canShow;

    public EvtPageMode(boolean canShow) {
        this.canShow = canShow;
    }

    public boolean isCanShow() {
        return canShow;
    }
}
