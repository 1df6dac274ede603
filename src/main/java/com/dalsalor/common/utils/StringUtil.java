package com.dalsalor.common.utils;

public class StringUtil {

    /** True for null and for "". */
    public static boolean isEmpty(String str) {
        // A string of only spaces counts as not empty.
        return str == null || str.length() == 0;
    }
}
