/*
 * Holds one DeviceService, created when the eager singleton is constructed, and answers
 * device-list, command and configure-type requests from it. Construction also registers the
 * instance with NetworkMonitor. As a result, registered listeners are handed the current device
 * list whenever the network connects or disconnects, while other network changes are ignored.
 */
package com.branoro.msmartsdk.b2blibs.manager;

import android.net.NetworkInfo;
import android.util.SparseArray;

import com.branoro.msmartsdk.b2blibs.common.network.NetworkChangeListener;
import com.branoro.msmartsdk.common.network.network.NetworkMonitor;
import com.branoro.msmartsdk.b2blibs.slk.DeviceService;
import com.branoro.msmartsdk.b2blibs.slk.SLKDeviceBean;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;

import java.util.List;

/**
 * 管理服务器回来的设备列表
 */
public class DeviceListManager implements NetworkChangeListener {
    private static final String TAG = DeviceListManager.class.getSimpleName();

    private static DeviceListManager INSTANCE = new DeviceListManager();
    private DeviceService deviceClient;

    private volatile SparseArray<Object> pendingDevices = new SparseArray<Object>();
    private volatile SparseArray<Object> pendingGateways = new SparseArray<Object>();
    private volatile SparseArray<Object> pendingStatus = new SparseArray<Object>();
    /**
     * Listeners are keyed by int, and notifyListeners visits them by index in ascending key order.
     */
    private volatile SparseArray<DeviceListListener> listeners = new SparseArray<DeviceListListener>();

    public interface DeviceListListener {
        void onDevicesChanged(List<SLKDeviceBean> devices);
    }

    private DeviceListManager() {
        initialize();
    }

    public static DeviceListManager getInstance() {

        return INSTANCE;
    }

    private void initialize() {
        deviceClient = new DeviceService();
        NetworkMonitor.getInstance().addListener(this);
    }

    public List<SLKDeviceBean> getDeviceList() {
        return deviceClient.getDeviceList();
    }

    /**
     * 发送命令数据
     *
     * @param appId    应用ID
     * @param data     命令数据
     * @param callback 回调
     */
    public void sendCommand(String appId, byte[] data, final MSmartDataCallback<byte[]> callback) {
        deviceClient.sendDeviceData(appId, data, callback);
    }

    public int getDeviceState(String deviceId) {
        // Returns the configure type that DeviceService reports for this id.
        return deviceClient.getConfigureType(deviceId);
    }

    private void notifyListeners(List<SLKDeviceBean> devices) {
        // Every listener receives the same list object, which the caller fetched once.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            DeviceListListener listener = listeners.valueAt(i);
            listener.onDevicesChanged(devices);
        }
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        // Connect and disconnect both push a freshly read full list rather than the changes.
        notifyListeners(getDeviceList());
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        notifyListeners(getDeviceList());
    }

    @Override
    public void onNetworkChanged(NetworkInfo prevInfo, NetworkInfo networkInfo) {

    }


}
