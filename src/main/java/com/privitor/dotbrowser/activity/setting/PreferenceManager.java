/*
 * Wraps the "browser_settings" SharedPreferences file with one getter and setter per setting. Each
 * setter writes with apply(), so the new value can be read at once while the disk write finishes
 * in the background.
 */
package com.privitor.dotbrowser.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Typed store of the browser's preferences. */
@Singleton
public class PreferenceManager {
    private static final String PREFS = "browser_settings";
    private final SharedPreferences mPrefs;

    @Inject
    public PreferenceManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getRestoreLostDesksEnabled() {
        // Enabled until it is first set.
        return mPrefs.getBoolean("restore_lost_desks", true);
    }

    public void setRestoreLostDesksEnabled(boolean enabled) {
        mPrefs.edit().putBoolean("restore_lost_desks", enabled).apply();
    }

    /** 0 = images shown, above 0 = images blocked. */
    public int getNoImageModeIndex() {
        return mPrefs.getInt("no_image_mode", 0);
    }

    public void setNoImageModeIndex(int index) {
        mPrefs.edit().putInt("no_image_mode", index).apply();
    }

    /** Index into R.array.set_front_size_entries (MineFragment reaches it by reflection). */
    public int getTextSize() {
        // Defaults to index 1, which BrowserSettings maps to 100 percent text zoom.
        return mPrefs.getInt("text_size", 1);
    }

    public void setTextSize(int index) {
        mPrefs.edit().putInt("text_size", index).apply();
    }
}
