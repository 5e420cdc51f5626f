/*
 * Immutable pair: both values are final, set once in the constructor and stored as given, null
 * included.
 */
package com.branoro.msmartsdk.access.security.secsmarts.manager;

/**
 * The router SSID and password that key agreement mixes into the key of a device being set up.
 */
public class WifiConfigEvent {
    private final String ssid;
    private final String password;

    public WifiConfigEvent(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
