package com.branoro.msmartsdk.b2blibs.common.network;

import android.net.NetworkInfo;

/**
 * Listener for network connect and disconnect.
 */
public interface NetworkStateListener {

    /**
     * Both callbacks receive the NetworkInfo of the affected network.
     */
    void onConnected(NetworkInfo info);

    void onDisconnected(NetworkInfo info);
}
