/*
 * Holds the application and a HomeActivity that stays null until setBrowserActivity is called; the
 * component shares one instance, so every holder sees the same activity.
 */
package com.di;

import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.ui.activity.HomeActivity;

public class GlobalParam {
    private MyApplication app;
    private HomeActivity activity;

    public GlobalParam(MyApplication app){
        this.app = app;
    }

    public void setBrowserActivity(HomeActivity activity){
        this.activity = activity;
    }

    public HomeActivity getActivity(){
        return this.activity;
    }

    public boolean isNight(){
        return true;
    }

}
