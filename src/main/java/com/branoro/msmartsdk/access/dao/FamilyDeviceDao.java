/*
 * Maps devices, identified by serial number, to families in the SQLite table "family_device". The
 * activation flag is stored as the text "true" or "false" and read back through
 * Boolean.parseBoolean. device_sn is UNIQUE, so a serial sits in at most one row, and writes that
 * target a serial either replace that row (insertFamilyDevices, saveFamilyDevice) or update it in
 * place (updateFamilyDevice). Every write runs in a transaction on the shared DatabaseManager
 * database and commits only if a row was affected. The readers return an empty list or null rather
 * than throwing.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.FamilyDevice;

import java.util.ArrayList;
import java.util.List;

public class FamilyDeviceDao extends BaseDao<FamilyDevice> {

    private static final String selectByFamilyIdSql = String.format("SELECT * FROM '%s' WHERE family_id = ?", "family_device");
    private static final String selectByDeviceSnSql = String.format("SELECT * FROM '%s' WHERE device_sn = ?", "family_device");
    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "family_device");

    /**
     * Returns false if the serial is already stored, because device_sn is UNIQUE and db.insert
     * reports the conflict as -1. When saveFamilyDevice calls this, the transaction nests inside
     * the caller's, and on Android an inner transaction that ends unsuccessful makes the outer one
     * roll back as well.
     */
    public boolean insertFamilyDevice(FamilyDevice device) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("family_id", device.getFamilyID());
            values.put("device_sn", device.getDeviceSN());
            // The flag is written as a string so that parseBoolean in the readers can turn it back
            // into a boolean.
            values.put("is_activated", device.isActivated() ? "true" : "false");
            long flag = db.insert("family_device", null, values);
            if (flag <= 0) {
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

    /**
     * db.replace deletes any row that clashes on device_sn, or on the family and serial pair,
     * before inserting, so a device listed under a new family moves there. Returns true only if
     * every device was written, so an empty list gives true. Rows that succeed still commit even
     * when the result is false.
     */
    public boolean insertFamilyDevices(List<FamilyDevice> devices) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        int count = 0;
        try {
            for (FamilyDevice device : devices) {
                ContentValues values = new ContentValues();
                values.put("family_id", device.getFamilyID());
                values.put("device_sn", device.getDeviceSN());
                values.put("is_activated", device.isActivated() ? "true" : "false");
                long flag = db.replace("family_device", null, values);
                if (flag > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return count == devices.size();
    }

    /**
     * Finds the row by device_sn and rewrites its family_id and flag, which moves the device to
     * another family without a delete. An unknown serial gives false.
     */
    public boolean updateFamilyDevice(FamilyDevice device) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("family_id", device.getFamilyID());
            values.put("is_activated", device.isActivated() ? "true" : "false");
            long flag = db.update("family_device", values, "device_sn = ?", new String[]{device.getDeviceSN()});
            if (flag <= 0) {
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

    /**
     * The existing row for the serial is deleted first, because the UNIQUE serial would make the
     * insert fail if that row were still there. The delete and the insert run in one
     * transaction, so a failed insert keeps the old row.
     */
    public boolean saveFamilyDevice(FamilyDevice device) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // The count of deleted rows is not checked, so a serial that is not yet stored goes
            // straight on to the insert.
            db.delete("family_device", "device_sn = ? ", new String[]{device.getDeviceSN()});
            if (!insertFamilyDevice(device)) {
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

    /**
     * Returns the row for this exact family and serial pair, or null. The SQL is selectAllSql with
     * a WHERE clause appended, so the same column positions apply.
     */
    public FamilyDevice getFamilyDevice(String familyId, String deviceSn) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectAllSql + " where family_id = ? AND device_sn = ?",
                    new String[]{familyId, deviceSn});
            while (cursor.moveToNext()) {
                FamilyDevice device = new FamilyDevice();
                device.setFamilyID(cursor.getString(0));
                device.setDeviceSN(cursor.getString(1));
                // parseBoolean returns true only for "true", ignoring case, and false for any
                // other text, including null.
                device.setActivated(Boolean.parseBoolean(cursor.getString(2)));
                return device;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes by serial alone, whatever family_id the given device carries, so it acts the same as
     * deleteByDeviceSn.
     */
    public boolean deleteFamilyDevice(FamilyDevice device) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("family_device", "device_sn = ?", new String[]{device.getDeviceSN()});
            if (flag <= 0) {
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

    /**
     * Zero deleted rows counts as failure, so a family with no devices and an error both return
     * false.
     */
    public boolean deleteByFamilyId(String familyId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("family_device", "family_id = ? ", new String[]{familyId});
            if (flag <= 0) {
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


    public boolean deleteByDeviceSn(String deviceSn) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("family_device", "device_sn = ? ", new String[]{deviceSn});
            if (flag <= 0) {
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

    /**
     * Clears every row of the table. An already empty table returns false, because zero deleted
     * rows counts as failure.
     */
    @Override
    public boolean deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("family_device", null, null);
            if (flag <= 0) {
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


    /**
     * Collects every row in cursor order. An error stops the reading and returns the rows gathered
     * so far, so the list may be partial or empty.
     */
    public List<FamilyDevice> getAllFamilyDevices() {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
        List<FamilyDevice> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectAllSql, null);
            while (cursor.moveToNext()) {
                FamilyDevice device = new FamilyDevice();
                device.setFamilyID(cursor.getString(0));
                device.setDeviceSN(cursor.getString(1));
                device.setActivated(Boolean.parseBoolean(cursor.getString(2)));
                list.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Uses the same mapping as getAllFamilyDevices, filtered on family_id. A family with no
     * devices gives an empty list, never null.
     */
    public List<FamilyDevice> getFamilyDevicesByFamilyId(String familyId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
        List<FamilyDevice> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectByFamilyIdSql, new String[]{familyId});
            while (cursor.moveToNext()) {
                FamilyDevice device = new FamilyDevice();
                device.setFamilyID(cursor.getString(0));
                device.setDeviceSN(cursor.getString(1));
                device.setActivated(Boolean.parseBoolean(cursor.getString(2)));
                list.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * family_id has INTEGER affinity, so a numeric ID string is stored as a number and getString
     * returns its text form. is_activated is declared BOOLEAN but receives the strings "true" and
     * "false". device_sn is unique on its own, so each serial maps to one family.
     */
    @Override
    protected String getCreateTableSql() {
        String createSql = "CREATE TABLE '%s'(%s)";
        String contentValues = "'family_id' INTEGER NOT NULL," +
                "'device_sn' TEXT NOT NULL UNIQUE," +
                "'is_activated' BOOLEAN NOT NULL," +
                "UNIQUE ('family_id','device_sn')";
        return String.format(createSql, "family_device", contentValues);
    }

    @Override
    protected String getTableName() {
        return "family_device";
    }
}
