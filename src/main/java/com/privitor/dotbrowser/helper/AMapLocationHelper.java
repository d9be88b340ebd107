/*
 * Asks for coarse and fine location permissions and, once they are granted, starts a continuous
 * high-accuracy location client that sends its fixes to the listener the caller passed in.
 * setLocation is the entry point. location() builds and starts the client and keeps it in
 * mLocationClient, which onDestroy later stops and releases, so each setLocation should be paired
 * with an onDestroy.
 */
package com.privitor.dotbrowser.helper;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class AMapLocationHelper {
    Activity context;
    AMapLocationListener aMapLocationListener;
    /**
     * Stays null until permission is granted and setup succeeds, which is why onDestroy checks it
     * first.
     */
    protected AMapLocationClient mLocationClient = null;

    public AMapLocationHelper(Activity context, AMapLocationListener aMapLocationListener){
        this.context = context;
        this.aMapLocationListener = aMapLocationListener;
    }

    public void setLocation(){
        new RxPermissions(context)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The flag is true only when every requested permission was granted;
                        // otherwise a short toast is shown and no client is created.
                        if (aBoolean){
                            location();
                        }else{
                            Toast.makeText(context, "未授权权限，定位功能不能使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * With a 1500 ms interval and once-location off, the listener gets a fix about every 1.5
     * seconds until onDestroy stops it.
     */
    private void location(){
        try{
            // The privacy flags are set before the client is constructed; any exception during
            // setup is caught and printed, leaving the client unset or not started.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            //初始化定位
            mLocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mLocationClient.setLocationListener(aMapLocationListener);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1500);
            //设置为持续定位
            mLocationOption.setOnceLocation(false);
            //设置GPS优先
            mLocationOption.setGpsFirst(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        //停止并销毁定位客户端
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }


}
