/*
 * Formats times as text and compares text dates, always with Locale.CHINA patterns. Comparisons go
 * through parse, which is strict and returns null on any failure, and every comparison treats null
 * as false, so bad input never throws but never counts as earlier either. Each call makes its own
 * SimpleDateFormat, except when a caller passes one in or uses the shared dateFormat field.
 */
package com.welvaza.baselib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and compare them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm".
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * SimpleDateFormat keeps parse state, so this one shared instance must not be used from two
     * threads at once; the methods here create fresh instances instead.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** Milliseconds as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A time stamp given as text (seconds or milliseconds) in the format, "yyyy-MM-dd" when it is
     * null. Text that is no time stamp is returned as is, null as "".
     */
    public static String formatDate(String time, SimpleDateFormat format) {
        // Only all-digit text counts as a time stamp, so "2023-05-01" or " 12a" comes back
        // unchanged.
        if (TextUtils.isEmpty(time) || !time.trim().matches("\\d+")) {
            return time == null ? "" : time;
        }
        long value = Long.parseLong(time.trim());
        // Values below 10^11 are read as seconds: 1700000000 becomes 1700000000000 ms, while a
        // 13-digit value is already in milliseconds.
        long millis = value < 100000000000L ? value * 1000L : value;
        SimpleDateFormat f = format == null ? new SimpleDateFormat(DATE_PATTERN, Locale.CHINA) : format;
        return f.format(new Date(millis));
    }

    public static Calendar fromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /** The month from 1 to 12. */
    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Two digits: 3 gives "03". */
    public static String formatMonth(int month) {
        return String.format(Locale.CHINA, "%02d", month);
    }

    public static String formatDay(int day) {
        return String.format(Locale.CHINA, "%02d", day);
    }

    /** "2023-05-01" as {"2023", "05", "01"}; text with fewer parts is padded with "". */
    public static String[] splitDate(String date) {
        String[] result = {"", "", ""};
        if (!TextUtils.isEmpty(date)) {
            // Splits on dashes and spaces, so "2023-05-01 10:30" gives {"2023", "05", "01"} and
            // the time is dropped.
            String[] parts = date.trim().split("[- ]");
            for (int i = 0; i < 3 && i < parts.length; i++) {
                result[i] = parts[i];
            }
        }
        return result;
    }

    /** True when a ("yyyy-MM-dd HH:mm") is strictly before b; false when either fails to parse. */
    public static boolean isBefore(String a, String b) {
        Date x = parse(a, DATE_TIME_PATTERN);
        Date y = parse(b, DATE_TIME_PATTERN);
        return x != null && y != null && x.before(y);
    }

    /** True when a ("yyyy-MM-dd HH:mm") is before or equal to b. */
    public static boolean isEarlierOrEqual(String a, String b) {
        Date x = parse(a, DATE_TIME_PATTERN);
        Date y = parse(b, DATE_TIME_PATTERN);
        // Using !after makes equal times count: "2023-05-01 10:00" compared with itself gives true
        // here but false in isBefore.
        return x != null && y != null && !x.after(y);
    }

    /** True when start is not after end, both read with the format. */
    public static boolean isNotAfter(String start, String end, SimpleDateFormat format) {
        try {
            // Any failure, including a null format or null text, lands in the catch and gives
            // false.
            return !format.parse(start).after(format.parse(end));
        } catch (Exception e) {
            return false;
        }
    }

    /** True when start is not after end, both read with the pattern. */
    public static boolean compareTimes(String start, String end, String pattern) {
        return isNotAfter(start, end, new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** True when the end date ("yyyy-MM-dd" or with time) has passed; the end day itself still counts. */
    public static boolean isExpired(String endDate) {
        // The text is tried as a date with time first; it is read as a bare date only when that
        // fails.
        Date end = parse(endDate, DATE_TIME_PATTERN);
        if (end == null) {
            end = parse(endDate, DATE_PATTERN);
            if (end == null) {
                return false;
            }
            // A bare date is moved to its last millisecond, so "2023-05-01" expires only once
            // 23:59:59.999 of that day has passed.
            end = new Date(end.getTime() + 24L * 3600 * 1000 - 1);
        }
        return end.before(new Date());
    }

    static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects values such as month 13 instead of rolling them into the next
        // year. Text left over after a full match is still accepted.
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
