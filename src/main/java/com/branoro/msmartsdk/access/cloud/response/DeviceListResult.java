/*
 * Holds the cloud device list; each item converts itself to a Device and answers bind, enable and
 * ownership questions from string flags equal to "1". Ownership compares ownerId with the user
 * name SdkSession holds, so the answer depends on who is signed in when the method runs.
 */
package com.branoro.msmartsdk.access.cloud.response;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.common.DeviceNameUtils;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.common.utils.ByteConverter;

import java.util.List;

public class DeviceListResult {

    public List<DeviceListItem> devices;

    /**
     * Non-static inner class, so every item belongs to an enclosing DeviceListResult instance.
     */
    public class DeviceListItem {

        public String id;
        public String encryptedSn;
        public String deviceType;
        public String deviceSubtype;
        public String deviceName;
        public String enableFlag;
        public String bindFlag;
        public String onlineFlag;
        public String ownerId;
        public String description;

        /**
         * Decrypts the serial and derives the SSID from it; WAN online comes from onlineFlag, not
         * bindFlag.
         */
        public Device toDevice() {
            String encryptSN = DeviceNameUtils.decryptString(encryptedSn);
            String ssid = ByteConverter.snToSsid(encryptSN, ByteConverter.hexToByte(deviceType));
            boolean online = "1".equals(onlineFlag);
            Device device = new Device();
            device.setDeviceID(id);
            device.setDeviceSSID(ssid);
            device.setWanOnline(online);
            device.setDeviceType(deviceType);
            device.setDeviceSubtype(deviceSubtype);
            device.setDeviceSN(encryptSN);
            device.setDeviceName(deviceName);
            device.setDeviceDescription(description);
            return device;
        }

        /**
         * Only the exact string "1" counts; null gives false.
         */
        public boolean isBound(){
            return "1".equals(bindFlag);
        }

        /**
         * Gives "1003" for the owner and "1004" otherwise; the session user name must be non-null
         * because equals is called on it.
         */
        public String getPlatformCode(){
            return SdkSession.getInstance().getUserName().equals(ownerId) ? "1003" : "1004";
        }

        /**
         * Same test as getPlatformCode; a null ownerId simply gives false.
         */
        public boolean isOwner(){
            return SdkSession.getInstance().getUserName().equals(ownerId);
        }

        /**
         * Reads enableFlag, not onlineFlag.
         */
        public boolean isEnabled(){
            return "1".equals(enableFlag);
        }
    }
}
