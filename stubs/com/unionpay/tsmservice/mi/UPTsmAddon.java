// Stand-in for the UnionPay TSM add-on (com.unionpay.tsmservice.mi.UPTsmAddon), which no registry
// serves. There is no UnionPay service on the device: the add-on never connects, and the two
// handler messages (0: connected, 1: disconnected) only record that state.
package com.unionpay.tsmservice.mi;

public class UPTsmAddon {

    private static boolean connected;

    static void onHandlerMessageZero() {
        connected = false;
    }

    static void onHandlerMessageOne() {
        connected = false;
    }

    public static boolean isConnected() {
        return connected;
    }
}
