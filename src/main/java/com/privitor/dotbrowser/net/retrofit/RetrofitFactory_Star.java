package com.privitor.dotbrowser.net.retrofit;

import retrofit2.Retrofit;

/** Retrofit of the star service, which the local server answers under ServerConfig.baseUrl. */
public class RetrofitFactory_Star {
    public static Retrofit getInstence() {
        return RetrofitFactory_Buss.getInstence();
    }
}
