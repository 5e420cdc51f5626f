package com.branoro.msmartsdk.common.network.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.List;

/**
 * The phone's Wi-Fi: state, scan results and joining a network by SSID or scan result (the
 * password comes in the extras under "password").
 */
public class WifiMonitor implements com.branoro.msmartsdk.b2blibs.common.network.WifiMonitor {

    private final Context context;

    WifiMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager().isWifiEnabled();
    }

    public boolean enableWifi() {
        return wifiManager().setWifiEnabled(true);
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager().getConnectionInfo();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager().getScanResults();
    }

    public boolean startScan() {
        return wifiManager().startScan();
    }

    /** The security named in a scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]". */
    public SecurityType parseSecurityType(String capabilities) {
        if (capabilities == null) {
            return SecurityType.SECURITY_TYPE_NONE;
        }
        if (capabilities.contains("WEP")) {
            return SecurityType.SECURITY_TYPE_WEP;
        }
        if (capabilities.contains("PSK")) {
            return SecurityType.SECURITY_TYPE_PSK;
        }
        if (capabilities.contains("EAP")) {
            return SecurityType.SECURITY_TYPE_EAP;
        }
        return SecurityType.SECURITY_TYPE_NONE;
    }

    public int connect(ScanResult scanResult, Bundle extras) {
        return connect(scanResult.SSID, parseSecurityType(scanResult.capabilities), extras);
    }

    /** Adds the network and switches to it; returns its network id, or -1 when it was refused. */
    public int connect(String ssid, SecurityType securityType, Bundle extras) {
        String password = extras == null ? null : extras.getString("password");
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid.startsWith("\"") ? ssid : "\"" + ssid + "\"";
        switch (securityType) {
            case SECURITY_TYPE_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_TYPE_PSK:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case SECURITY_TYPE_EAP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        WifiManager manager = wifiManager();
        int networkId = manager.addNetwork(config);
        if (networkId != -1 && !manager.enableNetwork(networkId, true)) {
            return -1;
        }
        return networkId;
    }
}
