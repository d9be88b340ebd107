/*
 * Sets up process-wide state when the app starts, in a fixed order: the LitePal database first,
 * then the AppDi component is created and injects this instance, then library link strings are
 * filled and the user and startup requests begin. The public static fields are shared across
 * screens and start null, except goodsInfoCliVo, which starts as an empty list.
 */
package com.privitor.dotbrowser;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.di.AppDi;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.bean.response.ConfigShareVo;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.config.ServerConfig;
import com.privitor.dotbrowser.helper.AppInitialHelper;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.commonframe.FrameApplication;
import com.thl.commonframe.config.AppConfig;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyApplication extends FrameApplication {

    public static UserVo userInfo;
    public static FragmentManager fragmentManager;
    public static List<GoodsInfoCliVo> goodsInfoCliVo = new ArrayList<>();
    public static ConfigShareVo configShareVo;
    public static String city;

    @Inject
    BrowserSettings browserSettings;

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        AppDi.getInstance().create(this);
        // getAppComponent is only usable after create on the line above.
        AppDi.getInstance().getAppComponent().inject(this);
        AdvertConfig.appName = getString(R.string.app_name);
        // Each policy page link is built from ServerConfig.baseUrl, so all of them follow the
        // configured server.
        AppConfig.url_agreement = ServerConfig.baseUrl + "page/agreement.html";
        AppConfig.url_private = ServerConfig.baseUrl + "page/private.html";
        AppConfig.url_third = ServerConfig.baseUrl + "page/third.html";
        AppConfig.url_list = ServerConfig.baseUrl + "page/list.html";
        AppInitialHelper.getUserInfoFromLocal(this);
        AppInitialHelper.appStartRequest(this);
        AppInitialHelper.getBuyPrice();
    }

    @Override
    public boolean isLogin() {
        return MyUtils.isLogin();
    }
}
