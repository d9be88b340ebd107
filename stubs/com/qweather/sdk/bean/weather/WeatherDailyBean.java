// Stand-in for the QWeather SDK's daily-forecast reply.
package com.qweather.sdk.bean.weather;

import java.util.List;

public class WeatherDailyBean {
    private String code;
    private List<DailyBean> daily;

    public String getCode() {
        return code;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    public static class DailyBean {
        private String fxDate, tempMax, tempMin, iconDay;

        public String getFxDate() {
            return fxDate;
        }

        public String getTempMax() {
            return tempMax;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getIconDay() {
            return iconDay;
        }
    }
}
