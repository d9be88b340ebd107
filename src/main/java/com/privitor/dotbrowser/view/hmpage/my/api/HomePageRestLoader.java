/*
 * Builds a Retrofit client over the server base URL, with Gson decoding and RxJava2 call adapters,
 * and exposes both GET endpoints as Observables. Each loader takes the base URL when it is made,
 * so a later change to ServerConfig reaches only loaders made afterwards. Each returned Observable
 * sends its request when it is subscribed to, and the caller picks the schedulers.
 */
package com.privitor.dotbrowser.view.hmpage.my.api;

import com.privitor.dotbrowser.config.ServerConfig;
import com.privitor.dotbrowser.update.UpdateVersionResult;
import com.privitor.dotbrowser.view.hmpage.my.homelinkview.LinkItemInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The home page's REST calls (link directory, update check) on the app server.
 */
public class HomePageRestLoader {
    /** Base URL of the server; read from ServerConfig when a loader is made. */
    public static String BASE_URL = ServerConfig.baseUrl;
    private final Api mApi;

    interface Api {
        /**
         * page goes out as a query parameter, so page 2 requests home/links?page=2.
         */
        @GET("home/links")
        Observable<List<LinkItemInfo>> loadLinkData(@Query("page") int page);

        @GET("app/version")
        Observable<UpdateVersionResult> getNewVersion2(@Query("packageName") String packageName, @Query("channel") String channel);
    }

    public HomePageRestLoader() {
        // Refreshes the static copy as well, so BASE_URL matches the client just built.
        BASE_URL = ServerConfig.baseUrl;
        mApi = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
    }

    public Observable<List<LinkItemInfo>> loadLinkData(int page) {
        return mApi.loadLinkData(page);
    }

    public Observable<UpdateVersionResult> getNewVersion2(String packageName, String channel) {
        return mApi.getNewVersion2(packageName, channel);
    }
}
