/*
 * Reports whether external storage is mounted read-write; read-only, removed or unmounted states
 * all give false.
 */
package com.framework.lib.util;

import android.os.Environment;

/**
 * 外部存储状态
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
