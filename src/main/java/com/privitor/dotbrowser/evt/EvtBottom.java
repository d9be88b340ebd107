/*
 * Immutable holder of one boolean, fixed at construction and read back through isGreen.
 */
package com.privitor.dotbrowser.evt;

public class EvtBottom {
    private boolean green;

    public EvtBottom(boolean green) {
        this.green = green;
    }

    public boolean isGreen() {
        return green;
    }
}
