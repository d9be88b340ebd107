package com.privitor.dotbrowser.net.retrofit;

import retrofit2.Retrofit;

/** Retrofit of the weather service, which the local server answers under ServerConfig.baseUrl. */
public class RetrofitFactory_Weather {
    public static Retrofit getInstence() {
        return RetrofitFactory_Buss.getInstence();
    }
}
