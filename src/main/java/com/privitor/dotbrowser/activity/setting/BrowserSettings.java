/*
 * Keeps incognito and restore-prompt flags in the "browser_flags" preferences. It pushes them,
 * together with PreferenceManager's image and text-size settings, into a sun view's WebSettings.
 * The constructor stores itself in a static field, so getInstance returns the most recently built
 * object, or null before any is built.
 */
package com.privitor.dotbrowser.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.privitor.eg.interfc.ISunView;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Browser behaviour flags, and how they are applied to each sun view. */
@Singleton
public class BrowserSettings {
    /**
     * Text zoom percentages, indexed by PreferenceManager.getTextSize().
     */
    private static final int[] TEXT_ZOOM = {80, 100, 120, 140};
    private static BrowserSettings sInstance;
    /**
     * Also set in the constructor; the field injector may assign it again.
     */
    @Inject
    PreferenceManager mPreferences;
    private final SharedPreferences mPrefs;

    @Inject
    public BrowserSettings(Context context, PreferenceManager preferences) {
        mPreferences = preferences;
        mPrefs = context.getSharedPreferences("browser_flags", Context.MODE_PRIVATE);
        sInstance = this;
    }

    public static BrowserSettings getInstance() {
        return sInstance;
    }

    public boolean getIncognitoMode() {
        return mPrefs.getBoolean("incognito", false);
    }

    public void setIncognitoMode(boolean incognito) {
        mPrefs.edit().putBoolean("incognito", incognito).apply();
        // Switches cookie acceptance for the whole CookieManager off while incognito is on, and
        // back on when it is turned off.
        CookieManager.getInstance().setAcceptCookie(!incognito);
    }

    /** True = ask before restoring the last desks. */
    public boolean getNeedRestorePageInfor() {
        return mPrefs.getBoolean("need_restore_prompt", true);
    }

    public void setNeedRestorePageInfor(boolean need) {
        mPrefs.edit().putBoolean("need_restore_prompt", need).apply();
    }

    public void applyTo(ISunView view) {
        WebSettings s = view.getSettings();
        // A view without settings is left untouched.
        if (s == null) return;
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        boolean noImage = mPreferences.getNoImageModeIndex() > 0;
        s.setBlockNetworkImage(noImage);
        int size = mPreferences.getTextSize();
        // Clamps the stored index to 0..3: 5 gives 140 and -1 gives 80.
        s.setTextZoom(TEXT_ZOOM[Math.max(0, Math.min(size, TEXT_ZOOM.length - 1))]);
        boolean incognito = getIncognitoMode();
        // Incognito bypasses the cache and stops form saving; the flag is read on each call, so
        // views configured before a toggle keep the old values until applyTo runs on them again.
        s.setCacheMode(incognito ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        s.setSaveFormData(!incognito);
    }
}
