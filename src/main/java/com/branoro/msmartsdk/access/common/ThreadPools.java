/*
 * Lazily creates two shared executors, a single daemon worker and a cached pool, each built once
 * under the ThreadPools class lock and reused afterwards.
 */
package com.branoro.msmartsdk.access.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池
 */

public class ThreadPools {

    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    private static ExecutorService singleThreadExecutor;

    /**
     * Tasks run one at a time, in submission order, on one daemon thread named "SLK_ThreadPool",
     * so they do not keep the process alive.
     */
    public static ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            synchronized (ThreadPools.class) {
                if (singleThreadExecutor == null) {
                    singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "SLK_ThreadPool");
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }

        return singleThreadExecutor;
    }

    private volatile static ExecutorService cachedThreadPool;

    /**
     * Creates threads on demand and reuses idle ones, so tasks can run in parallel.
     */
    public static ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            synchronized (ThreadPools.class) {
                if (cachedThreadPool == null)
                    cachedThreadPool = Executors.newCachedThreadPool();
            }
        }

        return cachedThreadPool;
    }
}
