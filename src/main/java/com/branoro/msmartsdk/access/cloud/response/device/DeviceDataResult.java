/*
 * Holds a device list reply. Each DeviceData becomes a Device by decrypting its serial with the
 * session token and deriving the SSID from that serial and the hex device type. A bindFlag equal
 * to "1" sets the WAN online flag.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.ByteConverter;

import java.util.List;

public class DeviceDataResult {

    /**
     * Non-static inner class; JsonParser builds it through a DeviceDataResult instance.
     */
    public class DeviceData {

        public String id;
        public String sn;
        public String deviceType;
        public String deviceSubtype;
        public String deviceName;
        public String description;
        public String ssid;
        public String bindFlag;


        /**
         * The reply's own ssid field is not read here; the Device SSID is recomputed from the
         * decrypted serial.
         */
        public Device toDevice() {
            String decodId = DeviceNameUtils.decryptString(sn);
            String ssidStr = ByteConverter.snToSsid(decodId, ByteConverter.hexToByte(deviceType));
            boolean isBind = !TextUtils.isEmpty(bindFlag) && bindFlag.equals("1");
            Device device = new Device();
            device.setDeviceID(id);
            device.setDeviceSN(decodId);
            device.setWanOnline(isBind);
            device.setDeviceType(deviceType);
            device.setDeviceSubtype(deviceSubtype);
            device.setDeviceName(deviceName);
            device.setDeviceDescription(description);
            device.setDeviceSSID(ssidStr);
            return device;
        }

        /**
         * True only with a non-empty ssid and a bindFlag of exactly "1"; bindFlag is reached only
         * once ssid passes, and it must then be non-null.
         */
        public boolean isEnabled() {
            return !TextUtils.isEmpty(ssid) && bindFlag.equals("1");
        }

    }

    public List<DeviceData> devices;
}
