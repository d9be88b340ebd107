// Stand-in for the QWeather SDK: asks the local server (config.ServerConfig.baseUrl) and hands the parsed reply to the listener on the main thread.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.privitor.dotbrowser.config.ServerConfig;
import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QWeather {
    /**
     * Only five index types exist in this stub, while the SDK's enum has many more, including one
     * that asks for all indices at once.
     */
    public enum IndicesType {
        SPT("1"), CW("2"), DRSG("3"), UV("5"), COMF("8");

        private final String code;

        IndicesType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public interface OnResult<T> {
        void onError(Throwable throwable);

        void onSuccess(T bean);
    }

    public interface OnResultGeoListener extends OnResult<GeoBean> {
    }

    public interface OnResultWeatherNowListener extends OnResult<WeatherNowBean> {
    }

    public interface OnResultWeatherDailyListener extends OnResult<WeatherDailyBean> {
    }

    public interface OnResultWeatherHourlyListener extends OnResult<WeatherHourlyBean> {
    }

    public interface OnResultAirNowListener extends OnResult<AirNowBean> {
    }

    public interface OnResultIndicesListener extends OnResult<IndicesBean> {
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qweather");
        t.setDaemon(true);
        return t;
    });

    public static void getGeoCityLookup(Context context, String location, Range range, int number, Lang lang, OnResultGeoListener listener) {
        ask("geo/v2/city/lookup", GeoBean.class, listener, "location", location, "range", range.getCode(), "number", String.valueOf(number), "lang", lang.getCode());
    }

    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit, OnResultWeatherNowListener listener) {
        ask("v7/weather/now", WeatherNowBean.class, listener, "location", location, "lang", lang.getCode(), "unit", unit.getCode());
    }

    public static void getWeather24Hourly(Context context, String location, Lang lang, Unit unit, OnResultWeatherHourlyListener listener) {
        ask("v7/weather/24h", WeatherHourlyBean.class, listener, "location", location, "lang", lang.getCode(), "unit", unit.getCode());
    }

    public static void getWeather7D(Context context, String location, Lang lang, Unit unit, OnResultWeatherDailyListener listener) {
        ask("v7/weather/7d", WeatherDailyBean.class, listener, "location", location, "lang", lang.getCode(), "unit", unit.getCode());
    }

    public static void getAirNow(Context context, String location, Lang lang, OnResultAirNowListener listener) {
        ask("v7/air/now", AirNowBean.class, listener, "location", location, "lang", lang.getCode());
    }

    public static void getIndices1D(Context context, String location, Lang lang, List<IndicesType> types, OnResultIndicesListener listener) {
        StringBuilder type = new StringBuilder();
        for (IndicesType t : types) type.append(type.length() > 0 ? "," : "").append(t.getCode());
        ask("v7/indices/1d", IndicesBean.class, listener, "location", location, "lang", lang.getCode(), "type", type.toString());
    }

    private static <T> void ask(String path, Class<T> type, OnResult<T> listener, String... params) {
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            try {
                StringBuilder url = new StringBuilder(ServerConfig.baseUrl).append(path);
                for (int i = 0; i < params.length; i += 2) {
                    url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                }
                T bean = new Gson().fromJson(get(url.toString()), type);
                main.post(() -> listener.onSuccess(bean));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        });
    }

    /**
     * Requests here carry no key or signature, unlike the SDK, which adds the credentials it was
     * configured with to each request.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
