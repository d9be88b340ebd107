/*
 * Stores one boolean in private shared preferences and posts EvtFullChanged on the default
 * EventBus after each write so that listeners can react. The single instance keeps only the
 * application context.
 */
package com.privitor.dotbrowser.view.full;

import android.content.Context;
import android.content.SharedPreferences;

import com.privitor.dotbrowser.evt.EvtFullChanged;

import org.greenrobot.eventbus.EventBus;

/** The full-screen orientation setting; getInstance(null) returns the instance already made. */
public class FullSetting {
    private static FullSetting sInstance;
    private final SharedPreferences mPrefs;

    private FullSetting(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("full_setting", Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls may pass null.
     */
    public static synchronized FullSetting getInstance(Context context) {
        if (sInstance == null) sInstance = new FullSetting(context);
        return sInstance;
    }

    public boolean isFullScreenOrientationMode() {
        return mPrefs.getBoolean("full_orientation", false);
    }

    public void setFullScreenOrientationMode(boolean on) {
        mPrefs.edit().putBoolean("full_orientation", on).apply();
        EventBus.getDefault().post(new EvtFullChanged());
    }
}
