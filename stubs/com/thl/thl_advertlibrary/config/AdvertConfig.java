// Stand-in for the ad library's settings: the app name for the agreement text and the filing record (none).
package com.thl.thl_advertlibrary.config;

import com.thl.thl_advertlibrary.network.bean.FreeTimeModel;

public class AdvertConfig {
    public static String appName;
    public static FreeTimeModel freeTimeModel;
}
