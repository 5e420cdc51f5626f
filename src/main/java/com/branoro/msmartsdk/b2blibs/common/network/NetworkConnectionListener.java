package com.branoro.msmartsdk.b2blibs.common.network;

import android.net.NetworkInfo;

/**
 * Listener that will get notified when the network connection changes.
 */
public interface NetworkConnectionListener {

    /**
     * Called when the network gets connected.
     *
     * @param networkInfo network details.
     */
    public void onNetworkConnected(NetworkInfo networkInfo);

    /**
     * Called when the network gets disconnected.
     *
     * @param networkInfo network details.
     */
    public void onNetworkDisconnected(NetworkInfo networkInfo);

}
