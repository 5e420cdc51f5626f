/*
 * Installs itself as the process-wide uncaught-exception handler and writes each crash's message
 * and stack traces through AnalysisCore.recordError. It then passes the crash on to the handler
 * that was installed before it.
 */
package com.raltero.analysis.crash;

import android.content.Context;

import com.raltero.analysis.core.AnalysisCore;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private static CrashHandler instance;

    /**
     * Saves the previous default handler before replacing it, so crashes can still reach it
     * afterwards.
     */
    private CrashHandler(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and install
     * nothing.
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


    @Override
    public void uncaughtException(Thread t, Throwable e) {
       // The log is written first and synchronously, because the previous handler usually ends the
       // process.
       saveCrashLog(e);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        defaultHandler.uncaughtException(t, e);
    }

    private void saveCrashLog(Throwable e) {
        if (e == null) {
            return;
        }

        String errMsg = e.getMessage();

        StringWriter writer = null;
        PrintWriter printWriter = null;

        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);

            e.printStackTrace(printWriter);
            // Walks the cause chain, printing each cause's trace into the same buffer.
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

            String result = writer.toString();
            AnalysisCore.getInstance().recordError(context,errMsg,result);
        } catch (Exception ex) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }
}
