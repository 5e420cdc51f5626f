/*
 * Uses the strict parse of DateUtils, so a time with minutes but no seconds fails to parse and
 * gives false.
 */
package com.welvaza.baselib.utils;

import java.util.Date;

/**
 * Date and time checks against now.
 */
public class DateTimeUtils extends DateUtils {

    /** True when the time ("yyyy-MM-dd HH:mm:ss") is after now; false when it fails to parse. */
    public static boolean isAfterNow(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        return date != null && date.after(new Date());
    }
}
