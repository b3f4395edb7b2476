package com.renbedor.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES string cipher for the credentials and ids the app keeps in SharedPreferences
 * ("username", "password", "device_id", API user/key).
 *
 * <p>encrypt gives Base64(IV + AES/CBC/PKCS5Padding cipher text) with a fresh random IV;
 * decrypt reverses it. The 256-bit key is derived here (SHA-256 of the app's key phrase).</p>
 */
public class AesHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_PHRASE = "com.renbedor.android:shared-preferences-credentials";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec sKey;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AesHelper() {
    }

    private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
        if (sKey == null) {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256")
                    .digest(KEY_PHRASE.getBytes(StandardCharsets.UTF_8));
            sKey = new SecretKeySpec(keyBytes, "AES");
        }
        return sKey;
    }

    /**
     * @param plainText text to protect; null gives null
     * @return Base64 text of IV and cipher text
     */
    public static String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * @param encryptedText text made by {@link #encrypt(String)}; null gives null
     * @return the plain text. A value that is not such a text (e.g. the "error" or "" default of a
     * missing preference) is returned as it is.
     */
    public static String decrypt(String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encryptedText, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH || (in.length - IV_LENGTH) % 16 != 0) {
                return encryptedText;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return encryptedText;
        }
    }
}
