package com.renbedor.android.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The starting point of the app's plain OkHttp clients: one-minute connect, write and read
 * timeouts. Callers may change the builder (timeouts, interceptors) before building.
 */
public class OkHttpBuilderUtil {

    private static final long DEFAULT_TIMEOUT_MINUTES = 1;

    private OkHttpBuilderUtil() {
    }

    public static OkHttpClient.Builder getInitialOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .writeTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .readTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES);
    }

    public static OkHttpClient getInitialOkHttpClient() {
        return getInitialOkHttpBuilder().build();
    }
}
