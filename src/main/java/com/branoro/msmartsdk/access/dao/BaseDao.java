/*
 * Base for table access objects: each subclass supplies its table name and CREATE statement, and
 * this class uses them to rebuild its table and to clear all rows in a transaction on the helper
 * held by DatabaseManager.
 */
package com.branoro.msmartsdk.access.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 抽象基本数据库表操作类。
 */
public abstract class BaseDao<Entity> {

    /**
     * 创建一个新的实例。
     */
    protected BaseDao() {
    }

    /** 清空所有表记录。 */
    public boolean deleteAll() {
        DatabaseManager dbMgr = DatabaseManager.getInstance();
        SQLiteOpenHelper dbHelper = dbMgr.getHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            long rows = db.delete(getTableName(), null, null);
            // Zero deleted rows counts as failure, so clearing a table that is already empty
            // returns false and the transaction ends without being marked successful.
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

    protected abstract String getTableName();

    /**
     * Dropping first lets the CREATE statement run even when a table of this name already exists.
     */
    protected void recreateTable(SQLiteDatabase database) {
        final String dropTableSqlFormat = "DROP TABLE IF EXISTS '%s'";
        final String dropTableSql = String.format(dropTableSqlFormat, getTableName());
        database.execSQL(dropTableSql);
        database.execSQL(getCreateTableSql());
    }

    protected abstract String getCreateTableSql();
}
