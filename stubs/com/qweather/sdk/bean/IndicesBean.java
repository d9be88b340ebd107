// Stand-in for the QWeather SDK's life-indices reply.
package com.qweather.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndicesBean {
    private String code;
    @SerializedName("daily")
    private List<DailyBean> dailyList;

    public String getCode() {
        return code;
    }

    public List<DailyBean> getDailyList() {
        return dailyList;
    }

    public static class DailyBean {
        private String name, text;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }
    }
}
