/*
 * Forwards weather queries to the QWeather SDK through one shared instance. Each method passes the
 * application context, the caller's location and listener, plus the language from MyConstant.
 * Forecast and current-weather calls also add the default unit, the air query omits it, and the
 * indices query adds the fixed index types.
 */
package com.privitor.dotbrowser.net;

import android.content.Context;

import com.privitor.dotbrowser.config.MyConstant;
import com.qweather.sdk.view.QWeather;

import java.util.Arrays;
import java.util.List;

public class WeatherApiServiceHelper {
    /**
     * The nested holder is initialised on the first getInstance call, and that is when the single
     * instance is created.
     */
    private static class Holder{
        private static WeatherApiServiceHelper INSTANCE = new WeatherApiServiceHelper();
    }

    public static WeatherApiServiceHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取7天天气预报
     *
     * @param location 位置
     * @param listener 结果回调
     */
    public void getWeather7Day(Context context, String location, QWeather.OnResultWeatherDailyListener listener) {
        // Uses the application context rather than the caller's, so the SDK call keeps no
        // reference to an activity.
        QWeather.getWeather7D(context.getApplicationContext(), location, MyConstant.DEFAULT_LANG, MyConstant.DEFAULT_UNIT, listener);
    }

    /**
     * 获取24小时天气预报
     *
     * @param location 位置
     * @param listener 结果回调
     */
    public void getWeather24Hourly(Context context, String location, QWeather.OnResultWeatherHourlyListener listener) {
        QWeather.getWeather24Hourly(context.getApplicationContext(), location, MyConstant.DEFAULT_LANG, MyConstant.DEFAULT_UNIT, listener);
    }

    /**
     * 获取天气实况
     *
     * @param location 位置
     * @param listener 结果回调
     */
    public void getWeatherNow(Context context, String location, QWeather.OnResultWeatherNowListener listener) {
        QWeather.getWeatherNow(context.getApplicationContext(), location, MyConstant.DEFAULT_LANG, MyConstant.DEFAULT_UNIT, listener);
    }

    /**
     * 获取空气质量
     *
     * @param location 位置
     * @param listener 结果回调
     */
    public void getAirNow(Context context, String location, QWeather.OnResultAirNowListener listener) {
        // Unlike the weather calls, the air-quality query takes no unit argument.
        QWeather.getAirNow(context.getApplicationContext(), location, MyConstant.DEFAULT_LANG, listener);
    }

    /**
     * 获取生活指数
     *
     * @param location 位置
     * @param listener 结果回调
     */
    public void getIndices1D(Context context, String location, QWeather.OnResultIndicesListener listener) {
        // Arrays.asList wraps MyConstant.INDICES_TYPE as a fixed-size list backed by that array,
        // so the same index types are requested on every call.
        List<QWeather.IndicesType> typeList = Arrays.asList(MyConstant.INDICES_TYPE);
        QWeather.getIndices1D(context.getApplicationContext(), location, MyConstant.DEFAULT_LANG, typeList, listener);
    }
}
