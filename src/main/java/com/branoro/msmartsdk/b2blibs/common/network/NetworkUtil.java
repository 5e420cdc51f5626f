/*
 * Walks the phone's network interfaces on every call and formats a hardware address; nothing is
 * cached.
 */
package com.branoro.msmartsdk.b2blibs.common.network;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the phone's network.
 */
public class NetworkUtil {

    /**
     * The hardware address of the Wi-Fi interface (or the first one that has one) as
     * "aa:bb:cc:dd:ee:ff"; "" when none can be read.
     */
    public static String getMacAddress() {
        try {
            String found = "";
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xFF keeps a byte such as 0xAB from printing as a sign-extended
                    // negative number.
                    sb.append(String.format("%02x", b & 0xFF));
                }
                // wlan0 is returned as soon as it is seen, even after another interface was kept
                // as the fallback.
                if ("wlan0".equals(nif.getName())) {
                    return sb.toString();
                }
                if (found.isEmpty()) {
                    found = sb.toString();
                }
            }
            return found;
        } catch (Exception e) {
            return "";
        }
    }
}
