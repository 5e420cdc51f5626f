/*
 * Renders an SDK event as one line of code, message and extra data for logging.
 */
package com.branoro.msmartsdk.b2blibs.common;

import com.branoro.msmartsdk.openapi.event.MSmartEvent;

public class EventFormatter {

    private static final String TAG = EventFormatter.class.getSimpleName();

    public static String format(MSmartEvent event) {
        // If getExtraData returns null, the toString call throws NullPointerException.
        return "MSmartEvent{ code='" + event.getEventCode() + "' |  message='" + event.getEventMessage() + "' |  data='" + event.getExtraData().toString() + "' |  this=" + event.toString() + "}";
    }
}
