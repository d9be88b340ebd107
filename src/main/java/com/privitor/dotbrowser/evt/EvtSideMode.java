/*
 * Immutable holder of one boolean, set by the constructor and read through isStart.
 */
package com.privitor.dotbrowser.evt;

public class EvtSideMode {
    private boolean start;

    public EvtSideMode(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
