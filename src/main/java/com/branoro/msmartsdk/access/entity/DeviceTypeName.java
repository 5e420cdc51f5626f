/*
 * Pairs a device type code with its display name; both fields start null and are set through the
 * setters, and toString prints them. Nothing here checks that the stored type matches the type of
 * any Device.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * The display name of a device type.
 */
public class DeviceTypeName implements java.io.Serializable {
    private String deviceType;
    private String deviceTypeName;

    public DeviceTypeName() {
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    @Override
    public String toString() {
        return "DeviceTypeName{" + "deviceType=" + deviceType + ", " + "deviceTypeName=" + deviceTypeName + "}";
    }
}
