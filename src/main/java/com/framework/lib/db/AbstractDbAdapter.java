/*
 * Runs SQLiteDatabase insert, delete, update and query calls against one table. Model objects
 * become ContentValues through setValues, and rows become models again through parseToModel.
 * Public methods catch exceptions, log the message through Logger and return a failure value (-1,
 * null or false) instead of throwing. Subclasses choose the database and the table name, and both
 * are asked for again on every call.
 */
package com.framework.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.log.Logger;

import java.util.List;

/**
 * 单表读写适配：子类给出数据库、表名和模型与行的互转
 */
public abstract class AbstractDbAdapter<T> {

    /**
     * Called on every operation; the returned database is used directly and is never closed here.
     */
    protected abstract SQLiteDatabase getSqLiteDatabase();

    protected abstract String getTableName();

    protected abstract ContentValues setValues(T item);

    protected abstract T parseToModel(Cursor cursor);

    /**
     * Returns the new row id, or -1 when SQLite reports a failed insert or when an exception is
     * thrown, for example from setValues.
     */
    public long insert(T item) {
        try {
            return getSqLiteDatabase().insert(getTableName(), null, setValues(item));
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
            return -1;
        }
    }

    /**
     * 全部成功返回插入条数，失败返回 -1
     */
    public int batchInsert(List<T> list) {
        SQLiteDatabase db = getSqLiteDatabase();
        // All inserts share one transaction. Leaving through the early return or an exception
        // without setTransactionSuccessful makes endTransaction roll everything back, so with
        // three items and a failure on the second, no row is kept. Only the database lookup sits
        // outside the try, so an exception from it reaches the caller.
        db.beginTransaction();
        try {
            for (T item : list) {
                if (db.insert(getTableName(), null, setValues(item)) == -1) {
                    return -1;
                }
            }
            // Reached only after every insert succeeded. An empty list commits an empty
            // transaction and returns 0.
            db.setTransactionSuccessful();
            return list.size();
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted, or -1 on an exception; a null where clause deletes every
     * row, as SQLiteDatabase.delete does.
     */
    public int delete(String where, String[] whereArgs) {
        try {
            return getSqLiteDatabase().delete(getTableName(), where, whereArgs);
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
            return -1;
        }
    }

    /**
     * Every column that setValues puts into the ContentValues is written to all matching rows;
     * returns the affected count, or -1 on an exception.
     */
    public int update(T item, String where, String[] whereArgs) {
        try {
            return getSqLiteDatabase().update(getTableName(), setValues(item), where, whereArgs);
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
            return -1;
        }
    }

    public T queryOne(String where, String[] whereArgs, String orderBy) {
        Cursor cursor = null;
        try {
            // Null columns select every column, and the limit "1" returns at most one row, the
            // first under orderBy.
            cursor = getSqLiteDatabase().query(getTableName(), null, where, whereArgs, null, null, orderBy, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return parseToModel(cursor);
            }
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
        } finally {
            closeCursor(cursor);
        }
        // Reached both when nothing matched and after a logged exception, so null does not tell
        // those two cases apart.
        return null;
    }

    public boolean isExist(String where, String[] whereArgs) {
        Cursor cursor = null;
        try {
            cursor = getSqLiteDatabase().query(getTableName(), null, where, whereArgs, null, null, null, "1");
            // Because of the limit, getCount here is only 0 or 1.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception ex) {
            Logger.error("AbstractDbAdapter", ex.getMessage());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Skips null and already-closed cursors, so the finally blocks can call it whether or not the
     * query succeeded.
     */
    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    protected String getCursorStringValues(Cursor cursor, String column) {
        return CursorHelper.getCursorValue(cursor, column);
    }

    /**
     * A missing column yields 0, the same as a stored 0, so the two cases can't be told apart.
     */
    protected int getCursorIntValues(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    /**
     * Same rule as the int reader: a missing column yields 0L.
     */
    protected long getCursorLongValues(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
