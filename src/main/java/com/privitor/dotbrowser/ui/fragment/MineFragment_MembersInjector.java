/*
 * Dagger members injector that fills MineFragment's injected PreferenceManager field with the
 * value taken from the provider it was built with.
 */
package com.privitor.dotbrowser.ui.fragment;

import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<PreferenceManager> mPreferencesProvider;

  public MineFragment_MembersInjector(Provider<PreferenceManager> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<PreferenceManager> mPreferencesProvider) {
    return new MineFragment_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // A value is taken from the provider on every injection; whether it is new or shared depends
    // on how that provider is scoped.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  // Static, so the field can be set directly without an injector instance; it assigns the field as
  // given, null included.
  public static void injectMPreferences(MineFragment instance, PreferenceManager mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
