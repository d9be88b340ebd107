/*
 * Sends named custom events to Umeng through MobclickAgent, using the application context so
 * callers need none.
 */
package com.privitor.dotbrowser.config;

import com.privitor.dotbrowser.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng custom events of the app.
 */
public class UmengConstant {

    public static void addBuriedPoint(String eventName) {
        MobclickAgent.onEvent(MyApplication.getAppContext(), eventName);
    }
}
