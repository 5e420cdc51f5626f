/*
 * Adds family-scoped device calls to MSmartDeviceManager, where devices are listed and activated
 * by family id. addDevice reports progress like the configuration calls.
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
 * Device calls for devices bound to the user's families.
 */
public interface MSmartFamilyDeviceManager extends MSmartDeviceManager {
    void getFamilyDeviceList(String familyID, MSmartDataCallback<List<Bundle>> listener);

    void activeDevice(String sn, String familyID, MSmartCallback listener);

    void add2GDeviceByQRCode(String qrCode, String familyID, MSmartDataCallback<Bundle> listener);

    /**
     * Takes a step callback, so progress comes through onStepChanged before the result.
     */
    void addDevice(String sn, String ssid, String password, MSmartStepDataCallback<Bundle> listener);
}
