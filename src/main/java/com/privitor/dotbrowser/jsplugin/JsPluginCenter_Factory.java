/*
 * Dagger factory for JsPluginCenter. get asks the Context provider on every call and builds a new
 * center each time, so keeping a single shared instance is up to the component that uses this
 * factory.
 */
package com.privitor.dotbrowser.jsplugin;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsPluginCenter_Factory implements Factory<JsPluginCenter> {
  private final Provider<Context> contextProvider;

  public JsPluginCenter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsPluginCenter get() {
    return newInstance(contextProvider.get());
  }

  public static JsPluginCenter_Factory create(Provider<Context> contextProvider) {
    return new JsPluginCenter_Factory(contextProvider);
  }

  public static JsPluginCenter newInstance(Context context) {
    return new JsPluginCenter(context);
  }
}
