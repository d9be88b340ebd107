package com.privitor.dotbrowser.net.retrofit;

import com.privitor.dotbrowser.config.ServerConfig;

import retrofit2.Retrofit;

/** Retrofit of the weather service, which the local server answers under ServerConfig.baseUrl. */
public class RetrofitFactory_Weather {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstence() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ServerConfig.baseUrl)) {
            retrofit = RetrofitFactory_Buss.build(ServerConfig.baseUrl);
        }
        return retrofit;
    }
}
