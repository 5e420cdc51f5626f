/*
 * Stores a display name for each device type in the device_type_name table, one row per type
 * string. saveDeviceTypeName looks the type up and then updates or inserts, all inside one
 * transaction. The read methods map columns 0 and 1 of SELECT * to a DeviceTypeName. Clearing the
 * table uses the inherited deleteAll.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.msmartsdk.access.entity.DeviceTypeName;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeNameDao extends BaseDao<DeviceTypeName> {

    /**
     * COLLATE NOCASE makes this lookup ignore letter case, so asking for ac finds a row stored as
     * AC.
     */
    private static final String selectByTypeSql = String.format("SELECT * FROM '%s' WHERE device_type = ? COLLATE NOCASE", "device_type_name");

    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "device_type_name");

    @Override
    protected String getTableName() {
        return "device_type_name";
    }

    @Override
    protected String getCreateTableSql() {
        final String sqlFormat = "CREATE TABLE '%s'(%s)";
        // device_type is the primary key, so each type has one name; this column order gives the
        // indexes 0 and 1 used when reading.
        final String tableFormat = "'%s' TEXT PRIMARY KEY NOT NULL," +
                "'%s' TEXT NOT NULL" ;
        final String tableInfo = String.format(tableFormat,
                "device_type",
                "device_type_name");
        return String.format(sqlFormat, getTableName(), tableInfo);
    }

    public boolean saveDeviceTypeName(DeviceTypeName type) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_type", type.getDeviceType());
            values.put("device_type_name", type.getDeviceTypeName());
            // This lookup runs while this method's transaction is open, and its case-insensitive
            // match decides between update and insert.
            DeviceTypeName existType = this.getDeviceTypeNameByType(type.getDeviceType());
            if (existType != null) {
                // This WHERE clause compares exactly, unlike the lookup: saving ac while AC is
                // stored finds the row, updates zero rows and returns false.
                long rows = db.update(getTableName(), values, "device_type=?", new String[]{type.getDeviceType()});
                if (rows <= 0) {
                    return false;
                }
                db.setTransactionSuccessful();
            } else {
                // A constraint failure makes insert return -1, so the method returns false and the
                // transaction ends without being marked successful.
                long rowID = db.insert(getTableName(), null, values);
                if (rowID <= 0) {
                    return false;
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns null when no type matches or the query throws.
     */
    public DeviceTypeName getDeviceTypeNameByType(String type) {
        DeviceTypeName deviceType = null;
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectByTypeSql, new String[]{type});
            if (cursor.moveToNext()) {
                deviceType = new DeviceTypeName();
                deviceType.setDeviceType(cursor.getString(0));
                deviceType.setDeviceTypeName(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceType = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceType;
    }


    public List<DeviceTypeName> getAllDeviceTypeNames() {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DeviceTypeName> deviceTypeNames = new ArrayList<DeviceTypeName>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectAllSql, null);
            while (cursor.moveToNext()) {
                DeviceTypeName deviceTypeName = new DeviceTypeName();
                deviceTypeName.setDeviceType(cursor.getString(0));
                deviceTypeName.setDeviceTypeName(cursor.getString(1));
                deviceTypeNames.add(deviceTypeName);
            }
        } catch (Exception e) {
            // On an exception the names read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deviceTypeNames;
    }
}
