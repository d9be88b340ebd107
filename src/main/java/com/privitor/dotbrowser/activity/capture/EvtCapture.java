/*
 * Immutable carrier of one capture request: the type, the window rect the activity was started
 * with, and the dragged rectangle.
 */
package com.privitor.dotbrowser.activity.capture;

import android.graphics.Rect;

/** Capture request from CapturePicActivity: type 0 region, 1 visible screen, 2 whole page. */
public class EvtCapture {
    private final int type;
    private final Rect winRect;
    /**
     * Null unless type is 0.
     */
    private final Rect region;

    public EvtCapture(int type, Rect winRect, Rect region) {
        this.type = type;
        this.winRect = winRect;
        this.region = region;
    }

    public int getType() {
        return type;
    }

    public Rect getWinRect() {
        return winRect;
    }

    public Rect getRegion() {
        return region;
    }
}
