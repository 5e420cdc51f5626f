/*
 * Thin static wrappers over AppUtil for version and app name, plus a device identifier that is
 * computed on first use and then cached in UHomeCommonPreferences.
 */
package com.welvaza.model.utils;

import android.text.TextUtils;

import com.framework.lib.util.AppUtil;
import com.framework.lib.util.DeviceUtil;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;

public class AppInfoUtils {
	
	public static String sNowSite = "";
	
	public static int getVersionCode() {
		return AppUtil.getVersionCode();
	}
	
	public static String getVersionCodeStr() {
		return Integer.toString(AppUtil.getVersionCode());
	}

	public static String getVersionName() {
		return AppUtil.getVersionName();
	}

	public static String getAppName() {
		return AppUtil.getAppName();
	}

	/**
	 * Returns the stored device id if one exists. Otherwise it takes the Wi-Fi MAC, falls back to
	 * the alternate MAC when that is empty, stores the result and returns it. The synchronized
	 * keyword stops two first-time callers from both computing and writing the id.
	 */
	public synchronized static String getMacAddress() {
		String deviceId = UHomeCommonPreferences.getInstance().getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			String macAddress = DeviceUtil.getWifiMacAddress();
			if (TextUtils.isEmpty(macAddress)) {
				macAddress = DeviceUtil.getAlternateMacAddress();
			}
			UHomeCommonPreferences.getInstance().setDeviceId(macAddress);
			return macAddress;
		} else {
			return deviceId;
		}
	}
}
