/*
 * Holds device groups, each a group id with its device items. Every item converts itself to a
 * Device by decrypting its serial and deriving the SSID from that serial and the hex type.
 * bindFlag sets WAN online, while enableFlag answers isEnabled on its own.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.ByteConverter;

import java.util.List;

public class DeviceGroupResult {
    /**
     * Non-static inner class; JsonParser builds it through a DeviceGroupResult instance.
     */
    public class DeviceItem {

        public String id;
        public String sn;
        public String deviceType;
        public String deviceSubtype;
        public String deviceName;
        public String description;
        public String bindFlag;
        public String enableFlag;

        public Device toDevice() {
            String snVal = DeviceNameUtils.decryptString(sn);
            String ssid = ByteConverter.snToSsid(snVal, ByteConverter.hexToByte(deviceType));
            // An empty or null bindFlag yields false instead of throwing.
            boolean isBind = !TextUtils.isEmpty(bindFlag) && bindFlag.equals("1");

            Device device = new Device();
            device.setDeviceID(id);
            device.setDeviceSN(snVal);
            device.setWanOnline(isBind);
            device.setDeviceType(deviceType);
            device.setDeviceSubtype(deviceSubtype);
            device.setDeviceName(deviceName);
            device.setDeviceDescription(description);
            device.setDeviceSSID(ssid);
            return device;
        }

        /**
         * Same null-safe test as the bind check, applied to enableFlag.
         */
        public boolean isEnabled() {
            return !TextUtils.isEmpty(enableFlag) && enableFlag.equals("1");
        }
    }
    /**
     * Non-static as well, so each group needs an enclosing DeviceGroupResult instance.
     */
    public class DeviceGroup {
        public String groupId;
        public List<DeviceItem> items;
    }
    public List<DeviceGroup> groups;
}
