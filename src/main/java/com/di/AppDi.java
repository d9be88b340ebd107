/*
 * Holds one process-wide Dagger AppComponent behind a static singleton. create must run before
 * getAppComponent is useful. It builds the component from an AppModule around the application
 * context, then injects this object so browserSettings receives the component's shared
 * BrowserSettings. The nested AppComponent interface lists every class that can have its fields
 * filled, and it also exposes GlobalParam directly.
 */
package com.di;

import android.content.Context;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.activity.MainPresenter2;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.activity.setting.ClearDataFragment;
import com.privitor.dotbrowser.activity.setting.SettingItemView;
import com.privitor.dotbrowser.core.PreloadPlace;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.download.LightningDownloadListener;
import com.privitor.dotbrowser.jsplugin.JsFetchPlugin;
import com.privitor.dotbrowser.ui.fragment.MineFragment;
import com.privitor.dotbrowser.view.popmenu.PopMenuImpl;
import com.privitor.dotbrowser.view.popmenu.PopMenuView;
import com.privitor.eg.dec.SunViewFacWrapper;
import com.privitor.eg.viewhis.SunViewHisList;
import com.mydown.core.TasksManager;

import dagger.Component;

import javax.inject.Inject;
import javax.inject.Singleton;

public class AppDi{
    /**
     * Built eagerly at class load, so getInstance never returns null, even before create.
     */
    private static AppDi sInstance = new AppDi();
    private AppComponent mAppComponent;

    @Inject
    BrowserSettings browserSettings;
    public static AppDi getInstance() {
        return sInstance;
    }

    /**
     * Returns null until create has been called.
     */
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    public void create(Context context){
        // The application context is passed on because AppModule casts it to MyApplication; any
        // other context type fails there with ClassCastException.
        Context appContext = context.getApplicationContext();
        mAppComponent = DaggerAppDi_AppComponent.builder()
                .appModule(new AppModule(appContext))
                .build();
        // Runs after the component is stored and fills browserSettings; calling create again
        // builds a new component with its own singletons.
        mAppComponent.inject(this);
    }

    @Singleton
    @Component(modules = AppModule.class)
    public interface AppComponent{
        GlobalParam getGlobalParam();

        void inject(MyApplication application);
        void inject(AppDi appDi);
        void inject(SettingItemView settingItemView);
        void inject(BrowserSettings browserSettings);
        void inject(LightningDownloadListener lightningDownloadListener);
        void inject(MainActivity mainActivity);
        void inject(PreloadPlace preloadPlace);
        void inject(Tab tab);
        void inject(SunViewFacWrapper sunViewFacWrapper);
        void inject(SunViewHisList sunViewHisList);
        void inject(ClearDataFragment clearDataFragment);
        void inject(MainPresenter2 mainPresenter2);
        void inject(MainPresenter mainPresenter);
        void inject(PopMenuView popMenuView);
        void inject(PopMenuImpl popMenuImpl);
        void inject(MineFragment mineFragment);
        void inject(TasksManager tasksManager);
        void inject(JsFetchPlugin jsFetchPlugin);
    }
}
