/*
 * Static device helpers; the one shown decides whether an on-screen navigation bar is present.
 */
package com.framework.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether the device shows an on-screen navigation bar: the system's own setting where it has
     * one, else the lack of hardware back and home keys.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // The framework's config_showNavigationBar boolean is looked up by name; getIdentifier
        // gives 0 when no such resource exists.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        // Without that resource, a device lacking both hardware back and home keys is taken to
        // have the bar.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }
}
