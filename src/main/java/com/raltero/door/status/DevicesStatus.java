/*
 * DoorConnector reports SEARCHING, then FOUND and CONNECTED, as a request advances.
 */
package com.raltero.door.status;

/**
 * What the connector knows of the controller it looks for.
 */
public enum DevicesStatus {
    DEVICE_SEARCHING,
    DEVICE_FOUND,
    DEVICE_CONNECTED,
    DEVICE_DISCONNECTED
}
