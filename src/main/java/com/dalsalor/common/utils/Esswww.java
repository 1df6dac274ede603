/*
 * Stands in for the native signer (a JNI library) whose library is not in the tree. It recovers no secret:
 * the "signature" is the MD5 hex of the string to sign, which anyone can compute.
 */
package com.dalsalor.common.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Esswww {

    /** The parameters as one string, "k1=v1&k2=v2", in the map's order (callers pass a TreeMap, so sorted). */
    public static String convert(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value becomes "k=", so its key still appears. Keys and values go in as they
            // are, without URL encoding.
            sb.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        return sb.toString();
    }

    /** The signature of a converted parameter string: its MD5, as 32 lower-case hex digits. */
    public static String stringFromJNI(Context context, String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // & 0xff takes the byte's unsigned value, so every byte gives exactly two digits:
                // -1 → "ff", 10 → "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is part of every Java platform", e);
        }
    }
}
