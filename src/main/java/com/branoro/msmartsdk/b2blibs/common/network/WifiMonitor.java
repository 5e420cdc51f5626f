/*
 * Declares only Wi-Fi security kinds: none, WEP, PSK and EAP.
 */
package com.branoro.msmartsdk.b2blibs.common.network;

public interface WifiMonitor {
    enum SecurityType {
        SECURITY_TYPE_NONE,
        SECURITY_TYPE_WEP,
        SECURITY_TYPE_PSK,
        SECURITY_TYPE_EAP
    }

}
