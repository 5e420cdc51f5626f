/*
 * A request that is not interrupted ends in exactly one of these. Wi-Fi categories use the
 * WIFIDOOR failures; every other category uses the BLUETOOTH ones.
 */
package com.raltero.door.status;

/**
 * Result of an open (or elevator call) request.
 */
public enum OpenStatus {
    OPENDOOR_SUCCESS,
    OPENDOOR_FAIL,
    BLUETOOTH_UN_SUPPORT,
    BLUETOOTH_SEARCH_FAIL,
    BLUETOOTH_CONNECT_FAIL,
    WIFIDOOR_SEARCH_FAIL,
    WIFIDOOR_CONNECT_FAIL
}
