/*
 * Wraps the default Bluetooth adapter for two jobs: checking whether it is on, and asking to turn
 * it on. Both treat a device with no adapter as off and leave it alone.
 */
package com.welvaza.presenter.hardware.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙开关状态
 */
public class BluetoothState {

    /**
     * 蓝牙是否已打开；没有蓝牙的设备返回 false
     */
    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 请求打开蓝牙
     */
    public static void requestEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
