/*
 * Carries an event code, a message and an optional Bundle to SDK listeners.
 */
package com.branoro.msmartsdk.openapi.event;

import android.os.Bundle;

/**
 * Event sent to the SDK's listeners: a code, a message and optional extra data.
 */
public class MSmartEvent {
    /**
     * Public and mutable, unlike the other fields, so it can be changed without a setter.
     */
    public int eventCode;
    private String eventMessage;
    private Bundle extraData;

    public MSmartEvent(int eventCode, String eventMessage) {
        // Extra data starts as null here.
        this(eventCode, eventMessage, null);
    }

    public MSmartEvent(int eventCode, String eventMessage, Bundle extraData) {
        this.eventCode = eventCode;
        this.eventMessage = eventMessage;
        this.extraData = extraData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // Prints the Bundle through its own toString.
        return "MSmartEvent{eventCode=" + eventCode + ", eventMessage='" + eventMessage + "', extraData=" + extraData + "}";
    }
}
