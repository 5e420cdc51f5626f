/*
 * Single device record that converts to a Device. The type string is turned by hexToByte into the
 * byte used for SSID derivation, and bindFlag decides WAN online.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.ByteConverter;

public class DeviceInfo {

    public String id;
    public String sn;
    public String type;
    public String subtype;
    public String name;
    public String bindFlag;

    /**
     * Parses subtype as a decimal integer, reading an empty string as 0, and narrows the result
     * via ByteConverter.intToShort; a null or non-numeric subtype throws.
     */
    public short getTypeCode() {
        return ByteConverter.intToShort(Integer.valueOf(subtype.equals("") ? "0" : subtype));
    }

    public boolean isWanOnline() {
        return !TextUtils.isEmpty(bindFlag) && bindFlag.equals("1");
    }

    public Device toDevice() {
        byte deviceType = ByteConverter.hexToByte(type);
        String ssid = ByteConverter.snToSsid(sn, deviceType);
        getTypeCode();

        Device device = new Device();
        device.setDeviceSSID(ssid);
        device.setWanOnline(isWanOnline());
        device.setDeviceSubtype(subtype);
        device.setDeviceType(type);
        device.setDeviceName(name);
        device.setDeviceID(id);
        device.setDeviceSN(DeviceNameUtils.decryptString(sn));
        return device;
    }
}
