/*
 * Estimates the bytes sent and received for each HTTP exchange in an OkHttp chain and reports both
 * totals to an optional callback after the response arrives. Each total is the body's declared
 * content length plus a header estimate from getHeadersSize. The request side is measured before
 * proceeding. If proceed throws, the exception propagates and nothing is reported.
 */
package com.renbedor.android.main;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkUsageInterceptor implements Interceptor {

    public interface UsageCallback {
        void onUsageReported(long sentBytes, long receivedBytes);
    }

    private final UsageCallback callback;

    public NetworkUsageInterceptor(UsageCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();


        long sentBodySize = 0;
        if (request.body() != null) {
            sentBodySize = request.body().contentLength();
        }
        long sentHeadersSize = getHeadersSize(request.headers());

        Response response = chain.proceed(request);

        long receivedBodySize = 0;
        ResponseBody body = response.body();
        if (body != null) {
            receivedBodySize = body.contentLength();
        }
        long receivedHeadersSize = getHeadersSize(response.headers());

        long totalSent = sentBodySize + sentHeadersSize;
        long totalReceived = receivedBodySize + receivedHeadersSize;

        if (callback != null) {
            callback.onUsageReported(totalSent, totalReceived);
        }

        return response;
    }

    private long getHeadersSize(Headers headers) {
        long size = 0;
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            size += (name.length() + value.length() + 4); // ruido sobre cada linea de header
        }
        size += 2;
        return size;
    }
}
