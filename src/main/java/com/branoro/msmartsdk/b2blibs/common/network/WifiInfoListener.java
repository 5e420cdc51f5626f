/*
 * Callback contract for Wi-Fi connect and disconnect, each passing WifiInfo.
 */
package com.branoro.msmartsdk.b2blibs.common.network;

import android.net.wifi.WifiInfo;

public interface WifiInfoListener {

    void onWifiConnected(WifiInfo wifiInfo);

    void onWifiDisconnected(WifiInfo wifiInfo);
}
