/*
 * Relays push events to every registered listener. Registration and removal are synchronized on
 * the class. Each notify call first takes a copy of the list under that lock, then calls the
 * listeners outside it, so the callbacks never hold the lock.
 */
package com.welvaza.model.base.notice.utils;

import com.welvaza.model.base.notice.PushEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送事件分发：收到推送后通知已登记的界面
 */
public class PushEventListenerManager {

    private static final List<PushEventListener> LISTENERS = new ArrayList<PushEventListener>();

    public static synchronized void addListener(PushEventListener listener) {
        // Null listeners are ignored. Duplicates are detected with equals via contains, so each
        // listener is called at most once per event.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(PushEventListener listener) {
        // Removing a listener that was never added changes nothing.
        LISTENERS.remove(listener);
    }

    private static synchronized List<PushEventListener> listeners() {
        // Returns a snapshot, so a listener that adds or removes itself inside a callback does not
        // disturb the loop in progress. The change applies from the next notification.
        return new ArrayList<PushEventListener>(LISTENERS);
    }

    /**
     * 把事件交给每个已登记的监听
     */
    public static void notify(String key, Object data) {
        for (PushEventListener listener : listeners()) {
            listener.onRaised(key, data);
        }
    }

    /**
     * 红点被清除后通知各界面刷新
     */
    public static void notifyRemove() {
        for (PushEventListener listener : listeners()) {
            listener.onRemove();
        }
    }
}
