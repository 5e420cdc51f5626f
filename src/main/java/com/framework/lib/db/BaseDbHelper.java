/*
 * Joins SQLiteOpenHelper with the single-table read and write methods of AbstractDbAdapter. It
 * does this by delegating to a private anonymous adapter whose four hooks call back into this
 * helper's overridable methods. onCreate and onUpgrade do nothing here, so any schema work belongs
 * to subclasses.
 */
package com.framework.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.lib.application.AppInitializer;

/**
 * 数据库帮助类。建库的子类给出库名与建表；只读写某张表的子类覆盖 getSqLiteDatabase、getTableName、
 * setValues、parseToModel，使用同 {@link AbstractDbAdapter} 的读写方法。
 */
public abstract class BaseDbHelper<T> extends SQLiteOpenHelper {

    /**
     * Each hook calls the outer method at the time of the call, so a subclass that overrides
     * getTableName and the others changes what the shared insert, query and delete code uses.
     */
    private final AbstractDbAdapter<T> adapter = new AbstractDbAdapter<T>() {
        @Override
        protected SQLiteDatabase getSqLiteDatabase() {
            return BaseDbHelper.this.getSqLiteDatabase();
        }

        @Override
        protected String getTableName() {
            return BaseDbHelper.this.getTableName();
        }

        @Override
        protected ContentValues setValues(T item) {
            return BaseDbHelper.this.setValues(item);
        }

        @Override
        protected T parseToModel(Cursor cursor) {
            return BaseDbHelper.this.parseToModel(cursor);
        }
    };

    protected BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 只读写表的子类：不建库
     */
    protected BaseDbHelper() {
        // A null name makes SQLiteOpenHelper use an in-memory database, here with version 1.
        // Unless getSqLiteDatabase is overridden, operations run on that in-memory database.
        this(AppInitializer.getContext(), null, null, 1);
    }

    public void clearSingleInstance() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * By default this opens or creates the helper's own database through getWritableDatabase,
     * which can run onCreate or onUpgrade on first use.
     */
    protected SQLiteDatabase getSqLiteDatabase() {
        return getWritableDatabase();
    }

    protected String getTableName() {
        return null;
    }

    protected ContentValues setValues(T item) {
        return null;
    }

    protected T parseToModel(Cursor cursor) {
        return null;
    }

    /**
     * Each data method forwards to the adapter, so its exception logging and failure values apply
     * unchanged.
     */
    public long insert(T item) {
        return adapter.insert(item);
    }

    public int delete(String where, String[] whereArgs) {
        return adapter.delete(where, whereArgs);
    }

    public int update(T item, String where, String[] whereArgs) {
        return adapter.update(item, where, whereArgs);
    }

    public T queryOne(String where, String[] whereArgs, String orderBy) {
        return adapter.queryOne(where, whereArgs, orderBy);
    }

    public boolean isExist(String where, String[] whereArgs) {
        return adapter.isExist(where, whereArgs);
    }

    protected void closeCursor(Cursor cursor) {
        adapter.closeCursor(cursor);
    }

    /**
     * Gives an empty string for a missing column or a SQL NULL, through CursorHelper.
     */
    protected String getCursorStringValues(Cursor cursor, String column) {
        return adapter.getCursorStringValues(cursor, column);
    }

    protected int getCursorIntValues(Cursor cursor, String column) {
        return adapter.getCursorIntValues(cursor, column);
    }

    protected long getCursorLongValues(Cursor cursor, String column) {
        return adapter.getCursorLongValues(cursor, column);
    }
}
