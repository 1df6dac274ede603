package com.dalsalor.guardian.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtils {

    /** The text URL-encoded as UTF-8, so that it can stand in one segment of a URL; null gives "". */
    public static String encode(String text) {
        try {
            // Form-style encoding: a space becomes "+", so "a b" gives "a+b".
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Cannot happen, since every Java platform has UTF-8.
            throw new IllegalStateException("UTF-8 is part of every Java platform", e);
        }
    }
}
