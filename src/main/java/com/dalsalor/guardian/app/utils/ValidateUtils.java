package com.dalsalor.guardian.app.utils;

import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * Eleven digits in all: 1, then 3 to 9, then nine more. "13800138000" passes, and
     * "12800138000" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Spaces and other symbols fail, as do 5 or 17 characters.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        // null is not a number.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
