/*
 * Maps Device objects to the device table, with one row per serial number and a unique device id.
 * Each write runs in its own transaction on the writable database and returns a boolean, logging
 * and returning false on exceptions. Reads run SELECT * queries and fill Device objects by column
 * position. insertDevices and saveDevice first look up the serial with getDeviceBySn and then
 * update or insert, so an existing serial is overwritten rather than rejected. Booleans are stored
 * as the text true or false.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.msmartsdk.access.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao extends BaseDao<Device> {

    /**
     * The table name is written out here instead of coming from getTableName, so these queries and
     * that method must be renamed together.
     */
    private static final String selectBySnSql = String.format("SELECT * FROM '%s' WHERE device_sn = ?", "device");

    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "device");

    private static final String selectByIdSql = String.format("SELECT * FROM '%s' WHERE device_id = ?", "device");

    @Override
    protected String getTableName() {
        return "device";
    }

    @Override
    protected String getCreateTableSql() {
        final String sqlFormat = "CREATE TABLE '%s'(%s)";
        // device_sn is the primary key and device_id is UNIQUE, so two devices with the same id
        // but different serials cannot both be stored.
        final String tableFormat = "'%s' TEXT PRIMARY KEY NOT NULL," +
                "'%s' TEXT NOT NULL UNIQUE," +
                "'%s' TEXT NOT NULL," +
                "'%s' TEXT ," +
                "'%s' TEXT NOT NULL," +
                "'%s' TEXT ," +
                "'%s' TEXT ," +
                "'%s' BOOLEAN NOT NULL," +
                "'%s' BOOLEAN NOT NULL," +
                "'%s' TEXT";
        // This column order fixes the positions 0 to 9 that the read methods pass to
        // cursor.getString, because SELECT * returns columns in CREATE order; reordering or adding
        // a column means updating every index.
        final String tableInfo = String.format(tableFormat,
                "device_sn",
                "device_id",
                "device_name",
                "device_ssid",
                "device_type",
                "device_subtype",
                "device_protocol_version",
                "is_lan_online",
                "is_wan_online",
                "device_description");
        return String.format(sqlFormat, getTableName(), tableInfo);
    }

    public boolean insertDevice(Device device) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_sn", device.getDeviceSN());
            values.put("device_id", device.getDeviceID());
            values.put("device_name", device.getDeviceName());
            values.put("device_ssid", device.getDeviceSSID());
            values.put("device_type", device.getDeviceType());
            values.put("device_subtype", device.getDeviceSubtype());
            values.put("device_protocol_version", device.getDeviceProtocolVersion());
            // Stored as the strings true and false and read back with Boolean.parseBoolean, so any
            // other stored text, including null, reads as false.
            values.put("is_lan_online", device.isLanOnline() ? "true" : "false");
            values.put("is_wan_online", device.isWanOnline() ? "true" : "false");
            values.put("device_description", device.getDeviceDescription());
            // SQLiteDatabase.insert reports a constraint failure, such as a duplicate serial or
            // id, by returning -1 instead of throwing, so that case returns false here.
            long rowID = db.insert(getTableName(), null, values);
            if (rowID <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean insertDevices(List<Device> devices) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers the whole list, so all its rows are committed together when it is
        // marked successful.
        db.beginTransaction();
        int succeeded = 0;
        try {
            // An empty list returns true, because zero successes equals zero items.
            for (int i = 0; i < devices.size(); i ++) {
                Device item = devices.get(i);
                ContentValues values = new ContentValues();
                values.put("device_sn", item.getDeviceSN());
                values.put("device_id", item.getDeviceID());
                values.put("device_name", item.getDeviceName());
                values.put("device_ssid", item.getDeviceSSID());
                values.put("device_type", item.getDeviceType());
                values.put("device_subtype", item.getDeviceSubtype());
                values.put("device_protocol_version", item.getDeviceProtocolVersion());
                values.put("is_lan_online", item.isLanOnline() ? "true" : "false");
                values.put("is_wan_online", item.isWanOnline() ? "true" : "false");
                values.put("device_description", item.getDeviceDescription());
                // Each item is matched by serial: an existing row is updated, and otherwise a new
                // row is inserted.
                Device findDevice = this.getDeviceBySn(item.getDeviceSN());
                if (findDevice != null) {
                    long rows = db.update(getTableName(), values, "device_sn=?", new String[]{item.getDeviceSN()});
                    if (rows > 0) {
                        succeeded ++;
                    }
                } else {
                    // A failed insert, or an update that matches no row, is not counted but does
                    // not stop the loop, and the transaction is still marked successful. Example:
                    // with three devices where the second clashes on device_id, the first and
                    // third are committed, succeeded is 2, and the result is false.
                    long rowID = db.insert(getTableName(), null, values);
                    if (rowID > 0) {
                        succeeded ++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception leaves the transaction unmarked, so endTransaction rolls back every row
            // from this call; succeeded stays below the list size and the result is false.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return (succeeded == devices.size());
    }

    public boolean updateDevice(Device device) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_sn", device.getDeviceSN());
            values.put("device_id", device.getDeviceID());
            values.put("device_name", device.getDeviceName());
            values.put("device_ssid", device.getDeviceSSID());
            values.put("device_type", device.getDeviceType());
            values.put("device_subtype", device.getDeviceSubtype());
            values.put("device_protocol_version", device.getDeviceProtocolVersion());
            values.put("is_lan_online", device.isLanOnline() ? "true" : "false");
            values.put("is_wan_online", device.isWanOnline() ? "true" : "false");
            values.put("device_description", device.getDeviceDescription());
            // The row is matched by serial number, so a device with no stored row updates zero
            // rows and returns false without inserting; saveDevice handles that case.
            long rows = db.update(getTableName(), values, "device_sn=?", new String[]{device.getDeviceSN()});
            if (rows <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean deleteDevice(Device device) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only the serial of the given device selects the row; the result is false when no row
            // has that serial.
            long rows = db.delete(getTableName(), "device_sn=?", new String[]{device.getDeviceSN()});
            if (rows <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean saveDevice(Device device) {
        // Update or insert is chosen by whether a row with this serial exists; the lookup and the
        // write each run in their own transaction.
        Device existDevice = this.getDeviceBySn(device.getDeviceSN());
        if (existDevice != null) {
            return this.updateDevice(device);
        } else {
            return this.insertDevice(device);
        }
    }

    /**
     * Same steps as the inherited version: clearing an already empty table deletes zero rows and
     * returns false.
     */
    @Override
    public boolean deleteAll() {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            long rows = db.delete(getTableName(), null, null);
            if (rows <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public boolean deleteBySn(String sn) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Works like deleteDevice but takes the serial directly; the result is false when
            // nothing matched.
            long rows = db.delete(getTableName(), "device_sn=?", new String[]{sn});
            if (rows <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public List<Device> getAllDevices() {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        // Reads run on the readable database without a transaction.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Device> devices = new ArrayList<Device>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectAllSql, null);
            while (cursor.moveToNext()) {
                Device device = new Device();
                device.setDeviceSN(cursor.getString(0));
                device.setDeviceID(cursor.getString(1));
                device.setDeviceName(cursor.getString(2));
                device.setDeviceSSID(cursor.getString(3));
                device.setDeviceType(cursor.getString(4));
                device.setDeviceSubtype(cursor.getString(5));
                device.setDeviceProtocolVersion(cursor.getString(6));
                device.setLanOnline(Boolean.parseBoolean(cursor.getString(7)));
                device.setWanOnline(Boolean.parseBoolean(cursor.getString(8)));
                device.setDeviceDescription(cursor.getString(9));
                devices.add(device);
            }
        } catch (Exception e) {
            // On an exception the devices read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return devices;
    }

    /**
     * Returns the first row with this serial, or null when none matches or the query throws.
     */
    public Device getDeviceBySn(String sn) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Device device = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectBySnSql, new String[]{sn});
            if (cursor.moveToNext()) {
                device = new Device();
                device.setDeviceSN(cursor.getString(0));
                device.setDeviceID(cursor.getString(1));
                device.setDeviceName(cursor.getString(2));
                device.setDeviceSSID(cursor.getString(3));
                device.setDeviceType(cursor.getString(4));
                device.setDeviceSubtype(cursor.getString(5));
                device.setDeviceProtocolVersion(cursor.getString(6));
                device.setLanOnline(Boolean.parseBoolean(cursor.getString(7)));
                device.setWanOnline(Boolean.parseBoolean(cursor.getString(8)));
                device.setDeviceDescription(cursor.getString(9));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Discards a partly filled Device, so any read failure gives the caller null.
            device = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return device;
    }

    /**
     * Same column mapping as getDeviceBySn but keyed on device_id, whose UNIQUE constraint allows
     * at most one matching row.
     */
    public Device getDeviceById(String id) {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Device device = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectByIdSql, new String[]{id});
            if (cursor.moveToNext()) {
                device = new Device();
                device.setDeviceSN(cursor.getString(0));
                device.setDeviceID(cursor.getString(1));
                device.setDeviceName(cursor.getString(2));
                device.setDeviceSSID(cursor.getString(3));
                device.setDeviceType(cursor.getString(4));
                device.setDeviceSubtype(cursor.getString(5));
                device.setDeviceProtocolVersion(cursor.getString(6));
                device.setLanOnline(Boolean.parseBoolean(cursor.getString(7)));
                device.setWanOnline(Boolean.parseBoolean(cursor.getString(8)));
                device.setDeviceDescription(cursor.getString(9));
            }
        } catch (Exception e) {
            e.printStackTrace();
            device = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return device;
    }
}
