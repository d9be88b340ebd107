/*
 * Immutable holder of one int read mode, fixed by the constructor with no range check.
 */
package com.privitor.dotbrowser.evt;

public class EvtReadMode {
    private int readMode;

    public EvtReadMode(int readMode) {
        this.readMode = readMode;
    }

    public int getReadMode() {
        return readMode;
    }
}
