package com.renbedor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the API user name and key of the logged-in user (kept encrypted in the "renbedor"
 * preferences by LoginActivity) for the requests that authenticate with them
 * ({@link BasicAuthInterceptor}).
 */
public class APIKeyUtil {

    private static final String PREF_API_USERNAME = "user_api_username";
    private static final String PREF_API_PLAIN_KEY = "user_api_plain_key";

    private static volatile String sApiUsername;
    private static volatile String sApiKey;

    private APIKeyUtil() {
    }

    /**
     * Loads (again) the API user name and key from the preferences.
     */
    public static void setSingleInstance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        sApiUsername = AesHelper.decrypt(prefs.getString(PREF_API_USERNAME, null));
        sApiKey = AesHelper.decrypt(prefs.getString(PREF_API_PLAIN_KEY, null));
    }

    static String getApiUsername() {
        return sApiUsername;
    }

    static String getApiKey() {
        return sApiKey;
    }
}
