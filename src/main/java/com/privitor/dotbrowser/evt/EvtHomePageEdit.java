/*
 * Holds a single int state alongside named STATE_ codes, and its setter returns void rather than
 * this, so it cannot be chained.
 */
package com.privitor.dotbrowser.evt;

public class EvtHomePageEdit {
    public static final int STATE_EDIT =22;
    public static final int STATE_ADD =33;
    public static final int STATE_HOME_URL_EDIT =34;
    public static final int STATE_HOME_QRSCAN =35;
    public static final int STATE_HOME_WEATHER =37;
    public static final int STATE_HOME_URL_EDIT_CANCEL =36;
    public static final int STATE_HOME_EDIT =21;

    /**
     * Defaults to 0, which matches none of the STATE_ codes (21 to 37), so an unset state is
     * distinguishable.
     */
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
