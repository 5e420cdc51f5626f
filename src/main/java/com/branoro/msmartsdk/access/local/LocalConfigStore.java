/*
 * Each save first writes the preference with the asynchronous apply and only then passes the value
 * to SstClient. The stored value therefore stays even when the session layer rejects it, and such
 * failures are only logged. The id-to-SN mapping is stored only, with no session call.
 */
package com.branoro.msmartsdk.access.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.security.secsmarts.SstClient;
import com.branoro.msmartsdk.common.utils.LogUtils;

/**
 * Local settings of device setup and control, kept in the "msmart_local_config" preferences and
 * handed to the secure session layer: the router the devices join (for key agreement by Wi-Fi),
 * each device's session status and the id-to-SN mapping of known devices.
 */
public class LocalConfigStore {

    private static final LocalConfigStore INSTANCE = new LocalConfigStore();

    public static LocalConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Looked up on every call through SdkSession, so SdkSession must hold a context before any
        // save.
        return SdkSession.getInstance().getContext().getSharedPreferences("msmart_local_config", Context.MODE_PRIVATE);
    }

    public void saveWifiCredentials(String ssid, String password) {
        preferences().edit().putString("router_ssid", ssid).putString("router_password", password).apply();
        try {
            SstClient.getInstance().configureWifi(ssid, password);
        } catch (IllegalArgumentException e) {
            LogUtils.warn("LocalConfigStore", "no router for key agreement: " + e.getMessage());
        }
    }

    /** 0: the device is in access point mode, 1: it is on the router and agrees session keys. */
    public void saveSstStatus(String deviceSn, int status) {
        // There is one key per device SN, so a new status replaces the old one.
        preferences().edit().putInt("sst_status_" + deviceSn, status).apply();
        try {
            SstClient.getInstance().setPort(deviceSn, status);
        } catch (Exception e) {
            LogUtils.warn("LocalConfigStore", "session status not set: " + e.getMessage());
        }
    }

    public void saveDeviceIdMapping(String deviceId, String deviceSn) {
        // A null id or a null SN stores nothing.
        if (deviceId == null || deviceSn == null) {
            return;
        }
        preferences().edit().putString("device_sn_" + deviceId, deviceSn).apply();
    }

}
