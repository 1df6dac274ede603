package com.dalsalor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * How long ago a time (in ms) was, in words: "刚刚" within a minute, "N分钟前" within an hour,
     * "今天 HH:mm" and "昨天 HH:mm", else the date. A time in the future is shown as its date.
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return format("yyyy-MM-dd HH:mm", millis);
        }
        if (span < MINUTE) {
            return "刚刚";
        }
        if (span < HOUR) {
            // Whole minutes, rounded down: 119 seconds → "1分钟前".
            return span / MINUTE + "分钟前";
        }
        long todayStart = startOfDay(now);
        // A time over an hour ago but after midnight counts as today: 00:30 seen at 02:00 shows
        // "今天 00:30".
        if (millis >= todayStart) {
            return format("今天 HH:mm", millis);
        }
        // Yesterday starts 24 hours before today's midnight, in the default time zone.
        if (millis >= todayStart - 24 * HOUR) {
            return format("昨天 HH:mm", millis);
        }
        return format("yyyy-MM-dd HH:mm", millis);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made for each call, because one SimpleDateFormat must not be shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
