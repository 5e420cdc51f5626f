/*
 * Holds the values for one access-point configuration as a plain mutable bean with no validation;
 * setters store what they are given, null included. Some getters return a field stored under a
 * different name: getRouterSecuritySsid returns the capabilities text, and getBindHomeId and
 * getBindUserId return the vendor key and secret. The random code is not stored but derived from
 * the key bytes on each request.
 */
package com.branoro.msmartsdk.devicesetup;

import com.branoro.msmartsdk.common.utils.ByteConverter;

/**
 * Settings of one configuration through the device's own access point: the device's hotspot,
 * the router it is to join, the key bytes derived from the hotspot's BSSID and the router
 * password, and the account and family it is bound to afterwards.
 */
public class ApConfigParams {
    /** Password of a device hotspot, the same on every device. */
    public static final String DEFAULT_DEVICE_PASSWORD = "12345678";

    private String deviceSsid;
    private String routerSsid;
    private String routerPassword;
    private String routerBssid;
    private String routerCapabilities;
    private String routerSecurity;
    private String serverToken;
    private String vendorKey;
    private String vendorSecret;
    private String wifiExtra;
    /**
     * Held as the array passed in, not a copy, so later changes to that array also change
     * getRandomCode.
     */
    private byte[] wifiKeyBytes;

    public String getDeviceSsid() {
        return deviceSsid;
    }

    public void setDeviceSsid(String deviceSsid) {
        this.deviceSsid = deviceSsid;
    }

    public String getDevicePassword() {
        // Always the shared constant; it does not depend on deviceSsid.
        return DEFAULT_DEVICE_PASSWORD;
    }

    public String getRouterSsid() {
        return routerSsid;
    }

    public void setRouterSsid(String routerSsid) {
        this.routerSsid = routerSsid;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public void setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
    }

    public void setRouterBssid(String routerBssid) {
        this.routerBssid = routerBssid;
    }

    /** The router's security as a scan result names it, e.g. "[WPA2-PSK-CCMP][ESS]". */
    public void setRouterCapabilities(String routerCapabilities) {
        this.routerCapabilities = routerCapabilities;
    }

    public String getRouterSecuritySsid() {
        // Returns the string stored by setRouterCapabilities.
        return routerCapabilities;
    }

    /** The security of the device hotspot; unset means the configurator's default. */
    public String getRouterSecurity() {
        return routerSecurity;
    }

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    /**
     * Writes the same field as setVendorKey, so whichever of the two is called last wins.
     */
    public void setVendorKeyAlt(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public void setVendorSecret(String vendorSecret) {
        this.vendorSecret = vendorSecret;
    }

    /** The family the device is bound to: the vendor key of a B2B configuration. */
    public String getBindHomeId() {
        return vendorKey;
    }

    /** The account the device is bound to: the vendor secret of a B2B configuration. */
    public String getBindUserId() {
        return vendorSecret;
    }

    public String getWifiExtra() {
        return wifiExtra;
    }

    public byte[] getWifiKeyBytes() {
        return wifiKeyBytes;
    }

    public void setWifiKeyBytes(byte[] wifiKeyBytes) {
        this.wifiKeyBytes = wifiKeyBytes;
    }

    /** The key bytes as hex, the random code the device reports once it is on the router. */
    public String getRandomCode() {
        // Computed on each call: two key bytes give four hex characters, and key bytes that were
        // never set give null.
        return wifiKeyBytes == null ? null : ByteConverter.toHexString(wifiKeyBytes);
    }
}
