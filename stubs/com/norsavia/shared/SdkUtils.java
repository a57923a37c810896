/*
 * Stand-in for the native helper library (JNI) behind com.norsavia.shared.SdkUtils, which can't be
 * had here. It does the same jobs in plain Java: Base64 and hashes through the platform, paths kept
 * from initPaths, the environment through android.system.Os. The subscription signature check has
 * no signing key here, so it always refuses.
 */
package com.norsavia.shared;

import android.system.ErrnoException;
import android.system.Os;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class SdkUtils {
    private static String sExternalStorage;

    private SdkUtils() {
    }

    /** The native library set up its worker state here; the stand-in has none to set up. */
    public static void initCommonTasks() {
    }

    /** Only the storage root is kept; the data directory served the native code's own files. */
    public static void initPaths(String dataDir, String externalStorage) {
        sExternalStorage = externalStorage;
    }

    public static void release() {
        sExternalStorage = null;
    }

    public static void setenv(String name, String value) {
        try {
            Os.setenv(name, value, true);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
    }

    /** Base64 of the first length bytes of data, without line breaks. */
    public static String encodeBase64jni(byte[] data, int length) {
        return Base64.encodeToString(data, 0, length, Base64.NO_WRAP);
    }

    /** Null when the text is not Base64. */
    public static byte[] decodeBase64jni(String encoded) {
        try {
            return Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The storage roots that scans and the file monitor cover; here the one from initPaths. */
    public static ArrayList<String> getStoragePaths(boolean removableOnly) {
        ArrayList<String> paths = new ArrayList<String>();
        if (!removableOnly && sExternalStorage != null) {
            paths.add(sExternalStorage);
        }
        return paths;
    }

    /** SHA-256 of the UTF-8 password, Base64-encoded. */
    public static String getPasswordHash(String password) {
        byte[] digest = sha256(password);
        return encodeBase64jni(digest, digest.length);
    }

    /** SHA-256 of the UTF-8 text as lowercase hex. */
    public static String getHash(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha256(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** No signing key is available to the stand-in, so no subscription buffer passes. */
    public static boolean checkSubscriptionBufferSignatureJni(byte[] body, int length) {
        return false;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest((text == null ? "" : text).getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
