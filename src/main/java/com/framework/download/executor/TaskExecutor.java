/*
 * Holds one process-wide supplier of two executors: a fixed pool for blocking transfer work and a
 * main-thread executor for callbacks. TaskManager submits downloads to the first and posts
 * progress to the second.
 */
package com.framework.download.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池与回调线程（主线程）
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorSupplier executorSupplier = new ExecutorSupplier();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    public static class ExecutorSupplier {
        /**
         * At most three downloads run at once; later submissions wait in the pool's queue.
         */
        private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);
        private final Executor callbackExecutor = new Executor() {
            // Bound to the main looper, so callbacks run on the UI thread in the order they were
            // posted.
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };

        public ExecutorService getDownloadExecutor() {
            return downloadExecutor;
        }

        public Executor getCallbackExecutor() {
            return callbackExecutor;
        }
    }
}
