/*
 * Immutable holder of one boolean, set once in the constructor and exposed by isEnterFull.
 */
package com.privitor.dotbrowser.evt;

public class EvtCustomView {
    private boolean enterFull;

    public EvtCustomView(boolean enterFull) {
        this.enterFull = enterFull;
    }

    public boolean isEnterFull() {
        return enterFull;
    }
}
