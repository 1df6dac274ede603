package com.dalsalor.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as the screens show them. Both go through the float's shortest decimal form, so 6.4999995f
 * (0.65f * 10) shows as 6.5.
 */
public class ConvertUtils {

    /** At most two decimals, no trailing zeros: 6.5 → "6.5", 8.0 → "8", 10.0 → "10". */
    public static String FloatToString(float value) {
        // toPlainString matters here. stripTrailingZeros turns 10.00 into 1E+1, which toString
        // would print as "1E+1".
        return decimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Exactly two decimals, as for money: 80 → "80.00", 12.345 → "12.35". */
    public static String Float2ToString(float value) {
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal decimal(float value) {
        // Rounding works on Float.toString's shortest decimal, the digits that are shown, not on
        // the float's exact binary value.
        return new BigDecimal(Float.toString(value));
    }
}
