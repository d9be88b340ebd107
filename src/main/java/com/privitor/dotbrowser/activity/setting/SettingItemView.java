/*
 * TextView for a settings row that asks the app component for field injection while it is being
 * constructed.
 */
package com.privitor.dotbrowser.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.di.AppDi;

import javax.inject.Inject;

/** A settings row; gets the browser's PreferenceManager injected. */
public class SettingItemView extends TextView {
    @Inject
    PreferenceManager mPreferences;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the component is null, injection is skipped and mPreferences stays null.
        if (AppDi.getInstance().getAppComponent() != null) AppDi.getInstance().getAppComponent().inject(this);
    }
}
