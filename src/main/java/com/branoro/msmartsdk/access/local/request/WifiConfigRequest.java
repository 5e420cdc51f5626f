/*
 * Serializes four length-prefixed fields in a fixed order through LocalRequestBytes.
 */
package com.branoro.msmartsdk.access.local.request;

/**
 * Gives a device the router to join with extra settings and the Wi-Fi key bytes.
 */
public class WifiConfigRequest {
    private final String ssid;
    private final String password;
    private final String extra;
    private final byte[] keyBytes;

    public WifiConfigRequest(String ssid, String password, String extra, byte[] keyBytes) {
        this.ssid = ssid;
        this.password = password;
        this.extra = extra;
        this.keyBytes = keyBytes;
    }

    public byte[] toBytes() {
        // The order is SSID, password, extra, key. For SSID "ab" with the other three null, the
        // bytes are 02 61 62 00 00 00.
        return new LocalRequestBytes().text(ssid).text(password).text(extra).bytes(keyBytes).toBytes();
    }
}
