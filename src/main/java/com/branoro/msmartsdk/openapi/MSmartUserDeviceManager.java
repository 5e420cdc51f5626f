/*
 * Adds user-scoped device calls to MSmartDeviceManager: listing and activating devices, and
 * sharing them with other users. Sharing runs in two directions, each a request call and a confirm
 * call carrying hasAccepted. inviteDeviceUser pairs with confirmDeviceInvitation, and applyDevice
 * pairs with confirmDeviceApply.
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
 * Device calls for devices bound to the signed-in user, shared with other users.
 */
public interface MSmartUserDeviceManager extends MSmartDeviceManager {
    void getDeviceListB2B(String gatewayId, MSmartDataCallback<List<Bundle>> callback);

    void addDevice(String applianceId, String deviceSsid, MSmartStepDataCallback<Bundle> callback);

    /**
     * Batch form of the single-id overload below.
     */
    void getDeviceUserList(List<String> applianceIdList, MSmartDataCallback<List<Bundle>> callback);

    void getDeviceUserList(String applianceId, MSmartDataCallback<List<Bundle>> callback);

    void activeDevice(String sn, MSmartCallback callback);

    void activeDeviceBySn(String sn, String deviceName, String deviceType, MSmartCallback callback);

    void inviteDeviceUser(String applianceId, String userAccount, MSmartCallback callback);

    /**
     * Answers an invitation from inviteDeviceUser; invitorAccount names the inviting user.
     */
    void confirmDeviceInvitation(String applianceId, String invitorAccount, boolean hasAccepted, MSmartCallback callback);

    void applyDevice(String applianceId, String ownerAccount, MSmartCallback callback);

    /**
     * Answers a request from applyDevice; userId names the applicant.
     */
    void confirmDeviceApply(String applianceId, String userId, boolean hasAccepted, MSmartCallback callback);

    void deleteDeviceUser(String applianceId, String userId, MSmartCallback callback);
}
