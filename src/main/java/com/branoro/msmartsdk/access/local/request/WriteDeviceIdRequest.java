/*
 * Serializes two length-prefixed text fields through LocalRequestBytes.
 */
package com.branoro.msmartsdk.access.local.request;

/**
 * Writes the id the SDK built for a device into the device: its SN, then the id.
 */
public class WriteDeviceIdRequest {
    private final String sn;
    private final String deviceId;

    public WriteDeviceIdRequest(String sn, String deviceId) {
        this.sn = sn;
        this.deviceId = deviceId;
    }

    public byte[] toBytes() {
        // SN first, then id. A null value still writes a zero length byte, so the layout stays the
        // same.
        return new LocalRequestBytes().text(sn).text(deviceId).toBytes();
    }
}
