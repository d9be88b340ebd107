/*
 * Dagger members injector for SunViewFacWrapper. It holds providers for BrowserSettings and
 * JsPluginCenter; injectMembers takes one instance from each and assigns it to the wrapper's
 * package-visible fields through the static helpers.
 */
package com.privitor.eg.dec;

import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.jsplugin.JsPluginCenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SunViewFacWrapper_MembersInjector implements MembersInjector<SunViewFacWrapper> {
  private final Provider<BrowserSettings> browserSettingsProvider;

  private final Provider<JsPluginCenter> jsPluginCenterProvider;

  public SunViewFacWrapper_MembersInjector(Provider<BrowserSettings> browserSettingsProvider, Provider<JsPluginCenter> jsPluginCenterProvider) {
    this.browserSettingsProvider = browserSettingsProvider;
    this.jsPluginCenterProvider = jsPluginCenterProvider;
  }

  public static MembersInjector<SunViewFacWrapper> create(Provider<BrowserSettings> browserSettingsProvider, Provider<JsPluginCenter> jsPluginCenterProvider) {
    return new SunViewFacWrapper_MembersInjector(browserSettingsProvider, jsPluginCenterProvider);
  }

  @Override
  public void injectMembers(SunViewFacWrapper instance) {
    // BrowserSettings is assigned first. SunViewFacWrapper.injectOnce checks only that field, so
    // the wrapper counts as injected from this point on.
    injectBrowserSettings(instance, browserSettingsProvider.get());
    injectJsPluginCenter(instance, jsPluginCenterProvider.get());
  }

  public static void injectBrowserSettings(SunViewFacWrapper instance, BrowserSettings browserSettings) {
    instance.browserSettings = browserSettings;
  }

  public static void injectJsPluginCenter(SunViewFacWrapper instance, JsPluginCenter jsPluginCenter) {
    instance.jsPluginCenter = jsPluginCenter;
  }
}
