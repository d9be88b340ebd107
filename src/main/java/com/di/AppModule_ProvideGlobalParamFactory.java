/*
 * Dagger factory that calls AppModule.provideGlobalParam on each get; caching happens only where
 * the component wraps it in DoubleCheck.
 */
package com.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGlobalParamFactory implements Factory<GlobalParam> {
  private final AppModule module;

  public AppModule_ProvideGlobalParamFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GlobalParam get() {
    return provideGlobalParam(module);
  }

  public static AppModule_ProvideGlobalParamFactory create(AppModule module) {
    return new AppModule_ProvideGlobalParamFactory(module);
  }

  public static GlobalParam provideGlobalParam(AppModule instance) {
    // A null from the module raises NullPointerException with this message instead of being passed
    // on.
    return Preconditions.checkNotNull(instance.provideGlobalParam(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
