/*
 * Plain serializable holder of one device, filled through the constructor or the setters. Only
 * getDeviceType0x derives a value; toString prints every stored field. The seven-argument
 * constructor leaves the description null and both online flags false, so these change only
 * through their setters.
 */
package com.branoro.msmartsdk.access.entity;

/**
 * A device known to the SDK: its SN, cloud id, name, Wi-Fi SSID, type "0xAC", subtype, protocol version and online state.
 */
public class Device implements java.io.Serializable {
    /**
     * deviceSN is the key that the link entities FamilyDevice and UserDevice use to refer to a
     * device.
     */
    private String deviceSN;
    private String deviceID;
    private String deviceName;
    private String deviceSSID;
    private String deviceType;
    private String deviceSubtype;
    private String deviceProtocolVersion;
    private String deviceDescription;
    private boolean lanOnline;
    private boolean wanOnline;

    /**
     * The no-arg constructor lets reflective mappers such as JsonParser create an empty Device
     * before filling its fields.
     */
    public Device() {
    }

    /**
     * Leaves the description null and lanOnline and wanOnline false; set them afterwards when they
     * are known.
     */
    public Device(String deviceSN, String deviceID, String deviceName, String deviceSSID, String deviceType, String deviceSubtype, String deviceProtocolVersion) {
        this.deviceSN = deviceSN;
        this.deviceID = deviceID;
        this.deviceName = deviceName;
        this.deviceSSID = deviceSSID;
        this.deviceType = deviceType;
        this.deviceSubtype = deviceSubtype;
        this.deviceProtocolVersion = deviceProtocolVersion;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSubtype() {
        return deviceSubtype;
    }

    public void setDeviceSubtype(String deviceSubtype) {
        this.deviceSubtype = deviceSubtype;
    }

    public String getDeviceProtocolVersion() {
        return deviceProtocolVersion;
    }

    public void setDeviceProtocolVersion(String deviceProtocolVersion) {
        this.deviceProtocolVersion = deviceProtocolVersion;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public boolean isLanOnline() {
        return lanOnline;
    }

    public void setLanOnline(boolean lanOnline) {
        this.lanOnline = lanOnline;
    }

    public boolean isWanOnline() {
        return wanOnline;
    }

    public void setWanOnline(boolean wanOnline) {
        this.wanOnline = wanOnline;
    }

    /** The type without its "0x" prefix, upper case: "AC". */
    public String getDeviceType0x() {
        if (deviceType == null) {
            return null;
        }
        return (deviceType.startsWith("0x") || deviceType.startsWith("0X") ? deviceType.substring(2) : deviceType).toUpperCase();
    }

    /**
     * Prints the raw deviceType, not the getDeviceType0x form, and prints null fields as "null".
     */
    @Override
    public String toString() {
        return "Device{" + "deviceSN=" + deviceSN + ", " + "deviceID=" + deviceID + ", " + "deviceName=" + deviceName + ", " + "deviceSSID=" + deviceSSID + ", " + "deviceType=" + deviceType + ", " + "deviceSubtype=" + deviceSubtype + ", " + "deviceProtocolVersion=" + deviceProtocolVersion + ", " + "deviceDescription=" + deviceDescription + ", " + "lanOnline=" + lanOnline + ", " + "wanOnline=" + wanOnline + "}";
    }
}
