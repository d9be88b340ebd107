/*
 * Dagger members injector for MainPresenter. It takes a PreferenceManager from its provider and
 * writes it straight into the presenter's preferenceManager field. The static helper lets a caller
 * inject a value it already has, and it requires the field to be non-private and in this package.
 */
package com.privitor.dotbrowser.activity;

import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    private final Provider<PreferenceManager> preferenceManagerProvider;

    public MainPresenter_MembersInjector(Provider<PreferenceManager> preferenceManagerProvider) {
        this.preferenceManagerProvider = preferenceManagerProvider;
    }

    public static MembersInjector<MainPresenter> create(Provider<PreferenceManager> preferenceManagerProvider) {
        return new MainPresenter_MembersInjector(preferenceManagerProvider);
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        injectPreferenceManager(instance, preferenceManagerProvider.get());;
    }

    public static void injectPreferenceManager(MainPresenter instance,
                                               PreferenceManager preferenceManager) {
        instance.preferenceManager = preferenceManager;
    }
}
