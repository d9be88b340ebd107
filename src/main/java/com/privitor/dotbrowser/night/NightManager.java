/*
 * Stores the night flag in the "night" SharedPreferences file and reads it back on each isNight
 * call, so MyApplication's context must already be available. setNight saves the flag and then
 * posts an event on the default EventBus so that subscribers can restyle.
 */
package com.privitor.dotbrowser.night;

import android.content.Context;

import com.privitor.dotbrowser.MyApplication;

import org.greenrobot.eventbus.EventBus;

/** The night-mode switch; a change is posted as EvtSkinChanged. */
public class NightManager {
    private static final NightManager sInstance = new NightManager();

    /** Posted after the night mode or skin changed. */
    public static class EvtSkinChanged {
        public final boolean night;

        public EvtSkinChanged(boolean night) {
            this.night = night;
        }
    }

    public static NightManager getInstance() {
        return sInstance;
    }

    private static android.content.SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("night", Context.MODE_PRIVATE);
    }

    public static boolean isNight() {
        return prefs().getBoolean("night", false);
    }

    public void setNight(boolean night) {
        // apply updates the in-memory value at once and writes to disk later, so an isNight call
        // made by an event subscriber already sees the new value.
        prefs().edit().putBoolean("night", night).apply();
        EventBus.getDefault().post(new EvtSkinChanged(night));
    }
}
