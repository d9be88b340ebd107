// Stand-in for the QWeather SDK's city-lookup range (sent as the range parameter).
package com.qweather.sdk.bean.base;

public enum Range {
    WORLD("world"), CN("cn");

    private final String code;

    Range(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
