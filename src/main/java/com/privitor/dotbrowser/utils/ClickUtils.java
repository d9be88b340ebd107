package com.privitor.dotbrowser.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime = -MIN_INTERVAL;

    /** True for a tap that follows the previous one within a second. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        lastClickTime = now;
        return gap >= 0 && gap < MIN_INTERVAL;
    }
}
