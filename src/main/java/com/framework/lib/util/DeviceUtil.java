/*
 * Gives two device identifiers as strings that are never null: the Wi-Fi MAC address from
 * WifiManager, and ANDROID_ID as the substitute when no MAC can be had.
 */
package com.framework.lib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.framework.lib.application.AppInitializer;

/**
 * 设备标识
 */
public class DeviceUtil {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * Wi-Fi MAC，取不到时为 ""
     */
    public static String getWifiMacAddress() {
        try {
            // The Wi-Fi service comes from the application context; any exception on the way ends
            // in "" in the catch below.
            WifiManager wifi = (WifiManager) AppInitializer.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // A reply equal to UNKNOWN_MAC carries no real address and is treated like null.
            return mac == null || UNKNOWN_MAC.equals(mac) ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取不到 MAC 时的替代标识：ANDROID_ID
     */
    public static String getAlternateMacAddress() {
        String id = Settings.Secure.getString(AppInitializer.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
