/*
 * Supplies the device fields of analysis payloads: a code that stays the same across calls, a
 * phone-or-tablet flag taken from the screen-size class, and a label for the active network. Each
 * method reads its own system source. Only getDeviceCode keeps state, in a private preferences
 * file, and it is synchronized so that two first calls cannot store different codes.
 */
package com.raltero.analysis.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device fields of the analysis payloads: a stable device code, the device type and the network.
 */
public final class DeviceInfo {

    private static final String PREFS = "analysis_device";
    private static final String KEY_CODE = "device_code";

    private DeviceInfo() {
    }

    /**
     * The Android id where there is one, else a random id kept in the preferences, so one device
     * always reports the same code.
     */
    public static synchronized String getDeviceCode(Context context) {
        // Uses the application context, so the preferences are not tied to the caller. Once a code
        // is stored it wins on every later call, even if the Android id would now differ.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String code = prefs.getString(KEY_CODE, null);
        if (TextUtils.isEmpty(code)) {
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(code)) {
                code = UUID.randomUUID().toString();
            }
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // code, so the next call in this process reads it back.
            prefs.edit().putString(KEY_CODE, code).apply();
        }
        return code;
    }

    /**
     * "2" for a tablet (large screen), "1" for a phone.
     */
    public static String getDeviceType(Context context) {
        // Masks out the screen-size class. LARGE and XLARGE are the higher values, so both count
        // as a tablet; NORMAL and SMALL count as a phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    /**
     * WIFI, 2G, 3G, 4G, MOBILE for another mobile network, or NONE.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service is treated the same as having no network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes not listed here, such as HSPA or NR, fall through to the generic MOBILE
                // label.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "MOBILE";
                }
            }
            // Other connected types, for example Ethernet, report the platform's type name
            // unchanged.
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
