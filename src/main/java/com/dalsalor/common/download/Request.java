package com.dalsalor.common.download;

import com.dalsalor.common.utils.Constant;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A package to download: its URL, the file it goes to (the URL's MD5 under Constant.DOWNLOAD_PATH, with
 * ".apk") and who follows it.
 */
public class Request {
    private final String url;
    private IDownloadListener listener;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        // One URL always maps to the same file, so enqueue can find a partial download to go on
        // with.
        return Constant.DOWNLOAD_PATH + File.separator + stringToMD5(url) + ".apk";
    }

    public IDownloadListener getListener() {
        return listener;
    }

    public void setListener(IDownloadListener listener) {
        this.listener = listener;
    }

    /** The MD5 of text as 32 lower-case hex digits. */
    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive. %032x pads with leading zeros, so a digest that
            // starts with zero bits still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is part of every Java platform", e);
        }
    }
}
