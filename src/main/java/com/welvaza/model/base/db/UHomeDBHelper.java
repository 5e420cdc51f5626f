/*
 * SQLite helper that creates every app table inside one transaction in onCreate. Each table's
 * columns come from the public String constants of a column class, read by reflection, so adding a
 * constant adds a column when tables are created. A single shared instance is built lazily on the
 * app context; clearSingleInstance closes it, so the next getInstance opens a new one.
 */
package com.welvaza.model.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.db.BaseDbHelper;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 应用主数据库：菜单、服务、消息、联系人、快递、便民电话、活动、门禁等表，列名见 {@link TableColumns}
 */
public class UHomeDBHelper extends BaseDbHelper {

    private static final String DATABASE_NAME = "UHome_DB.db";

    private static final int DATABASE_VERSION = 1;

    private static UHomeDBHelper mSingleInstance;

    private UHomeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so concurrent first calls create only one helper.
     */
    public synchronized static UHomeDBHelper getInstance() {
        if (mSingleInstance == null) {
            mSingleInstance = new UHomeDBHelper(AppInitializer.getContext());
        }
        return mSingleInstance;
    }

    @Override
    public void clearSingleInstance() {
        if (mSingleInstance != null) {
            mSingleInstance.close();
            mSingleInstance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If a statement throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back, so no half-built schema is left.
        db.beginTransaction();
        try {
            createTable(db, Tables.MENU, TableColumns.MenuColumns.class);
            createTable(db, Tables.SERVICE, TableColumns.ServiceColumns.class);
            createTable(db, Tables.MESSAGE, TableColumns.MessageColumns.class);
            createTable(db, Tables.CONTACT, TableColumns.ContactColumns.class);
            createTable(db, Tables.EXPRESS, TableColumns.ExpressColumns.class);
            createTable(db, Tables.PAGES, TableColumns.PageColumns.class);
            createTable(db, Tables.ACT, TableColumns.ActColumns.class);
            createTable(db, Tables.APPOINTVIEW, TableColumns.AppointViewColumns.class);
            createTable(db, Tables.APPOINTLIST, TableColumns.AppointListColumns.class);
            createTable(db, Tables.ACCESS, TableColumns.AccessColumns.class);
            createTable(db, Tables.NEWS, TableColumns.NewsColumns.class);
            createTable(db, Tables.SURVEY, TableColumns.SurveyColumns.class);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 以列名接口中的常量建表；"_id" 为自增主键，其余列为文本
     */
    private void createTable(SQLiteDatabase db, String table, Class<?> columns) {
        // The LinkedHashSet drops duplicate names and keeps the order getFields returns. Each
        // public field must be static and a String: get(null) on an instance field throws
        // NullPointerException, and a non-String value throws ClassCastException.
        Set<String> names = new LinkedHashSet<String>();
        for (Field field : columns.getFields()) {
            try {
                names.add((String) field.get(null));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        // _id always goes first. Example: names _id, title, url give CREATE TABLE IF NOT EXISTS t
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT).
        if (names.remove("_id")) {
            sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        }
        for (String name : names) {
            sql.append(name).append(" TEXT, ");
        }
        // Strips the trailing ", " left after the last column.
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
