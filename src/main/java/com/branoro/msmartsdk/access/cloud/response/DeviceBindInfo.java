/*
 * Maps one cloud bind record onto a Device. The serial is decrypted with the session token, and
 * the SSID is derived from that serial plus the hex device type. Flags are strings, and only the
 * exact value "1" counts as set.
 */
package com.branoro.msmartsdk.access.cloud.response;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.ByteConverter;

public class DeviceBindInfo {
    public String encryptedSn;
    public String deviceType;
    public String deviceSubtype;
    public String deviceName;
    public String bindFlag;
    public String status;
    public String firmwareVersion;
    public String wifiMac;
    public String ipAddress;
    public String port;
    public String token;
    public String description;
    public String bindTime;
    public String deviceSn;
    public String bindStatus;
    public String familyId;
    public String familyName;

    /**
     * True only when status is exactly "1", the device's connection to the cloud.
     */
    public boolean isOnline() {
        return "1".equals(status);
    }

    /**
     * A null or empty bindFlag gives false rather than throwing.
     */
    public boolean isBound() {
        return !TextUtils.isEmpty(bindFlag) && bindFlag.equals("1");
    }

    /**
     * WAN online is taken from isBound, so it follows bindFlag; the status field only feeds
     * isOnline.
     */
    public Device toDevice() {
        // decryptString returns null on failure, and that null is passed on to snToSsid and to the
        // Device.
        String sn = DeviceNameUtils.decryptString(encryptedSn);
        String ssid = ByteConverter.snToSsid(sn, ByteConverter.hexToByte(deviceType));

        Device device = new Device();
        device.setDeviceSSID(ssid);
        device.setDeviceName(deviceName);
        device.setDeviceSN(sn);
        device.setDeviceDescription(description);
        device.setDeviceType(deviceType);
        device.setDeviceSubtype(deviceSubtype);
        device.setWanOnline(isBound());
        return device;
    }
}
