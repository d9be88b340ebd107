/*
 * Dagger members injector for PreloadPlace. create wraps the two providers. injectMembers takes
 * one instance from each provider and writes it into PreloadPlace's package-private fields through
 * the static inject methods, which can also set each field on its own.
 */
package com.privitor.dotbrowser.core;

import com.privitor.dotbrowser.jsplugin.JsPluginCenter;
import com.privitor.eg.interfc.ISunViewFac;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreloadPlace_MembersInjector implements MembersInjector<PreloadPlace> {
  private final Provider<ISunViewFac> webViewFactoryProvider;

  private final Provider<JsPluginCenter> jsPluginCenterProvider;

  public PreloadPlace_MembersInjector(Provider<ISunViewFac> webViewFactoryProvider, Provider<JsPluginCenter> jsPluginCenterProvider) {
    this.webViewFactoryProvider = webViewFactoryProvider;
    this.jsPluginCenterProvider = jsPluginCenterProvider;
  }

  public static MembersInjector<PreloadPlace> create(Provider<ISunViewFac> webViewFactoryProvider, Provider<JsPluginCenter> jsPluginCenterProvider) {
    return new PreloadPlace_MembersInjector(webViewFactoryProvider, jsPluginCenterProvider);
  }

  @Override
  public void injectMembers(PreloadPlace instance) {
    // get() is called on every injection, so whether instances are shared between PreloadPlace
    // objects depends on the providers' scoping.
    injectWebViewFactory(instance, webViewFactoryProvider.get());
    injectJsPluginCenter(instance, jsPluginCenterProvider.get());
  }

  public static void injectWebViewFactory(PreloadPlace instance, ISunViewFac webViewFactory) {
    instance.webViewFactory = webViewFactory;
  }

  public static void injectJsPluginCenter(PreloadPlace instance, JsPluginCenter jsPluginCenter) {
    instance.jsPluginCenter = jsPluginCenter;
  }
}
