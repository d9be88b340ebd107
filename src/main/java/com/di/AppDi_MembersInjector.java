/*
 * Dagger member injector for AppDi: injectMembers takes one BrowserSettings from the provider and
 * writes it into the package-visible browserSettings field through the static helper, which the
 * generated component also calls directly.
 */
package com.di;

import com.privitor.dotbrowser.activity.setting.BrowserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppDi_MembersInjector implements MembersInjector<AppDi> {
  private final Provider<BrowserSettings> browserSettingsProvider;

  public AppDi_MembersInjector(Provider<BrowserSettings> browserSettingsProvider) {
    this.browserSettingsProvider = browserSettingsProvider;
  }

  public static MembersInjector<AppDi> create(Provider<BrowserSettings> browserSettingsProvider) {
    return new AppDi_MembersInjector(browserSettingsProvider);
  }

  @Override
  public void injectMembers(AppDi instance) {
    // Provider.get runs on every injection, so whether instances are shared depends on the
    // provider given to create.
    injectBrowserSettings(instance, browserSettingsProvider.get());
  }

  public static void injectBrowserSettings(AppDi instance, BrowserSettings browserSettings) {
    instance.browserSettings = browserSettings;
  }
}
