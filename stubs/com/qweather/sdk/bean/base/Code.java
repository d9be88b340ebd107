// Stand-in for the QWeather SDK's reply codes.
package com.qweather.sdk.bean.base;

public enum Code {
    OK("200"), NO_DATA("204"), INVALID_PARAM("400"), NOT_FOUND("404");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
