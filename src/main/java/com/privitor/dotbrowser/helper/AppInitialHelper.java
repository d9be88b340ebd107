/*
 * Static startup helpers that fill shared fields on MyApplication: the local LitePal database, the
 * list of purchasable goods and the current user. The user comes from one of two places.
 * getUserInfoFromLocal decrypts a copy saved in shared preferences, while appStartRequest asks the
 * server only when no user is loaded yet and then saves an encrypted copy under "login_info".
 * Calling the local loader first therefore lets a cached user skip the network request.
 */
package com.privitor.dotbrowser.helper;

import android.content.Context;
import android.text.TextUtils;

import apache.rio.kluas_base.utils.NetworkUtil;
import apache.rio.kluas_base.utils.SPUtils;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.MyApplication;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.response.GoodsInfoCliVo;
import com.privitor.dotbrowser.bean.response.UserVo;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.litepal.tablemanager.Connector;

public class AppInitialHelper {

    public static void initApp(Context context) {
        // Opening the LitePal database here creates or upgrades its tables before other code
        // queries them.
        Connector.getDatabase();
    }

    public static void getBuyPrice() {
        MethodsRequest.getVipInfo(new BaseObserver<BaseEntity<List<GoodsInfoCliVo>>>() {
            @Override
            public void onNext(BaseEntity<List<GoodsInfoCliVo>> response) {
                if(MyUtils.isResponseSuccess(response)){
                    List<GoodsInfoCliVo> list = response.getData();
                    // An empty list leaves the goods stored earlier untouched.
                    if(list.size() > 0){
                        MyApplication.goodsInfoCliVo = list;
                    }
                }
            }
        });
    }

    public static void appStartRequest(Context context) {
        if(MyApplication.userInfo == null){
            // With no network nothing is sent, and userInfo stays null so a later call can try
            // again.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return;
            }
            MethodsRequest.appStart(new BaseObserver<BaseEntity<UserVo>>() {
                @Override
                public void onNext(BaseEntity<UserVo> userVoBaseEntity) {
                    if(MyUtils.isResponseSuccess(userVoBaseEntity)){
                        MyApplication.userInfo = userVoBaseEntity.getData();
                        if(MyApplication.userInfo != null){
                            SPUtils.put(context,"login_info",MyUtils.encryptString(MyApplication.userInfo.toString()));
                        }
                    }else {
                        LogUtils.d("thl aaa","error : ");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtils.e("thl aaa"," error : "+e.getMessage());
                }
            });
        }
    }

    public static void getUserInfoFromLocal(Context context){
        String encryptUserInfo = (String) SPUtils.get(context, "login_info", "");
        if (!TextUtils.isEmpty(encryptUserInfo)) {
            String decryptUserInfo = MyUtils.decryptString(encryptUserInfo);
            // The decrypted text is parsed as JSON into UserVo, so it must match what
            // appStartRequest stored; a missing or empty preference leaves userInfo unchanged.
            MyApplication.userInfo = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create().fromJson(decryptUserInfo, UserVo.class);
            LogUtils.d("thl aaa","userInfo loaded");
        }
    }
}
