package com.privitor.dotbrowser.core;

import android.app.ActivityManager;
import android.content.Context;

/** Frees the views of inactive desks when memory runs low; also sets the desk limit. */
public class MemoryMonitor {
    public interface Delegate {
        void freeInactiveDesks();
    }

    private Delegate mDelegate;

    public MemoryMonitor(int maxActiveDesks, Delegate delegate) {
        mDelegate = delegate;
    }

    /** The maximum number of desks, by the memory class of the device. */
    public static int getDefaultMaxActiveDesks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 0 : am.getMemoryClass();
        return memoryClass >= 256 ? 16 : memoryClass >= 128 ? 12 : 8;
    }

    public static Delegate getDefaultDelegate(final SunViewAdapter adapter) {
        return adapter::freeInactiveDesks;
    }

    public void freeMemory() {
        if (mDelegate != null) mDelegate.freeInactiveDesks();
    }

    public void destroy() {
        mDelegate = null;
    }
}
