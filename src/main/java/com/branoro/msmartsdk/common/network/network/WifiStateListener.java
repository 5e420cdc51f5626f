package com.branoro.msmartsdk.common.network.network;

import com.branoro.msmartsdk.b2blibs.common.network.WifiInfoListener;

/**
 * Hears the phone join or leave a Wi-Fi network, through NetworkMonitor.
 */
public interface WifiStateListener extends WifiInfoListener {
}
