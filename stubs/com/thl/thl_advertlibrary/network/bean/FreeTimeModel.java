// Stand-in for the ad library's server-side app settings (filing code and URL).
package com.thl.thl_advertlibrary.network.bean;

public class FreeTimeModel {
    private String f_BeianCode, f_BeianUrl;

    public String getF_BeianCode() { return f_BeianCode; }

    public String getF_BeianUrl() { return f_BeianUrl; }
}
