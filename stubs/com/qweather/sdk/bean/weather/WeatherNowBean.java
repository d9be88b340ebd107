// Stand-in for the QWeather SDK's current-conditions reply.
package com.qweather.sdk.bean.weather;

public class WeatherNowBean {
    private String code;
    private NowBaseBean now;

    public String getCode() {
        return code;
    }

    public NowBaseBean getNow() {
        return now;
    }

    public static class NowBaseBean {
        private String text, temp, windDir, windScale;

        public String getText() {
            return text;
        }

        public String getTemp() {
            return temp;
        }

        public String getWindDir() {
            return windDir;
        }

        public String getWindScale() {
            return windScale;
        }
    }
}
