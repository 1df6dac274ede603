package com.dalsalor.common.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {
    private static final String TAG = "Rsa";

    /**
     * Encrypts data with an RSA public key (Base64 of its X.509 form, line breaks allowed) and returns the
     * Base64 of the cipher text.
     */
    public static String encrypt(String data, String publicKey) {
        if (data == null || publicKey == null) {
            return "";
        }
        try {
            // DEFAULT decoding accepts line breaks. A malformed key throws
            // IllegalArgumentException, which is caught below.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // PKCS#1 padding limits the plain text to the key length in bytes minus 11: 245 bytes
            // for a 2048-bit key. Longer data throws and gives "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the result on one line, with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // an unreadable key gives "" rather than the plain password, so the password never leaks
            Log.e(TAG, "cannot encrypt with this key: " + e);
            return "";
        }
    }
}
