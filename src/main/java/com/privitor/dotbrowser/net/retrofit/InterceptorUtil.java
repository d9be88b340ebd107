/*
 * Supplies an OkHttp interceptor that logs each call.
 */
package com.privitor.dotbrowser.net.retrofit;

import com.blankj.utilcode.util.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Response;

public class InterceptorUtil {
    /** Logs each request's method, URL, reply code and time. */
    public static Interceptor LogInterceptor() {
        return chain -> {
            // The timing spans chain.proceed, so it covers the rest of the chain and the network
            // up to the reply headers; if proceed throws, nothing is logged and the exception
            // passes on.
            long start = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            LogUtils.d("http", chain.request().method() + " " + chain.request().url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + " ms)");
            return response;
        };
    }
}
