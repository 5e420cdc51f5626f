/*
 * Reads one text column by name from the cursor's current row without throwing when that column is
 * absent.
 */
package com.framework.lib.db;

import android.database.Cursor;

/**
 * 游标取值
 */
public class CursorHelper {

    /**
     * 列不存在或为空时返回 ""
     */
    public static String getCursorValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }
}
