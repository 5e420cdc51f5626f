/*
 * Converts the bound device record through DeviceInfo.toDevice; getDevice returns null when the
 * reply has no device.
 */
package com.branoro.msmartsdk.access.cloud.response.family;

import com.branoro.msmartsdk.access.cloud.response.device.DeviceInfo;
import com.branoro.msmartsdk.access.entity.Device;

/**
 * The device record the cloud returns when a 2G device is bound by its QR code.
 */
public class QrCodeBindResult {
    public DeviceInfo device;

    public Device getDevice() {
        return device == null ? null : device.toDevice();
    }
}
