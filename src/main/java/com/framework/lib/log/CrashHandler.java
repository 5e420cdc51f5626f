/*
 * The first getInstance call installs this object as the process-wide default uncaught-exception
 * handler and remembers the handler that was there before. Each uncaught exception is logged
 * through Logger, appended with a timestamp to a daily file under the app's files directory, and
 * then passed on to the earlier handler. handle lets callers record a caught exception the same
 * way without passing it on.
 */
package com.framework.lib.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获异常写入日志文件后交给原来的处理器；handle只记录，不结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandler instance;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context context;

    private CrashHandler(Context context) {
        this.context = context;
        // The old handler is read before it is replaced, so it still receives every exception
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The first call installs the handler; later calls return it and ignore their context.
     */
    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context);
                }
            }
        }
        return instance;
    }

    public void handle(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Logger.error(throwable);
        save(throwable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handle(throwable);
        // Forwarding comes after handle, so the log is already on disk before the earlier handler
        // runs.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void save(Throwable throwable) {
        // A null context given to the first getInstance call turns off file writing; logcat output
        // through Logger still happens.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // One file per local day. The second FileWriter argument appends, so several crashes on
        // the same day share one file.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "crash-" + day + ".log"), true)) {
            writer.write(new Date() + "\n" + Log.getStackTraceString(throwable) + "\n");
        } catch (IOException e) {
            Log.w("CrashHandler", e);
        }
    }
}
