package com.renbedor.android.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttp client for the sync downloads and uploads (shared connection pool). Longer
 * timeouts than the default builder, since these requests move whole tables and files.
 */
public class OkHttpClientSingleton {

    private static final long TIMEOUT_MINUTES = 5;

    private static OkHttpClient sClient;

    private OkHttpClientSingleton() {
    }

    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            sClient = OkHttpBuilderUtil.getInitialOkHttpBuilder()
                    .connectTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                    .writeTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                    .readTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                    .build();
        }
        return sClient;
    }

    /**
     * @param url the address about to be called; every address shares the one client
     */
    public static OkHttpClient getInstance(String url) {
        return getInstance();
    }
}
