/*
 * Dagger members injector for MainPresenter2. It sets the browserSettings and mPreferences fields
 * from their providers. MainPresenter2.onCreate and its restore dialog read these fields, so
 * injection must finish before onCreate runs. The static helpers assign the fields directly, so
 * the fields must stay non-private and in this package.
 */
package com.privitor.dotbrowser.activity;

import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter2_MembersInjector implements MembersInjector<MainPresenter2> {
    private final Provider<BrowserSettings> browserSettingsProvider;

    private final Provider<PreferenceManager> mPreferencesProvider;

    public MainPresenter2_MembersInjector(Provider<BrowserSettings> browserSettingsProvider, Provider<PreferenceManager> mPreferencesProvider) {
        this.browserSettingsProvider = browserSettingsProvider;
        this.mPreferencesProvider = mPreferencesProvider;
    }

    public static MembersInjector<MainPresenter2> create(Provider<BrowserSettings> browserSettingsProvider, Provider<PreferenceManager> mPreferencesProvider) {
        return new MainPresenter2_MembersInjector(browserSettingsProvider, mPreferencesProvider);
    }

    @Override
    public void injectMembers(MainPresenter2 instance) {
        // Each call takes a value from both providers, in the order the fields are declared.
        injectBrowserSettings(instance, browserSettingsProvider.get());;
        injectMPreferences(instance, mPreferencesProvider.get());;
    }

    public static void injectBrowserSettings(MainPresenter2 instance, BrowserSettings browserSettings) {
        instance.browserSettings = browserSettings;
    }

    public static void injectMPreferences(MainPresenter2 instance, PreferenceManager mPreferences) {
        instance.mPreferences = mPreferences;
    }
}
