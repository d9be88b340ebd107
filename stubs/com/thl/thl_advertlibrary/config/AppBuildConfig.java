// Stand-in for the ad library's build info: version, channel and package of the running app.
package com.thl.thl_advertlibrary.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.thl.commonframe.FrameApplication;

public class AppBuildConfig {
    private static final AppBuildConfig INSTANCE = new AppBuildConfig();

    public static AppBuildConfig getInstance() { return INSTANCE; }

    private PackageInfo info() {
        Context c = FrameApplication.mContext;
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getVersionName() { return info().versionName; }

    public int getVersionCode() { return info().versionCode; }

    public String getChannel() { return "official"; }

    public String getPackageName() { return FrameApplication.mContext.getPackageName(); }
}
