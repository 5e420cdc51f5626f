/*
 * Single entry point that checks arguments and forwards binding, Wi-Fi setup, device connection
 * and port updates to the shared DeviceManager and KeyManager singletons. It keeps no state of its
 * own beyond the DeviceManager captured when its one instance is created.
 */
package com.branoro.msmartsdk.access.security.secsmarts;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.security.secsmarts.manager.DeviceManager;
import com.branoro.msmartsdk.access.security.secsmarts.manager.KeyManager;
import com.branoro.msmartsdk.access.security.secsmarts.manager.WifiConfigEvent;
import com.branoro.msmartsdk.access.security.secsmarts.exception.SstException;

import org.json.JSONException;

public class SstClient {
    private static volatile SstClient instance;

    private DeviceManager manager;

    private SstClient() {
        manager = DeviceManager.getInstance();
    }

    /**
     * Double-checked locking: the volatile field makes the instance fully built before other
     * threads see it, and the lock ensures only one is created.
     */
    public static SstClient getInstance() {
        if (instance == null) {
            synchronized (SstClient.class) {
                if (instance == null) {
                    instance = new SstClient();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception is printed and swallowed, including the IllegalArgumentException for an empty
     * sn, so callers get no signal that binding failed.
     */
    public void bindDevice(String key,String sn) {
        try {
            bindSn(key,sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSn(String bindSn, String sn) throws SstException, JSONException {
        if (sn == null || sn.isEmpty()) {
            throw new IllegalArgumentException("Invalid sn");
        }

        // A null or empty key is ignored without error, and only a non-empty key reaches
        // applyEncryptedKey.
        if (bindSn != null && !bindSn.isEmpty()) {
            manager.applyEncryptedKey(sn,bindSn);
        }
    }

    public void configureWifi(String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            throw new IllegalArgumentException("Invalid ssid");
        }

        // A null password becomes an empty string, so WifiConfigEvent never receives null. The
        // ssid check above is not caught and reaches the caller.
        if (TextUtils.isEmpty(password)) {
            password = "";
        }

        KeyManager.getInstance().setHandler(new WifiConfigEvent(ssid, password));
    }

    public void connectDevice(String deviceId, String deviceMac, String deviceIp, String deviceSn) throws SstException {
        if (deviceId == null || deviceMac == null || deviceIp == null || deviceSn == null
                || "".equals(deviceId) || "".equals(deviceMac) || "".equals(deviceIp) || "".equals(deviceSn)) {
            throw new IllegalArgumentException("Invalid deviceID mac or ip or sn");
        }

        manager.updateDevice(deviceId, deviceMac, deviceIp, deviceSn);
    }

    public void setPort(String flag,int port) throws SstException {
        manager.updateStatus(flag, port);
    }
}
