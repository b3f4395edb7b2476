package com.renbedor.android.util;

import android.util.Base64;

import java.security.SecureRandom;

public class RandomUtils {

    /**
     * Generates a URL-safe base64-encoded string of 8 random bytes
     *
     */
    public static String generateBase64RandomString(int maxBytes) {
        SecureRandom sr = new SecureRandom();

        byte[] bytes = new byte[8];
        sr.nextBytes(bytes);
        // 8 bytes encode to 11 characters; NO_PADDING drops the trailing '=' and NO_WRAP the
        // trailing newline.
        String base64Str = Base64.encodeToString(bytes,
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        return base64Str;
    }
}
