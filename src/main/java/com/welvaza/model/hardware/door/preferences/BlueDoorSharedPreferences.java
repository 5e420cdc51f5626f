/*
 * Keeps one pending Bluetooth door record string in a private preferences file. Putting a record
 * overwrites the old one, getting returns it or an empty string, and cleaning removes it. Writes
 * use apply, so they return before the data reaches disk.
 */
package com.welvaza.model.hardware.door.preferences;

import android.content.Context;

/**
 * 蓝牙开门记录（待上报）
 */
public class BlueDoorSharedPreferences {

    public static final String FILE_NAME = "blue_door_shared";

    private static final String KEY_RECORD = "blue_door_record";

    public static void putBuleDoorRecord(Context context, String record) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY_RECORD, record).apply();
    }

    public static String getBuleDoorRecord(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(KEY_RECORD, "");
    }

    public static void cleanBuleDoorRecord(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(KEY_RECORD).apply();
    }
}
