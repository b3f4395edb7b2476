package com.renbedor.android.util;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds HTTP Basic authentication with the user's API user name and key (see
 * {@link APIKeyUtil#setSingleInstance}). A request goes unchanged when no key is loaded or it
 * already carries an Authorization header.
 */
public class BasicAuthInterceptor implements Interceptor {

    public BasicAuthInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String username = APIKeyUtil.getApiUsername();
        String key = APIKeyUtil.getApiKey();
        if (username == null || key == null || request.header("Authorization") != null) {
            return chain.proceed(request);
        }
        Request authenticated = request.newBuilder()
                .header("Authorization", Credentials.basic(username, key))
                .build();
        return chain.proceed(authenticated);
    }
}
