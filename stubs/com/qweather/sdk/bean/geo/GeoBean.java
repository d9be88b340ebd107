// Stand-in for the QWeather SDK's city-lookup reply.
package com.qweather.sdk.bean.geo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoBean {
    private String code;
    @SerializedName("location")
    private List<LocationBean> locationBean;

    public String getCode() {
        return code;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean {
        private String id, name, adm2;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAdm2() {
            return adm2;
        }
    }
}
