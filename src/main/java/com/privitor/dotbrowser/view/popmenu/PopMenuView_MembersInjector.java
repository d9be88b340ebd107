/*
 * Sets PopMenuView's preferences field: injectMembers fetches one PreferenceManager from the
 * provider on each call and assigns it through the static injectMPreferences, which also accepts a
 * ready instance directly. create is a factory equivalent to the constructor.
 */
package com.privitor.dotbrowser.view.popmenu;

import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopMenuView_MembersInjector implements MembersInjector<PopMenuView> {
  private final Provider<PreferenceManager> mPreferencesProvider;

  public PopMenuView_MembersInjector(Provider<PreferenceManager> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<PopMenuView> create(
      Provider<PreferenceManager> mPreferencesProvider) {
    return new PopMenuView_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(PopMenuView instance) {
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(PopMenuView instance, PreferenceManager mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
