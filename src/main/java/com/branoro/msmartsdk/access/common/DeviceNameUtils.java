/*
 * Static helpers that derive SSIDs and display names for devices and decrypt cloud serials with
 * the session token. Display names come from the device type name table through DatabaseManager,
 * keyed by "0x" plus hex; when no name is found, the builders log it and return null.
 */
package com.branoro.msmartsdk.access.common;

import android.os.Looper;
import android.text.TextUtils;

import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.DeviceTypeName;
import com.branoro.msmartsdk.access.local.response.DeviceScanResult;
import com.branoro.msmartsdk.common.utils.ByteConverter;
import com.branoro.msmartsdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.msmartsdk.common.utils.LogUtils;

public final class DeviceNameUtils {

    /**
     * An empty sn or type gives twelve zeros. Otherwise the result is the hex of sn.hashCode's
     * bytes, then type with every "0x" removed, then "FF".
     */
    public static String buildSsid(String sn, String type) {
        StringBuilder builder = new StringBuilder("");
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(type)) {
            builder.append("000000000000");
        } else {
            int hashCode = sn.hashCode();
            String hashHex = ByteConverter.bytesToHex(ByteConverter.intToBytes(hashCode));
            String typeHex = type.replace("0x", "");
            builder.append(hashHex);
            builder.append(typeHex);
            builder.append("FF");
        }
        return builder.toString();
    }

    /**
     * An unknown or empty type name is logged and gives null. Otherwise the result is the name, an
     * underscore and sn characters from length-8 to length-4, so "Fan" with an sn ending in
     * "ABCD1234" gives "Fan_ABCD".
     */
    public static String buildDeviceTypeName(String typeCode, String sn) {
        DeviceTypeName deviceTypeName = DatabaseManager.getInstance().getDeviceTypeNameDao().getDeviceTypeNameByType(typeCode);
        String type = "";
        if (null != deviceTypeName) {
            type = deviceTypeName.getDeviceTypeName();
        }
        if (TextUtils.isEmpty(type)) {
            LogUtils.log("type is null:" + typeCode);
            return null;
        }

        return type + "_" + sn.substring(sn.length() - 8, sn.length() - 4);
    }

    /**
     * With a serial, the fallback prefix is its characters 4 and 5 and the suffix is the same as
     * in buildDeviceTypeName. Without one, the prefix is SSID characters 6 and 7 and the suffix
     * its last four, so the SSID must then be non-null. A non-empty templateName replaces the
     * prefix.
     */
    public static String formatDeviceName(String templateName, String deviceSn, String deviceSsid) {
        if (!TextUtils.isEmpty(deviceSn)) {
            String deviceType = deviceSn.substring(4, 6);

            return String.format("%s_%s",
                    !TextUtils.isEmpty(templateName) ? templateName : deviceType,
                    deviceSn.substring(deviceSn.length() - 8, deviceSn.length() - 4));
        } else {
            String deviceType = deviceSsid.substring(6, 8);
            return String.format("%s_%s",
                    !TextUtils.isEmpty(templateName) ? templateName : deviceType,
                    deviceSsid.substring(deviceSsid.length() - 4, deviceSsid.length()));
        }
    }

    public static String buildDeviceNameFromScan(DeviceScanResult deviceScanResult) {
        String type = "";
        // Type 0 reads the type from the SSID text between its first and second underscores, which
        // must both exist: "ab_1a_XY9Z" looks up "0x1a".
        if (0x00 == deviceScanResult.getDeviceType()) {
            String deviceSsid = deviceScanResult.getDeviceSSID();
            int start = deviceSsid.indexOf("_");
            if (-1 != start) {
                start += 1;
                int end = deviceSsid.indexOf("_", start);
                String type16 = "0x" + deviceSsid.substring(start, end);
                DeviceTypeName deviceTypeName = DatabaseManager.getInstance().getDeviceTypeNameDao().getDeviceTypeNameByType(type16);

                if (null != deviceTypeName) {
                    type = deviceTypeName.getDeviceTypeName();
                }
            }

        } else {
            String type10 = "0x" + ByteConverter.byteToHex(deviceScanResult.getDeviceType());
            DeviceTypeName deviceTypeName = DatabaseManager.getInstance().getDeviceTypeNameDao().getDeviceTypeNameByType(type10);
            if (null != deviceTypeName) {
                type = deviceTypeName.getDeviceTypeName();
            }
        }

        if (TextUtils.isEmpty(type)) {
            LogUtils.log("type is null:" + deviceScanResult.toString());
            return null;
        } else {
            // The suffix is appended without a separator: the SSID's last four characters, or
            // serial characters from length-8 to length-4 when the SSID is empty.
            return type + (!TextUtils.isEmpty(deviceScanResult.getDeviceSSID()) ? deviceScanResult.getDeviceSSID().substring(deviceScanResult.getDeviceSSID().length() - 4, deviceScanResult.getDeviceSSID().length()) : deviceScanResult.getDeviceSN().substring(deviceScanResult.getDeviceSN().length() - 8, deviceScanResult.getDeviceSN().length() - 4));
        }
    }

    /**
     * True when called on the main looper's thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * Keyed by the current session token; any decoding exception is printed and becomes null.
     */
    public static String decryptString(String cipherText) {
        String token = SdkSession.getInstance().getToken();
        try {
            return EncodeAndDecodeUtils.getInstance().decodeAES(cipherText, token);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
