/*
 * Delivers SDK events to registered MSmartEventListener objects, always on the main thread, and
 * routes incoming events by code either to the SDK manager registered as "device_manager" or to
 * DevicePoolManager. DevicePoolManager calls dispatchEvent for connection, ID-change and status
 * events.
 */
package com.branoro.msmartsdk.devicepool;

import android.os.Handler;
import android.os.Looper;

import com.branoro.msmartsdk.manager.DeviceManagerApi;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;
import com.branoro.msmartsdk.openapi.event.MSmartEventListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventDispatcher {

    private final static EventDispatcher instance = new EventDispatcher();
    /**
     * Copy-on-write set: a listener added twice is kept once, and each dispatch iterates a
     * snapshot, so adding or removing during delivery does not throw.
     */
    private final Set<MSmartEventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {

        return instance;
    }

    private EventDispatcher() {
    }

    public void addListener(MSmartEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MSmartEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Called on the main thread, listeners run synchronously before this returns; from any other
     * thread, delivery is posted and happens later in post order.
     */
    public void dispatchEvent(final MSmartEvent event) {

        boolean isMainThread = DeviceNameUtils.isMainThread();

        if (isMainThread) {
            for (MSmartEventListener listener : listeners) {
                listener.onSDKEventNotify(event);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MSmartEventListener listener : listeners) {
                        listener.onSDKEventNotify(event);
                    }
                }
            });
        }
    }

    /**
     * Codes 4097, 4098, 4100 and 4101 return the device manager's result. Codes 4099 and 24581 go
     * to DevicePoolManager and yield null. Any other code also yields null.
     */
    public MSmartErrorMessage routeEvent(MSmartEvent event) {
        MSmartErrorMessage errorMessage = null;

        switch (event.getEventCode()) {
            case 4097:
            case 4098:
            case 4100:
            case 4101:
                DeviceManagerApi deviceManager = (DeviceManagerApi) MSmartSDK.getInstance().getSDKManager("device_manager");
                return deviceManager.handleEvent(event);
            case 4099:
            case 24581:
                DevicePoolManager.getInstance().handleEvent(event);
                return null;
        }

        return errorMessage;
    }
}
