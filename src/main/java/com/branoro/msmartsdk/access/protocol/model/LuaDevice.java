/*
 * Holds one device's identity, type and state flags, built from a loosely typed map by fromMap and
 * then read or changed through plain accessors. The status map is never filled by fromMap and is
 * set only through setStatus.
 */
package com.branoro.msmartsdk.access.protocol.model;

import java.util.Map;

public class LuaDevice {

	private String deviceID;
	private String deviceSSID;
	private String SN;
	private String deviceName;
	private int deviceType;
	private boolean isOnline;
	private boolean isActivated;
    private boolean isAdded;
	private short deviceSubType;
    private Map<String, Object> status;

    /**
     * Every key read here must be present, or calling toString on the null value throws
     * NullPointerException. isOnline, isActivated and isAdded must hold Boolean values and
     * deviceSubType must hold a Short, or the casts throw ClassCastException; a boxed Integer
     * fails the short cast.
     */
    public static LuaDevice fromMap(Map<String, Object> mapDevice)
    {
        LuaDevice device = new LuaDevice();
        device.setDeviceID(mapDevice.get("deviceID").toString());
        device.setDeviceSSID(mapDevice.get("deviceSSID").toString());
        device.setSN(mapDevice.get("SN").toString());
        device.setDeviceName(mapDevice.get("deviceName").toString());
        // The first two characters are dropped and the rest is parsed as hex, so "0x1F" gives 31.
        // A value shorter than two characters makes substring throw.
        device.setDeviceType(Integer.valueOf(mapDevice.get("deviceType").toString().substring(2), 16));
        device.setOnline((boolean)mapDevice.get("isOnline"));
        device.setActivated((boolean) mapDevice.get("isActivated"));
        device.setAdded((boolean) mapDevice.get("isAdded"));
        device.setDeviceSubType((short)mapDevice.get("deviceSubType"));
        return device;
    }

    public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceSSID() {
		return deviceSSID;
	}

	public void setDeviceSSID(String deviceSSID) {
		this.deviceSSID = deviceSSID;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isActivated()
	{
		return this.isActivated;
	}

	public void setActivated(boolean isActivated) 
	{
		this.isActivated = isActivated;
	}

    public boolean isAdded()
	{
		return isAdded;
	}

	public void setAdded(boolean isAdded)
	{
		this.isAdded = isAdded;
	}
	public short getDeviceSubType() {
		return deviceSubType;
	}

	public void setDeviceSubType(short deviceSubType) {
		this.deviceSubType = deviceSubType;
	}

	public Map<String, Object> getStatus() {
		return status;
	}

	public void setStatus(Map<String, Object> status) {
		this.status = status;
	}
}
