/*
 * Receives SDK events as MSmartEvent objects.
 */
package com.branoro.msmartsdk.openapi.event;

public interface MSmartEventListener {
    void onSDKEventNotify(MSmartEvent event);
}
