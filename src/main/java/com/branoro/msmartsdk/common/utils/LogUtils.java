/*
 * Forwards log messages to android.util.Log through several interchangeable families of one-line
 * wrappers that keep no state. Every message passes through String.valueOf, so a null message is
 * logged as the text "null" instead of being handed to Log as null. Methods without a tag use
 * DEFAULT_TAG; tagged ones pass the caller's tag through unchanged.
 */
package com.branoro.msmartsdk.common.utils;

import android.util.Log;

/**
 * SDK log helper: every call goes to android.util.Log under the given tag, or "MSmartSDK" when
 * no tag is given.
 */
public class LogUtils {

    /**
     * Used by every overload that takes no tag.
     */
    private static final String DEFAULT_TAG = "MSmartSDK";

    /**
     * Short forms cover verbose, debug, info and error only; there is no short warning form, so
     * use warn or logWarn for that level.
     */
    public static void v(String msg) { Log.v(DEFAULT_TAG, String.valueOf(msg)); }
    public static void d(String msg) { Log.d(DEFAULT_TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(DEFAULT_TAG, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void e(String msg) { Log.e(DEFAULT_TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * Long forms cover all five levels, each with and without a tag.
     */
    public static void verbose(String msg) { Log.v(DEFAULT_TAG, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void debug(String msg) { Log.d(DEFAULT_TAG, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String msg) { Log.i(DEFAULT_TAG, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String msg) { Log.w(DEFAULT_TAG, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String msg) { Log.e(DEFAULT_TAG, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * log and logWithTag write at info level, the same as logInfo.
     */
    public static void log(String msg) { Log.i(DEFAULT_TAG, String.valueOf(msg)); }
    public static void logWithTag(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void logDebug(String msg) { Log.d(DEFAULT_TAG, String.valueOf(msg)); }
    public static void logDebug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void logInfo(String msg) { Log.i(DEFAULT_TAG, String.valueOf(msg)); }
    public static void logInfo(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void logWarn(String msg) { Log.w(DEFAULT_TAG, String.valueOf(msg)); }
    public static void logWarn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void logError(String msg) { Log.e(DEFAULT_TAG, String.valueOf(msg)); }
    public static void logError(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
