package com.thl.commonframe;

import android.app.Application;

/**
 * Base application of the common frame: keeps the running instance and answers whether a user is logged in.
 */
public abstract class FrameApplication extends Application {

    public static FrameApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    public abstract boolean isLogin();
}
