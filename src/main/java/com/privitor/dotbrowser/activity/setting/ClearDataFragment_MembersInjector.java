/*
 * Dagger injector that assigns ClearDataFragment.webViewFactory, fetching a value from its
 * provider on each injectMembers call.
 */
package com.privitor.dotbrowser.activity.setting;

import com.privitor.eg.interfc.ISunViewFac;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClearDataFragment_MembersInjector implements MembersInjector<ClearDataFragment> {
  private final Provider<ISunViewFac> webViewFactoryProvider;

  public ClearDataFragment_MembersInjector(Provider<ISunViewFac> webViewFactoryProvider) {
    this.webViewFactoryProvider = webViewFactoryProvider;
  }

  public static MembersInjector<ClearDataFragment> create(Provider<ISunViewFac> webViewFactoryProvider) {
    return new ClearDataFragment_MembersInjector(webViewFactoryProvider);
  }

  @Override
  public void injectMembers(ClearDataFragment instance) {
    injectWebViewFactory(instance, webViewFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly; clear dereferences it, so this must run before the
   * dialog's confirm button is used.
   */
  public static void injectWebViewFactory(ClearDataFragment instance, ISunViewFac webViewFactory) {
    instance.webViewFactory = webViewFactory;
  }
}
