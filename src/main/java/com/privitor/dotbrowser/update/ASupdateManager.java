/*
 * Asks a server for the latest version and reports the outcome as Handler messages.
 * checkUpdateDebug first requires some connected network and otherwise sends NET_ERR_PROMPT. It
 * then fetches version data on RxJava's io scheduler and handles the reply on the main thread. The
 * reply is compared with the installed versionCode, and the manager sends NEW_VERSION_PROMPT with
 * the summary and download URL, NO_NEW_VERSION_PROMPT, or NET_ERR_PROMPT. destroy clears the
 * handler, after which nothing is posted.
 */
package com.privitor.dotbrowser.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.privitor.dotbrowser.view.hmpage.my.api.HomePageRestLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  ASupdateManager {
    public static final int NET_ERR_PROMPT = 5;     //网络错误提示
    public static final int NO_NEW_VERSION_PROMPT = 7; //已经是最新版本提示
    public static final int NEW_VERSION_PROMPT = 6;    //有新版本可更新提示

    /**
     * Used only by makeJson; for example, a value of 3 replaces the local code with 3 in the
     * request body.
     */
    public static int TEST_UPDATE = 0;   // 测试升级用的版本号：如果大于0，则使用此版本号进行服务器版本是否有效检查

    private static final String TAG = "ASupdateManager"; // log日志
    private Context mContext = null;      // 软件全局的运行环境
    private Handler mMainHandler = null;

    public ASupdateManager(Context context, Handler mHandler) {
        mContext = context;
        mMainHandler = mHandler;
    }

    public void destroy() {
        mMainHandler = null;
    }

    // 获取本地版本号
    private int getVersionCode(Context context){
        int versionCode = 0;
        try {
            versionCode = MyUtils.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 生成版本检查请求的JSON
    private String makeJson(String model){
        JSONObject packInfo = new JSONObject() ;
        try{
            int versionCode = getVersionCode(mContext);

            if(TEST_UPDATE > 0){ //如果大于0，则使用此版本号进行服务器版本是否有效检查
                versionCode = TEST_UPDATE;
            }
            packInfo.put("appName", "WeShare");
            packInfo.put("pkgName", "com.privitor.dotbrowser");
            packInfo.put("version", "7.1.81");
            packInfo.put("versionCode", versionCode);
            packInfo.put("country", "CN");
            packInfo.put("operator", "");
            packInfo.put("device", model);
            packInfo.put("aliveUpdateChannel", "default");
            packInfo.put("extraAttributes", "appType=CloudService");
            JSONArray infoArray = new JSONArray();
            infoArray.put(packInfo);
            return infoArray.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private String convertStreamToString(InputStream inputstream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "/n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a null
     * array or any exception gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // 只判断是否有已连接的网络
            try {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * With no network, the error is sent only while a handler is still attached.
     */
    public void checkUpdate() {
        if (!isNetworkAvailable(mContext)){
            if (mMainHandler != null) {
                mMainHandler.sendEmptyMessage(NET_ERR_PROMPT);
            }
            return;
        }

        updateRelease();
    }

    public void checkUpdateDebug() {
        if (!isNetworkAvailable(mContext)){
            if (mMainHandler != null) {
                mMainHandler.sendEmptyMessage(NET_ERR_PROMPT);
            }
            return;
        }
        updateDebug();
    }

    /**
     * Both onNext and onError go through mainHandlerSendMessage; an error passes null, which
     * becomes NET_ERR_PROMPT.
     */
    private void updateDebug() {
        new HomePageRestLoader().getNewVersion2("com.privitor.dotbrowser","yingyongbao")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateVersionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpdateVersionResult updateVersionResult) {
                        mainHandlerSendMessage(updateVersionResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainHandlerSendMessage(null);
                        LogUtils.d(TAG,"updateDebug onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d(TAG,"updateDebug onCompleted");
                    }
                });
    }

    private void mainHandlerSendMessage(UpdateVersionResult updateVersionResult) {
        // A null handler means destroy has run, so the result is dropped.
        if (mMainHandler == null) return;
        if (updateVersionResult == null) {
            mMainHandler.sendEmptyMessage(NET_ERR_PROMPT);
            return;
        }
        // Any code other than 200, or a missing data object, counts as a network error.
        if (updateVersionResult.getCode()!=200||updateVersionResult.getData()==null) {
            mMainHandler.sendEmptyMessage(NET_ERR_PROMPT);
            return;
        }
        UpdateVersionInfos updateVersionInfos = updateVersionResult.getData();
        // The server's long code is compared with the installed int code. For example, 12 against
        // 11 sends NEW_VERSION_PROMPT, while 11 against 11 or lower sends NO_NEW_VERSION_PROMPT.
        if (updateVersionInfos.VersionCode > getLocalVersionCode(mContext)) {
            Message msg1 = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("summary", updateVersionInfos.Description);
            // Builds the URL by plain concatenation, so AppUrl is relative to BASE_URL.
            bundle.putString("apkDownloadUrl", HomePageRestLoader.BASE_URL + updateVersionInfos.AppUrl);

            msg1.what = NEW_VERSION_PROMPT;
            msg1.setData(bundle);
            mMainHandler.sendMessage(msg1);
        } else {
            mMainHandler.sendEmptyMessage(NO_NEW_VERSION_PROMPT);
        }
    }

    /**
     * Reads versionCode from PackageManager and returns 0 if the package is not found, so any
     * positive server code would then look newer.
     */
    private int getLocalVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    private void updateRelease() {
    }
}
