/*
 * Stores per-user friend entries, each with an optional note name, in the user_friend table
 * through the shared database helper. insert and update each run in their own transaction and
 * report success as a boolean. save picks between them by first looking up the user_id and
 * friend_id pair with queryFriend, and the create-table SQL makes that pair unique.
 */
package com.branoro.msmartsdk.access.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.msmartsdk.access.entity.UserFriend;

public class UserFriendDao extends BaseDao<UserFriend> {
    private static final String SELECT_ALL_SQL = String.format("SELECT * FROM '%s'", "user_friend");
    private static final String SELECT_BY_USER_SQL = String.format("SELECT * FROM '%s' WHERE user_id=?", "user_friend");
    /**
     * Matches at most one row, since the table is unique on user_id and friend_id.
     */
    private static final String SELECT_BY_USER_FRIEND_SQL = String.format("SELECT * FROM '%s' WHERE user_id=? AND friend_id=?", "user_friend");
    /**
     * 插入
     */
    public boolean insert(UserFriend userFriend) {
        final SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userFriend.getUserID());
            values.put("friend_id", userFriend.getFriendID());
            values.put("friend_note_name", userFriend.getFriendNoteName());
            long id = db.insert("user_friend", null, values);
            // db.insert returns -1 on failure, so only a positive row id marks the transaction
            // successful. An early return still runs endTransaction, which then rolls back.
            if (id > 0) {
                db.setTransactionSuccessful();
            } else {
                return false;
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
     * 更新
     */
    public boolean update(UserFriend userFriend) {
        final SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userFriend.getUserID());
            values.put("friend_id", userFriend.getFriendID());
            values.put("friend_note_name", userFriend.getFriendNoteName());
            // The values repeat the same ids used in the WHERE clause, so only the note name
            // really changes. If no row matches, the method returns false and rolls back.
            int row = db.update("user_friend", values, "user_id = ? AND friend_id = ?", new String[]{userFriend.getUserID(), userFriend.getFriendID()});
            if (row > 0) {
                db.setTransactionSuccessful();
            } else {
                return false;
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
     * 保存
     */
    public boolean save(UserFriend userFriend) {
        // An existing row for the pair routes to update, otherwise to insert; the lookup runs
        // outside either write's transaction.
        UserFriend existUserFriend = queryFriend(userFriend.getUserID(), userFriend.getFriendID());
        if (existUserFriend != null) {
            update(userFriend);
        } else {
            insert(userFriend);
        }
        // true is returned whatever the outcome of the update or insert.
        return true;
    }

    public UserFriend queryFriend(String userId, String friendId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SELECT_BY_USER_FRIEND_SQL, new String[]{userId, friendId});
            // The loop returns on its first row, so it acts as a single-row read; no row, or a
            // caught exception, falls through to null.
            while (cursor.moveToNext()) {
                UserFriend userFriend = new UserFriend();
                // Columns are read by position, relying on the table order user_id, friend_id,
                // friend_note_name.
                userFriend.setUserID(cursor.getString(0));
                userFriend.setFriendID(cursor.getString(1));
                userFriend.setFriendNoteName(cursor.getString(2));
                return userFriend;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even after the early return inside the
            // loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected String getCreateTableSql() {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("'user_id' TEXT NOT NULL,");
        sqlBuilder.append("'friend_id' TEXT NOT NULL,");
        sqlBuilder.append("'friend_note_name' TEXT,");
        // The uniqueness constraint makes inserting an existing pair fail, so insert returns
        // false; save avoids this by updating instead.
        sqlBuilder.append("UNIQUE ('user_id','friend_id')");
        return String.format("CREATE TABLE '%s'(%s)", "user_friend", sqlBuilder.toString());
    }

    @Override
    protected String getTableName() {
        return "user_friend";
    }
}
