/*
 * Base request holding device and app fields, each set by its setter and written out only by
 * toString.
 */
package com.privitor.dotbrowser.bean.request;

import com.google.gson.GsonBuilder;

/** Device fields sent with every business request; toString() is the JSON that gets encrypted. */
public class BaseRequestBean {
    private String channel;
    private String deviceId;
    private int deviceType;
    private String packageName;
    private String version;
    private int withoutToken;
    private String brand;
    private int code;
    private String token;

    public void setChannel(String channel) { this.channel = channel; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersion(String version) { this.version = version; }
    public void setWithoutToken(int withoutToken) { this.withoutToken = withoutToken; }
    public void setBrand(String brand) { this.brand = brand; }
    public void setCode(int code) { this.code = code; }
    public void setToken(String token) { this.token = token; }

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
