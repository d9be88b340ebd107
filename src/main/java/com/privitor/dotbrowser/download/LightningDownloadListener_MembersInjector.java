/*
 * Dagger members injector that sets LightningDownloadListener's package-private mPreferenceManager
 * field. injectMembers takes a value from the provider on each call, and the static
 * injectMPreferenceManager does the same assignment with a value the caller already holds.
 */
package com.privitor.dotbrowser.download;

import com.privitor.dotbrowser.activity.setting.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for LightningDownloadListener: mPreferenceManager.
 */
public final class LightningDownloadListener_MembersInjector implements MembersInjector<LightningDownloadListener> {
    /**
     * The provider is kept rather than resolved at construction, so the PreferenceManager is
     * requested only when injectMembers runs.
     */
    private final Provider<PreferenceManager> mPreferenceManagerProvider;

    public LightningDownloadListener_MembersInjector(Provider<PreferenceManager> mPreferenceManagerProvider) {
        this.mPreferenceManagerProvider = mPreferenceManagerProvider;
    }

    public static MembersInjector<LightningDownloadListener> create(Provider<PreferenceManager> mPreferenceManagerProvider) {
        return new LightningDownloadListener_MembersInjector(mPreferenceManagerProvider);
    }

    @Override
    public void injectMembers(LightningDownloadListener instance) {
        injectMPreferenceManager(instance, mPreferenceManagerProvider.get());
    }

    public static void injectMPreferenceManager(LightningDownloadListener instance, PreferenceManager preferenceManager) {
        // This direct assignment works only because the field is package-private and this class is
        // in the same package.
        instance.mPreferenceManager = preferenceManager;
    }
}
