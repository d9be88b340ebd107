/*
 * Writes TasksManager's injected fields. injectMembers takes one value from each provider and
 * assigns it through injectParam and injectContext, which set the package-private fields directly.
 * The static inject methods also let a caller set a single field without a provider.
 */
package com.mydown.core;

import android.content.Context;

import com.di.GlobalParam;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for TasksManager: param and context.
 */
public final class TasksManager_MembersInjector implements MembersInjector<TasksManager> {
    private final Provider<GlobalParam> paramProvider;
    private final Provider<Context> contextProvider;

    public TasksManager_MembersInjector(Provider<GlobalParam> paramProvider, Provider<Context> contextProvider) {
        this.paramProvider = paramProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<TasksManager> create(Provider<GlobalParam> paramProvider, Provider<Context> contextProvider) {
        return new TasksManager_MembersInjector(paramProvider, contextProvider);
    }

    @Override
    public void injectMembers(TasksManager instance) {
        // Each call asks the providers again, so the fields get whatever the providers return at
        // that moment.
        injectParam(instance, paramProvider.get());
        injectContext(instance, contextProvider.get());
    }

    public static void injectParam(TasksManager instance, GlobalParam param) {
        instance.param = param;
    }

    public static void injectContext(TasksManager instance, Context context) {
        instance.context = context;
    }
}
