/*
 * Callback contract for network connect, disconnect and change events that carry Android
 * NetworkInfo.
 */
package com.branoro.msmartsdk.b2blibs.common.network;

import android.net.NetworkInfo;

public interface NetworkChangeListener {

    void onConnected(NetworkInfo networkInfo);

    void onNetworkChanged(NetworkInfo old, NetworkInfo old2);

    void onDisconnected(NetworkInfo networkInfo);

}
