package com.branoro.msmartsdk.b2blibs.common;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    private static String tag = Logger2.class.getSimpleName();

    /**
     * Minimum priority printed, compared with android.util.Log constants; the DEBUG default drops
     * only VERBOSE.
     */
    public static int level = Log.DEBUG;

    /**
     * Send an info log message to LogCat.
     *
     * @param msg The message you would like logged.
     */
    public static void info(String key, String msg) {
        log(Log.INFO, buildTag(key), msg);
    }

    /**
     * Send an info log message to LogCat.
     *
     * @param msg   The message you would like logged.
     * @param value value
     */
    public static void infoWithValue(String key, String msg, Object value) {
        // A null value appends " null " to msg instead of throwing.
        log(Log.INFO, buildTag(key), msg + ((value != null) ? value.toString() : " null "));
    }

    /**
     * Send an debug log message to LogCat
     *
     * @param msg The message you would like logged.
     */
    public static void debug(String key, String msg) {
        log(Log.DEBUG, buildTag(key), msg);
    }

    /**
     * Send an origin error log message to LogCat
     *
     * @param msg The message you would like logged.
     */
    public static void logError(String msg) {
        log(Log.ERROR, buildTag(""), msg);
    }

    /**
     * Send an error log message to LogCat
     *
     * @param msg The message you would like logged.
     */
    public static void error(String key, String msg) {
        log(Log.ERROR, buildTag(key), msg);
    }

    /**
     * Send an warn log message to LogCat
     *
     * @param msg The message you would like logged.
     */
    public static void warn(String key, String msg) {
        log(Log.WARN, buildTag(key), msg);
    }

    private static void log(int priority, String tag, String message) {
        print(priority, tag, message, null);
    }

    private static boolean isLoggable(int priority) {

        // ERROR is always printed, even if level is raised above Log.ERROR.
        if (Log.ERROR == priority) {
            return true;
        }

        return priority >= level;
    }

    private static void print(int priority, String tag, String message, Throwable t) {
        if (isLoggable(priority)) {

            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, message, t);
                    break;
                case Log.DEBUG:
                    Log.d(tag, message, t);
                    break;
                case Log.INFO:
                    Log.i(tag, message, t);
                    break;
                case Log.WARN:
                    Log.w(tag, message, t);
                    break;
                case Log.ERROR:
                    Log.e(tag, message, t);
                    break;
                // Unknown priorities print as verbose; t is always null because log passes none.
                default:
                    Log.v(tag, message, t);
                    break;
            }

        }
    }

    private static String buildTag(String key) {

        StackTraceElement[] caller = Thread.currentThread().getStackTrace();
        // Index 4 is the code that called info, debug, warn or error only while buildTag is
        // invoked directly from those public methods; an extra wrapper layer would tag the wrong
        // frame.
        StackTraceElement element = caller[4];
        String className = element.getClassName();

        String finalTag = "";
        finalTag = finalTag + String.format("[%s.%s(Line:%d)]", className.substring(className.lastIndexOf(".") + 1), element.getMethodName(), element.getLineNumber());

        return tag + ": " + (TextUtils.isEmpty(key) ? "" : key) + ":" + finalTag;
    }
}
