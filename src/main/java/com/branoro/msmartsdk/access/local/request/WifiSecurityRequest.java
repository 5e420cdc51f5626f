/*
 * Serializes the router settings through LocalRequestBytes.
 */
package com.branoro.msmartsdk.access.local.request;

/**
 * Gives a device the router to join: SSID, password and security type.
 */
public class WifiSecurityRequest {
    private final String ssid;
    private final String password;
    private final byte securityType;

    public WifiSecurityRequest(String ssid, String password, byte securityType) {
        this.ssid = ssid;
        this.password = password;
        this.securityType = securityType;
    }

    public byte[] toBytes() {
        // SSID and password are length-prefixed, and the security type follows as one bare byte,
        // so it always ends the request.
        return new LocalRequestBytes().text(ssid).text(password).raw(securityType).toBytes();
    }
}
