/*
 * Declares the device calls of the SDK: discovery on the local network, network configuration,
 * firmware queries and updates, the device list, and reading or writing device state. Long-running
 * calls such as configuration, version query and OTA update report progress through an
 * MSmartStepDataCallback before finishing. One-shot remote calls answer through MSmartDataCallback
 * or MSmartCallback. The FromLocal and Cache methods return their value directly.
 * startScanLanDevice returns nothing; scan results reach listeners added with
 * registerDeviceScanListener.
 */
package com.branoro.msmartsdk.openapi;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Device calls of the SDK: local scan, network configuration, the device list and device control.
 */
public interface MSmartDeviceManager {
    /**
     * Hears the list of configured devices found on the local network.
     */
    interface DeviceScanListener {
        void onScanDeviceListUpdate(List<Bundle> devices);
    }

    void startScanLanDevice();

    /**
     * Progress arrives through onStepChanged on the step callback before onComplete or onError.
     */
    void startConfigureDevice(String deviceSsid, String routerPassword, String serverToken, int configureType, String routerSsid, MSmartStepDataCallback<Bundle> callback);

    /**
     * Same shape as startConfigureDevice, with a vendor key and secret added.
     */
    void startConfigureDeviceB2B(String deviceSsid, String routerPassword, String serverToken, int configureType, String routerSsid, String vendorKey, String vendorSecret, MSmartStepDataCallback<Bundle> callback);

    void startConfigureDeviceB2BNew(String deviceSsid, String routerPassword, String serverToken, int configureType, String routerSsid, String vendorKey, String vendorSecret, MSmartStepDataCallback<Bundle> callback);

    void resumeConfigureDevice();

    void stopConfigureDevice();

    int getConfigureTypeByQRCode(String qrCode);

    void getDeviceTypeName(String deviceType, MSmartDataCallback<List<Bundle>> callback);

    /**
     * An overload that starts from a ScanResult and an int device id instead of a router password
     * and token.
     */
    void startConfigureDevice(ScanResult scanResult, String deviceSsid, int deviceId, String deviceType, MSmartStepDataCallback<Bundle> callback);

    void modifyDeviceInfo(String deviceId, String deviceName, String deviceDescription, MSmartCallback callback);

    void queryDeviceCurrentVer(String deviceSn, boolean replaceMode, MSmartStepDataCallback<Bundle> callback);

    void startOTAUpdate(String deviceSn, String localFilePath, boolean forceUpgrade, boolean replaceMode, MSmartStepDataCallback<Bundle> callback);

    void getAllDeviceList(MSmartDataCallback<List<Bundle>> callback);

    /**
     * Synchronous counterpart of getAllDeviceList that returns the list directly instead of
     * through a callback.
     */
    List<Bundle> getAllDeviceListFromLocal();

    void getDeviceByID(String deviceId, MSmartDataCallback<Bundle> callback);

    void deleteDevice(String applianceId, MSmartCallback callback);

    /**
     * Takes a raw MSmartDataCallback, so the result type is not fixed by this signature.
     */
    void getDeviceBindInfo(String applianceId, MSmartDataCallback callback);

    void stopAddDevice();

    void registerDeviceScanListener(MSmartDeviceManager.DeviceScanListener listener);

    /**
     * Pairs with registerDeviceScanListener; a listener that is not removed stays registered.
     */
    void removeDeviceScanListener(MSmartDeviceManager.DeviceScanListener listener);

    void updateDeviceStateByDeviceID(String deviceID, Map states, MSmartDataCallback<Map> callback);

    /**
     * Returns the cached state map directly; queryDeviceStateByDeviceID with forceUpdate is the
     * callback form.
     */
    Map queryCacheDeviceStateByDeviceID(String deviceID);

    void queryDeviceStateByDeviceID(String deviceID, boolean forceUpdate, MSmartDataCallback<Map> callback);

    /**
     * Sends raw bytes to the device and answers with bytes through the callback.
     */
    void sendDeviceData(String deviceID, byte[] data, MSmartDataCallback<byte[]> callback);
}
