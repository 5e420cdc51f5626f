/*
 * Stores and reads user profile rows in the SQLite table "user", one row per user_id, with each
 * column filled from the matching User getter or read back through the matching setter. Each write
 * runs in its own transaction on the writable database from the shared DatabaseManager helper, and
 * commits only when the insert, update or delete touched a row; otherwise the method returns false
 * and nothing is kept. saveUser and insertUsers first look a row up with getUserById to choose
 * between update and insert. getUserById reads columns by position, so its indices must follow the
 * column order in getCreateTableSql.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.User;

import java.util.List;

public class CacheDao extends BaseDao<User> {

    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "user");


    private static final String selectByUserIdSql = String.format("SELECT * FROM '%s' WHERE user_id=?", "user");

    /**
     * Returns false when db.insert reports -1. That also happens if user_id is already stored,
     * since it is the primary key, so use saveUser to overwrite an existing row.
     */
    public boolean insertUser(User user) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", user.getUserID());
            values.put("user_nick_name", user.getUserNickName());
            values.put("user_signature", user.getUserSignature());
            values.put("user_sex", user.getUserSex());
            values.put("user_age", user.getUserAge());
            values.put("user_address", user.getUserAddress());
            values.put("user_telephone", user.getUserTelephone());
            values.put("user_email", user.getUserEmail());
            values.put("user_mobile", user.getUserMobile());
            values.put("user_pic_url", user.getUserPicUrl());

            long flag = db.insert("user", null, values);
            // Returning here skips setTransactionSuccessful, so endTransaction in the finally
            // block rolls the transaction back.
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
     * Matches on user_id and rewrites every column, including user_id with its own value. If no
     * row matches, the method returns false and does not insert one.
     */
    public boolean updateUser(User user) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", user.getUserID());
            values.put("user_nick_name", user.getUserNickName());
            values.put("user_signature", user.getUserSignature());
            values.put("user_sex", user.getUserSex());
            values.put("user_age", user.getUserAge());
            values.put("user_address", user.getUserAddress());
            values.put("user_telephone", user.getUserTelephone());
            values.put("user_email", user.getUserEmail());
            values.put("user_mobile", user.getUserMobile());
            values.put("user_pic_url", user.getUserPicUrl());

            long flag = db.update("user", values, "user_id = ?", new String[]{user.getUserID()});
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
     * Upserts each user in one shared transaction and returns true only if every user was written,
     * so an empty list returns true. A user whose write affects nothing is counted out, but the
     * loop goes on and the other rows still commit, so false does not mean nothing was stored. An
     * exception skips setTransactionSuccessful, which rolls back every row of this call.
     */
    public boolean insertUsers(List<User> users) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        int count = 0;
        try {
            for (User user : users) {
                ContentValues values = new ContentValues();
                values.put("user_id", user.getUserID());
                values.put("user_nick_name", user.getUserNickName());
                values.put("user_signature", user.getUserSignature());
                values.put("user_sex", user.getUserSex());
                values.put("user_age", user.getUserAge());
                values.put("user_address", user.getUserAddress());
                values.put("user_telephone", user.getUserTelephone());
                values.put("user_email", user.getUserEmail());
                values.put("user_mobile", user.getUserMobile());
                values.put("user_pic_url", user.getUserPicUrl());

                long flag = -1L;
                // The existence check runs one getUserById query per user. Two entries with the
                // same user_id become one insert and then one update, and both are counted.
                if (getUserById(user.getUserID()) != null) {
                    int rows = db.update("user", values, "user_id = ?", new String[]{user.getUserID()});
                    if (rows > 0) {
                        flag = 1L;
                    }
                } else {
                    flag = db.insert("user", null, values);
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
        return count == users.size();
    }


    /**
     * The lookup and the write run as separate steps, so the choice between update and insert
     * rests on the table as it was at lookup time.
     */
    public boolean saveUser(User user) {
        return getUserById(user.getUserID()) != null ? updateUser(user) : insertUser(user);
    }

    /**
     * Deletes by user_id alone and ignores the other fields. If no row matches, it returns false.
     */
    public boolean deleteUser(User user) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            long flag = db.delete("user", "user_id = ?", new String[]{user.getUserID()});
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
     * Returns the matching row, or null when none matches or the query throws. The loop body
     * returns on its first pass, so it works as a single check on moveToFirst.
     */
    public User getUserById(String uid) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectByUserIdSql, new String[]{uid});
            while (cursor.moveToFirst()) {
                User user = new User();
                // Indices 0 to 9 follow the column order declared in getCreateTableSql, because
                // the query selects *.
                user.setUserID(cursor.getString(0));
                user.setUserNickName(cursor.getString(1));
                user.setUserSignature(cursor.getString(2));
                user.setUserSex(cursor.getString(3));
                user.setUserAge(cursor.getString(4));
                user.setUserAddress(cursor.getString(5));
                user.setUserTelephone(cursor.getString(6));
                user.setUserEmail(cursor.getString(7));
                user.setUserMobile(cursor.getString(8));
                user.setUserPicUrl(cursor.getString(9));
                return user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Every column is TEXT, so age is stored and read back as a string. user_id is the primary key
     * that a repeated insertUser conflicts on.
     */
    @Override
    protected String getCreateTableSql() {
        String createSql = "CREATE TABLE '%s'(%s)";
        String contentValues = "'user_id' TEXT PRIMARY KEY NOT NULL," +
                "'user_nick_name' TEXT," +
                "'user_signature' TEXT," +
                "'user_sex' TEXT," +
                "'user_age' TEXT," +
                "'user_address' TEXT," +
                "'user_telephone' TEXT," +
                "'user_email' TEXT," +
                "'user_mobile' TEXT," +
                "'user_pic_url' TEXT";
        return String.format(createSql, "user", contentValues);
    }

    @Override
    protected String getTableName() {
        return "user";
    }


}
