/*
 * Keeps family records in the SQLite table "family", keyed by family_id, with one column for each
 * Family getter and setter. Each write opens its own transaction on the shared DatabaseManager
 * writable database and commits only if a row was affected; otherwise it rolls back and returns
 * false. saveFamily and insertFamilies call getFamilyById first to decide between update and
 * insert. getFamilyById reads columns by position, so its indices depend on the column order in
 * getCreateTableSql.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.Family;

import java.util.List;

public class FamilyDao extends BaseDao<Family> {

    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "family");


    private static final String selectByIdSql = String.format("SELECT * FROM '%s' WHERE family_id = ?", "family");

    /**
     * family_number and family_name are NOT NULL in the schema. A Family missing either of them,
     * or one whose family_id is already stored, makes db.insert return -1, so the method returns
     * false.
     */
    public boolean insertFamily(Family family) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("family_id", family.getFamilyID());
            values.put("family_number", family.getFamilyNumber());
            values.put("family_name", family.getFamilyName());
            values.put("family_description", family.getFamilyDescription());
            values.put("family_address", family.getFamilyAddress());
            values.put("family_coordinate", family.getFamilyCoordinate());
            values.put("family_create_time", family.getFamilyCreateTime());
            long flag = db.insert("family", null, values);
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
     * Upserts all families in one transaction and returns true only when each one was written, so
     * an empty list gives true. A failed row lowers the count without stopping the loop, and the
     * other rows still commit. An exception skips setTransactionSuccessful, so everything written
     * in this call rolls back.
     */
    public boolean insertFamilies(List<Family> families) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        int count = 0;
        try {
            for (Family family : families) {
                ContentValues values = new ContentValues();
                values.put("family_id", family.getFamilyID());
                values.put("family_number", family.getFamilyNumber());
                values.put("family_name", family.getFamilyName());
                values.put("family_description", family.getFamilyDescription());
                values.put("family_address", family.getFamilyAddress());
                values.put("family_coordinate", family.getFamilyCoordinate());
                values.put("family_create_time", family.getFamilyCreateTime());

                long flag = -1L;
                if (getFamilyById(family.getFamilyID()) != null) {
                    // Puts the same value that was set a few lines earlier, so the update writes
                    // the incoming create time over the stored one.
                    values.put("family_create_time", family.getFamilyCreateTime());
                    int rows = db.update("family", values, "family_id=?", new String[]{family.getFamilyID()});
                    if (rows > 0) {
                        flag = 1L;
                    }
                } else {
                    flag = db.insert("family", null, values);
                }
                if (flag > 0L) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return count == families.size();
    }

    /**
     * Matches rows on family_id. If no row matches, it returns false and inserts nothing.
     */
    public boolean updateFamily(Family family) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("family_id", family.getFamilyID());
            values.put("family_number", family.getFamilyNumber());
            values.put("family_name", family.getFamilyName());
            values.put("family_description", family.getFamilyDescription());
            values.put("family_address", family.getFamilyAddress());
            values.put("family_coordinate", family.getFamilyCoordinate());
            values.put("family_create_time", family.getFamilyCreateTime());

            long flag = db.update("family", values, "family_id=?", new String[]{family.getFamilyID()});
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
     * The lookup and the write run as separate steps, so the branch is chosen from the table as it
     * was at lookup time.
     */
    public boolean saveFamily(Family family) {
        if (getFamilyById(family.getFamilyID()) != null) {
            return updateFamily(family);
        }
        return insertFamily(family);
    }

    /**
     * Removes only the family row. family_device rows with this family_id are not touched by this
     * method.
     */
    public boolean deleteFamily(Family family) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("family", "family_id=?", new String[]{family.getFamilyID()});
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
     * Returns the row whose family_id equals uid, or null when there is none or the query throws.
     * The loop returns on its first pass.
     */
    public Family getFamilyById(String uid) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectByIdSql, new String[]{uid});
            while (cursor.moveToFirst()) {
                Family family = new Family();
                // Positions 0 to 6 are the columns in the order getCreateTableSql declares them.
                family.setFamilyID(cursor.getString(0));
                family.setFamilyNumber(cursor.getString(1));
                family.setFamilyName(cursor.getString(2));
                family.setFamilyDescription(cursor.getString(3));
                family.setFamilyAddress(cursor.getString(4));
                family.setFamilyCoordinate(cursor.getString(5));
                family.setFamilyCreateTime(cursor.getString(6));
                return family;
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
     * family_id is the primary key, and family_number and family_name must be non-null. These
     * constraints are what make an insert with a repeated id or a missing name or number fail.
     */
    @Override
    protected String getCreateTableSql() {
        String createSql = "CREATE TABLE '%s'(%s)";
        String contentValues = "'family_id' TEXT PRIMARY KEY NOT NULL," +
                "'family_number' TEXT NOT NULL," +
                "'family_name' TEXT NOT NULL," +
                "'family_description' TEXT," +
                "'family_address' TEXT," +
                "'family_coordinate' TEXT," +
                "'family_create_time' TEXT";
        return String.format(createSql, "family", contentValues);
    }

    @Override
    protected String getTableName() {
        return "family";
    }
}
