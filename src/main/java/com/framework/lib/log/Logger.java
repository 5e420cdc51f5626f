/*
 * Formats a variable-length list of messages into one logcat line at a chosen priority. Output is
 * gated by a shared static LogConfig whose two switches both start off. Every public method
 * funnels into print, which joins the messages with spaces and falls back to a default tag.
 */
package com.framework.lib.log;

import android.util.Log;

/**
 * 日志：开启后写到logcat；未开启时不输出
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    /**
     * Shared by all callers and changed in place through getConfig, so enabling it affects every
     * later call from anywhere.
     */
    private static final LogConfig CONFIG = new LogConfig();

    private Logger() {
    }

    public static LogConfig getConfig() {
        return CONFIG;
    }

    public static void log(String tag, Object... msgs) {
        print(Log.VERBOSE, tag, msgs);
    }

    public static void log(Object... msgs) {
        print(Log.VERBOSE, DEFAULT_TAG, msgs);
    }

    public static void logTagged(String tag, Object... msgs) {
        print(Log.VERBOSE, tag, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    /** Debug message, as debug. */
    public static void d(String tag, Object... msgs) {
        debug(tag, msgs);
    }

    /** Verbose message, as log. */
    public static void a(String tag, Object... msgs) {
        log(tag, msgs);
    }

    public static void error(Throwable throwable) {
        // The whole stack trace is sent as one message under the default tag.
        print(Log.ERROR, DEFAULT_TAG, new Object[]{Log.getStackTraceString(throwable)});
    }

    /**
     * A call with only one text logs that text under the default tag.
     */
    private static void print(int priority, String tag, Object[] msgs) {
        // Both switches must be true; leaving either one false, which is its default, silences all
        // output.
        if (!CONFIG.logEnabled || !CONFIG.consoleEnabled) {
            return;
        }
        // For example, log("ready") resolves to the tag overload with no messages, so it prints
        // "ready" under the default tag.
        if (msgs == null || msgs.length == 0) {
            msgs = new Object[]{tag};
            tag = DEFAULT_TAG;
        }
        StringBuilder sb = new StringBuilder();
        // Messages are joined with single spaces through StringBuilder.append, so null prints as
        // null: debug(tag, "id", 7, null) gives "id 7 null".
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        // A null tag that comes with messages also falls back to the default tag.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, sb.toString());
    }

    public static class LogConfig {
        private boolean logEnabled;
        private boolean consoleEnabled;

        public LogConfig setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public LogConfig setConsoleEnabled(boolean consoleEnabled) {
            this.consoleEnabled = consoleEnabled;
            return this;
        }
    }
}
