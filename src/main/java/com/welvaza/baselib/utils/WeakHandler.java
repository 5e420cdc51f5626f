/*
 * A Handler that holds its MessageListener only through a WeakReference, so queued messages do not
 * keep the listener reachable. handleMessage passes each message to the listener's onMessage. Once
 * the listener has been collected, incoming messages are dropped and only a Logger.d call is made.
 */
package com.welvaza.baselib.utils;

import android.os.Handler;
import android.os.Message;

import com.framework.lib.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 增加了弱引用的Handler
 *
 * @param <T>继承MessageListener
 */
public final class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {

    // 持有弱引用MessageListener,GC回收时会被回收掉.
    private WeakReference<T> mReference;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
     * must run on a thread that has one.
     */
    public WeakHandler(T reference) {
        this.mReference = new WeakReference<>(reference);
    }

    /**
     * 派发消息
     */
    @Override
    public final void dispatchMessage(Message msg) {
        // This check also covers posted Runnables, which super.dispatchMessage would otherwise
        // run, so those are skipped as well after the listener is collected.
        T myReference = mReference.get();
        if (myReference != null)
            super.dispatchMessage(msg);
        else {
            Logger.d("HHSJHHSJ","dispatchMessage 弱引用为空");
        }
    }

    /**
     * 处理消息
     */
    @Override
    public final void handleMessage(Message msg) {
        T myReference = mReference.get();
        if (myReference != null) {
            myReference.onMessage(msg);
        } else {
            Logger.d("HHSJHHSJ","handleMessage 弱引用为空");
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * The listener under the name some screens implement.
     */
    public interface IHandler extends MessageListener {
    }

}
