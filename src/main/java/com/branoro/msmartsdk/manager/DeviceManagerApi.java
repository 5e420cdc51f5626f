/*
 * Lets a manager take an MSmartEvent and answer with an MSmartErrorMessage.
 */
package com.branoro.msmartsdk.manager;

import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.event.MSmartEvent;

/**
 * A manager that the EventDispatcher routes SDK events to.
 */
public interface DeviceManagerApi {
    MSmartErrorMessage handleEvent(MSmartEvent event);
}
