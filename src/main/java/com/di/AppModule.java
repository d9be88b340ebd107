/*
 * Dagger module that turns the application object into bindings: the Application itself, its
 * context, one GlobalParam, and one web view factory built as a SunViewFac wrapped in
 * SunViewFacWrapper.
 */
package com.di;

import android.app.Application;
import android.content.Context;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.eg.dec.SunViewFacWrapper;
import com.privitor.eg.impl.SunViewFac;
import com.privitor.eg.interfc.ISunViewFac;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final MyApplication mApp;

    public AppModule(Context context){
        mApp = (MyApplication)context;
    }

    @Provides
    @Singleton
    public Application provideApplication(){
        return mApp;
    }

    /**
     * This binding is not scoped, so the method runs on every request.
     */
    @Provides
    public Context provideContext(){
        return mApp.getApplicationContext();
    }

    @Provides
    @Singleton
    public GlobalParam provideGlobalParam(){
        return new GlobalParam(mApp);
    }

    @Provides
    @Singleton
    public ISunViewFac provideWebViewFac(){
        // Consumers of ISunViewFac receive the wrapper, never the bare SunViewFac.
        SunViewFac oFac = new SunViewFac();
        return new SunViewFacWrapper(oFac);
    }

}
