/*
 * Lazily creates one process-wide pool, using double-checked locking on a volatile field, so every
 * caller gets the same pool.
 */
package com.raltero.door.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for background work.
 */
public final class ExecutorUtils {

    private static volatile ExecutorService executor;

    private ExecutorUtils() {
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorUtils.class) {
                if (executor == null) {
                    // A cached pool reuses idle threads and creates new ones without limit when
                    // all are busy.
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        private final AtomicInteger count = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Threads are numbered from 1 (door-worker-1, door-worker-2, and so
                            // on) and are daemons, so they never keep the JVM alive.
                            Thread thread = new Thread(r, "door-worker-" + count.getAndIncrement());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return executor;
    }
}
