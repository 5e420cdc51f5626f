/*
 * Builds the one-byte body {1} of this request, as a new array on each call.
 */
package com.branoro.msmartsdk.access.local.request;

/**
 * Tells a device to leave its access point mode and join the router (station mode).
 */
public class SwitchStaRequest {
    public byte[] toBytes() {
        return new byte[]{1};
    }
}
