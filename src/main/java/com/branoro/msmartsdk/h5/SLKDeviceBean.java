/*
 * Holds one device's identity and state, built either from explicit values or from a Bundle whose
 * keys are the string fields at the top of the class. Equality and hashing use only the serial
 * number, so beans for the same device compare equal whatever their other fields hold. clone gives
 * a field-by-field copy.
 */
package com.branoro.msmartsdk.h5;

import android.os.Bundle;

import java.io.Serializable;

public class SLKDeviceBean implements Serializable, Cloneable {

	

	/**
	 * These key names are instance fields, not static constants, so each bean carries them and
	 * Java serialization writes them with the device data.
	 */
	String DEVICE_ID = "deviceID";
	String DEVICE_TYPE = "deviceType";
	// 设备名称 DEVICE_NAME
	String DEVICE_NAME = "deviceName";
	//设备型号
	String DEVICE_SUB_TYPE = "deviceSubType";
	// 设备热点名称 DEVICE_SSID
	String DEVICE_SSID = "deviceSSID";
	// 设备SN
	String DEVICE_SN = "SN";
	// 设备是否已经被添加
	String DEVICE_ADDED = "isAdded";
	// 设备是否已经被激活
	String DEVICE_ACTIVED = "isActivated";
	//设备是否属于联网状态
	String DEVICE_ONLINE = "isOnline";
	//设备家庭ID
	String DEVICE_FAMILY_ID = "familyId";

	String KEY_DATA = "data";
	/**
	 * 设备SN
	 */
	private String mDeviceSN;

	/**
	 * 设备ID
	 */
	private String mDeviceID;

	/**
	 * 设备名称
	 */
	private String mDeviceName;

	/**
	 * 设备热点名称
	 */
	private String mDeviceSSID;
	
	/**
	 * 　设备类型
	 */
	private String mDeviceType;
	/**
	 * 设备型号
	 */

	private String mDeviceSubtype;

	/**
	 * 设备是否一直联网
	 */

	private boolean isOnline;
	/**
	 * 设备是否已经被添加
	 */
	private boolean isAdded;

	/**
	 * 设备是否已经被激活
	 */
	private boolean isActivated;

	/**
	 * 家庭Id
	 */
	private String mFamilyId;

	/**
	 * Stores every value as given, with no null checks.
	 */
	public SLKDeviceBean(String deviceSN, String deviceID, String deviceName, String deviceSSID, 
						 String deviceType, String deviceSubType, boolean isOnline, String familyId, 
						 boolean isActivated, boolean isAdded) {
		this.mDeviceSN = deviceSN;
		this.mDeviceID = deviceID;
		this.mDeviceName = deviceName;
		this.mDeviceSSID = deviceSSID;
		this.mDeviceType = deviceType;
		this.mDeviceSubtype = deviceSubType;
		this.isOnline = isOnline;
		this.mFamilyId = familyId;
		this.isActivated = isActivated;
		this.isAdded = isAdded;
	}


	/**
	 * Missing keys give null strings and false flags, since those are the Bundle getString and
	 * getBoolean defaults.
	 */
	public SLKDeviceBean(Bundle bundle){
			
			mDeviceName = bundle.getString(DEVICE_NAME);
			mDeviceID = bundle.getString(DEVICE_ID);
			mDeviceType = bundle.getString(DEVICE_TYPE);
			mDeviceSubtype = bundle.getString(DEVICE_SUB_TYPE);
			mDeviceSSID = bundle.getString(DEVICE_SSID);
			mDeviceSN = bundle.getString(DEVICE_SN);
		
			isAdded = bundle.getBoolean(DEVICE_ADDED);
			isActivated = bundle.getBoolean(DEVICE_ACTIVED);
			isOnline=bundle.getBoolean(DEVICE_ONLINE);
			mFamilyId = bundle.getString(DEVICE_FAMILY_ID);
		}
		
			

	public String getDeviceSN() {
		return mDeviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.mDeviceSN = deviceSN;
	}

	public String getDeviceID() {
		return mDeviceID;
	}

	public void setDeviceID(String deviceID) {
		this.mDeviceID = deviceID;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public void setDeviceName(String deviceName) {
		this.mDeviceName = deviceName;
	}

	public String getDeviceSSID() {
		return mDeviceSSID;
	}

	public void setDeviceSSID(String deviceSSID) {
		this.mDeviceSSID = deviceSSID;
	}

	public String getDeviceType() {
		return mDeviceType;
	}

	public void setDeviceType(String deviceType) {
		this.mDeviceType = deviceType;
	}
	public String getDeviceSubtype() {
		return mDeviceSubtype;
	}


	public void setDeviceSubtype(String deviceSubtype) {
		this.mDeviceSubtype = deviceSubtype;
	}
	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public String getFamilyId() {
		return mFamilyId;
	}

	public void setFamilyId(String familyId) {
		this.mFamilyId = familyId;
	}

	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}

	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SLKDeviceBean device = (SLKDeviceBean) o;

		// Two null serial numbers count as equal, and a null serial hashes to 0, which keeps
		// equals and hashCode consistent.
		return mDeviceSN != null ? mDeviceSN.equals(device.mDeviceSN) : device.mDeviceSN == null;

	}

	@Override
	public int hashCode() {
		return mDeviceSN != null ? mDeviceSN.hashCode() : 0;
	}

	@Override
	public String toString() {
		// Ends with Object's toString, so two equal beans can still be told apart as instances.
		return "SLKDeviceBean{" +
				" mDeviceSN='" + mDeviceSN + '\'' +
				" |  mDeviceID='" + mDeviceID + '\'' +
				" |  mDeviceName='" + mDeviceName + '\'' +
				" |  mDeviceSSID='" + mDeviceSSID + '\'' +
				" |  mDeviceType='" + mDeviceType + '\'' +
				" |  mDeviceSubtype='" + mDeviceSubtype + '\'' +
				" |  isOnline=" + isOnline +
				" |  mFamilyId='" + mFamilyId + '\'' +
				" |  isActivated=" + isActivated +
				" |  isAdded=" + isAdded +
				" |  this=" + super.toString() +
				'}';
	}

	@Override
	public SLKDeviceBean clone() throws CloneNotSupportedException {
		// Object.clone copies each field, so the copy shares the same String references, which
		// cannot change.
		return (SLKDeviceBean) super.clone();
	}
}
