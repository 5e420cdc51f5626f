package com.branoro.msmartsdk.b2blibs.slk;

import com.branoro.msmartsdk.devicepool.EventDispatcher;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;
import com.branoro.msmartsdk.openapi.event.MSmartEventListener;

/**
 * Base of the services over the SDK: initialize registers the service for the SDK's events.
 */
public abstract class BaseSdkService implements MSmartEventListener {

    public void initialize() {
        EventDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onSDKEventNotify(MSmartEvent event) {
    }
}
