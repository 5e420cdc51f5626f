package com.branoro.msmartsdk.wifi.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BaseTask implements Runnable {

    protected final Handler handler;

    public BaseTask() {
        // The handler is bound to the main looper. Timeout messages and posted callbacks therefore
        // run on the UI thread, whichever thread called run().
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return BaseTask.this.handleMessage(msg);
            }
        });
    }

    /**
     *
     * @return true if current thread is ui thread
     */
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    protected boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * stop current task
     * @return true if current task stopped. false if stop failed.
     */
    public boolean stop() {
        return false;
    }
}
