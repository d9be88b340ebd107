// Stand-in for the QWeather SDK's hourly-forecast reply.
package com.qweather.sdk.bean.weather;

import java.util.List;

public class WeatherHourlyBean {
    private String code;
    private List<HourlyBean> hourly;

    public String getCode() {
        return code;
    }

    public List<HourlyBean> getHourly() {
        return hourly;
    }

    public static class HourlyBean {
        private String fxTime, temp, text;

        public String getFxTime() {
            return fxTime;
        }

        public String getTemp() {
            return temp;
        }

        public String getText() {
            return text;
        }
    }
}
