// Stand-in for the AMap wrapper: one-shot current location through the AMap client stand-in (Android's LocationManager and Geocoder).
package com.fh.amap.map.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.fh.amap.api.bean.CoordinateModel;

public class FhAmapLocationManager {
    private static FhAmapLocationManager instance;
    private Context context;
    private AMapLocationClient client;

    public interface OnResultCallBack {
        void onSucceed(AMapLocation location);

        void onSucceed(CoordinateModel model);

        void onFailed(int errorCode, String errorMsg);
    }

    private FhAmapLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FhAmapLocationManager getInstance(Context context) {
        if (instance == null) instance = new FhAmapLocationManager(context);
        else instance.context = context.getApplicationContext();
        return instance;
    }

    public void queryCurrentLocation(OnResultCallBack callBack) {
        destory();
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            callBack.onFailed(-1, String.valueOf(e.getMessage()));
            return;
        }
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setGpsFirst(true));
        client.setLocationListener(location -> {
            if (location.getErrorCode() == 0) callBack.onSucceed(location);
            else callBack.onFailed(location.getErrorCode(), location.getErrorInfo());
        });
        client.startLocation();
    }

    public void destory() {
        if (client != null) client.onDestroy();
        client = null;
    }
}
