package com.branoro.msmartsdk.common.network.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.b2blibs.common.network.NetworkChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's network: Wi-Fi listeners hear the phone join or leave a Wi-Fi network,
 * network listeners hear any connection come, go or change. It registers its receiver on the
 * SDK's context the first time it is used.
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    private final Context context;
    private final WifiMonitor wifiMonitor;
    private final List<WifiStateListener> wifiListeners = new CopyOnWriteArrayList<>();
    private final List<NetworkChangeListener> networkListeners = new CopyOnWriteArrayList<>();
    private NetworkInfo lastNetwork;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor(SdkSession.getInstance().getContext());
        }
        return instance;
    }

    private NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.wifiMonitor = new WifiMonitor(this.context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    onWifiStateChanged(intent);
                } else {
                    onConnectivityChanged();
                }
            }
        }, filter);
    }

    public WifiMonitor getWifiMonitor() {
        return wifiMonitor;
    }

    public void registerWifiStateListener(WifiStateListener listener) {
        if (listener != null && !wifiListeners.contains(listener)) {
            wifiListeners.add(listener);
        }
    }

    public void unregisterWifiStateListener(WifiStateListener listener) {
        wifiListeners.remove(listener);
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener != null && !networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    public void removeListener(NetworkChangeListener listener) {
        networkListeners.remove(listener);
    }

    private void onWifiStateChanged(Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiInfo wifiInfo = wifiMonitor.getConnectionInfo();
        boolean connected = info != null ? info.isConnected() : wifiMonitor.isWifiConnected();
        for (WifiStateListener listener : wifiListeners) {
            if (connected) {
                listener.onWifiConnected(wifiInfo);
            } else {
                listener.onWifiDisconnected(wifiInfo);
            }
        }
    }

    private void onConnectivityChanged() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = cm.getActiveNetworkInfo();
        NetworkInfo previous = lastNetwork;
        lastNetwork = current;
        for (NetworkChangeListener listener : networkListeners) {
            if (current != null && current.isConnected()) {
                if (previous != null && previous.isConnected() && previous.getType() != current.getType()) {
                    listener.onNetworkChanged(previous, current);
                } else {
                    listener.onConnected(current);
                }
            } else {
                listener.onDisconnected(previous);
            }
        }
    }
}
