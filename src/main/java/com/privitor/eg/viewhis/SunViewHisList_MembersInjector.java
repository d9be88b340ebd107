/*
 * Fills SunViewHisList's two injected fields, the view factory and the context, from providers.
 * injectMembers asks each provider for a value on every call and writes the factory before the
 * context. The static inject methods set one field directly, which works because both fields are
 * package-visible.
 */
package com.privitor.eg.viewhis;

import android.content.Context;

import com.privitor.eg.interfc.ISunViewFac;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SunViewHisList_MembersInjector implements MembersInjector<SunViewHisList> {
  private final Provider<ISunViewFac> sunViewFactoryProvider;

  private final Provider<Context> mContextProvider;

  public SunViewHisList_MembersInjector(Provider<ISunViewFac> sunViewFactoryProvider, Provider<Context> mContextProvider) {
    this.sunViewFactoryProvider = sunViewFactoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<SunViewHisList> create(Provider<ISunViewFac> sunViewFactoryProvider, Provider<Context> mContextProvider) {
    return new SunViewHisList_MembersInjector(sunViewFactoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(SunViewHisList instance) {
    // The two fields are independent, and SunViewHisList reads them only after the injection in
    // its constructor has returned.
    injectSunViewFactory(instance, sunViewFactoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectSunViewFactory(SunViewHisList instance, ISunViewFac sunViewFactory) {
    instance.sunViewFactory = sunViewFactory;
  }

  public static void injectMContext(SunViewHisList instance, Context mContext) {
    instance.mContext = mContext;
  }
}
