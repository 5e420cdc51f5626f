/*
 * Lists the thirteen configuration steps. The ordinals run from 0 to 12, so ENABLE_WIFI arrives as
 * 0 and ACTIVE_DEVICE as 12; reordering the constants changes the numbers that callers receive.
 */
package com.branoro.msmartsdk.openapi.common;

/**
 * Steps of a device network configuration, in the order they run; the ordinal is what
 * step callbacks receive as "step_name".
 */
public enum MSmartDeviceConfigStep {
    ENABLE_WIFI,
    CONNECT_DEVICE_AP,
    FIND_DEVICE_IN_AP,
    CONNECT_DEVICE,
    GET_DEVICE_BASIC_INFO,
    WRITE_DEVICE_ID,
    WRITE_WIFI_CONFIGURATION,
    SWITCH_STA,
    RECONNECT_ROUTER,
    CONNECT_ROUTER,
    FIND_DEVICE_IN_ROUTER,
    FIND_DEVICE_IN_WAN_LAN,
    ACTIVE_DEVICE
}
