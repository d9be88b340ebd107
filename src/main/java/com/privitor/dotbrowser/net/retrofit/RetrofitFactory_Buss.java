/*
 * Keeps one Retrofit for ServerConfig.baseUrl, each built with its own OkHttp client that logs
 * calls and uses 15-second timeouts. The star and weather factories return this same instance.
 */
package com.privitor.dotbrowser.net.retrofit;

import com.privitor.dotbrowser.config.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit of the app's business server; rebuilt whenever ServerConfig.baseUrl changes. */
public class RetrofitFactory_Buss {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstence() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ServerConfig.baseUrl)) {
            // Building throws if the base URL is null or not a valid http(s) URL, or if its path
            // does not end in "/". The synchronized method keeps concurrent callers from each
            // building an instance.
            retrofit = build(ServerConfig.baseUrl);
        }
        return retrofit;
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(InterceptorUtil.LogInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
