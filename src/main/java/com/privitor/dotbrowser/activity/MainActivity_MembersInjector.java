/*
 * Dagger members injector for MainActivity. It copies one value from each of two providers into
 * the activity's sunViewFactory and browserSettings fields. The static inject methods write those
 * fields directly, so the fields must stay non-private and in this package.
 */
package com.privitor.dotbrowser.activity;

import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.eg.interfc.ISunViewFac;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<ISunViewFac> sunViewFactoryProvider;

    private final Provider<BrowserSettings> browserSettingsProvider;

    public MainActivity_MembersInjector(Provider<ISunViewFac> sunViewFactoryProvider, Provider<BrowserSettings> browserSettingsProvider) {
        this.sunViewFactoryProvider = sunViewFactoryProvider;
        this.browserSettingsProvider = browserSettingsProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<ISunViewFac> sunViewFactoryProvider, Provider<BrowserSettings> browserSettingsProvider) {
        return new MainActivity_MembersInjector(sunViewFactoryProvider, browserSettingsProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Each injectMembers call asks every provider for a value again; whether that value is a
        // new object depends on how the provider is scoped.
        injectSunViewFactory(instance, sunViewFactoryProvider.get());;
        injectBrowserSettings(instance, browserSettingsProvider.get());;
    }

    /**
     * Lets a caller set the field from a value it already has, without going through a provider.
     */
    public static void injectSunViewFactory(MainActivity instance, ISunViewFac sunViewFactory) {
        instance.sunViewFactory = sunViewFactory;
    }

    public static void injectBrowserSettings(MainActivity instance, BrowserSettings browserSettings) {
        instance.browserSettings = browserSettings;
    }
}
