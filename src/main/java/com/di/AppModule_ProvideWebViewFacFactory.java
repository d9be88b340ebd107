/*
 * Dagger factory that forwards each get to AppModule.provideWebViewFac, which builds a new wrapped
 * factory per call; the component wraps this in DoubleCheck so one instance is shared.
 */
package com.di;

import com.privitor.eg.interfc.ISunViewFac;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWebViewFacFactory implements Factory<ISunViewFac> {
  private final AppModule module;

  public AppModule_ProvideWebViewFacFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ISunViewFac get() {
    return provideWebViewFac(module);
  }

  public static AppModule_ProvideWebViewFacFactory create(AppModule module) {
    return new AppModule_ProvideWebViewFacFactory(module);
  }

  public static ISunViewFac provideWebViewFac(AppModule instance) {
    // Rejects a null from the module with NullPointerException.
    return Preconditions.checkNotNull(instance.provideWebViewFac(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
