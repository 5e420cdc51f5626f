/*
 * Gives each thread its own SimpleDateFormat kept in a ThreadLocal, so format and parse calls on
 * different threads never share a formatter instance. Each thread has only one formatter, and a
 * call with a different pattern switches it in place.
 */
package com.welvaza.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ThreadSafeDateFormat {

    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();

    private static SimpleDateFormat getFormat(String pattern)
    {
        SimpleDateFormat format = (formatCache.get());
        if (format == null)
        {
            format = new SimpleDateFormat(pattern);
            formatCache.set(format);
        }
        // Alternating patterns on one thread reapplies the pattern at every switch, because no
        // formatter is cached per pattern.
        if (!pattern.equals(format.toPattern()))
        {
            format.applyPattern(pattern);
        }
        return format;
    }
    public static String format(String pattern, Date date)
    {
        return getFormat(pattern).format(date);
    }

    public static Date parse(String pattern, String dateString) throws ParseException
    {
        return getFormat(pattern).parse(dateString);
    }
}
