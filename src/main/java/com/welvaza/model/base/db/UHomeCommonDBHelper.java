/*
 * Keeps one process-wide SQLite helper for a shared database file. getInstance creates it lazily,
 * and getNewInstance replaces it after closing the old one. At version 1, onCreate builds the
 * recommend-cache table inside a transaction, while onUpgrade does nothing, so raising the version
 * leaves existing tables as they are.
 */
package com.welvaza.model.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.db.BaseDbHelper;
import com.framework.lib.log.Logger;
import com.framework.lib.util.StringUtils;

/**
 * UHome 数据库
 */
public class UHomeCommonDBHelper extends BaseDbHelper {

    /**
     * 标签
     */
    private static final String TAG = "UHomeCommonDBHelper";


    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME_STR = "UHome_Common_DB";

    /**
     * 数据库后缀
     */
    private static final String DATABASE_NAME_SUFFIX = ".db";

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * DBHelper 单例对象
     */
    private static UHomeCommonDBHelper mSingleInstance;

    /**
     * 数据库辅助构造函数
     *
     * @param context 上下文
     * @param suffix  后缀
     */
    private UHomeCommonDBHelper(Context context, String suffix) {
        // The file name joins base name, underscore, suffix and extension; for example, suffix a
        // gives UHome_Common_DB_a.db.
        super(context, DATABASE_NAME_STR + "_" + suffix + DATABASE_NAME_SUFFIX, null, DATABASE_VERSION);
    }

    /**
     * 关闭并清除单例对象
     */
    @Override
    public void clearSingleInstance() {
        // Closes whichever helper the static field holds, not necessarily this object. The field
        // is cleared only when close succeeds, so after an IllegalStateException the old reference
        // stays.
        if (mSingleInstance != null) {
            try {
                mSingleInstance.close();
                mSingleInstance = null;
            } catch (IllegalStateException e) {
                Logger.log("AbstractDbHelper", new Object[]{e.getMessage()});
            }
        }
    }

    /**
     * 获取数据库辅助对象
     */
    public synchronized static BaseDbHelper getInstance() {
        // Both factory methods synchronize on the class, so two first callers can't each build a
        // helper.
        if (mSingleInstance == null) {
            mSingleInstance = new UHomeCommonDBHelper(AppInitializer.getContext(), "");
        }
        return mSingleInstance;

    }

    /**
     * 重新创建数据库辅助对象
     */
    public synchronized static void getNewInstance() {
        if (mSingleInstance != null) {
            mSingleInstance.clearSingleInstance();
        }
        // Always builds a new helper, even when clearing the old one failed and left the field
        // set.
        mSingleInstance = new UHomeCommonDBHelper(AppInitializer.getContext(), "");
    }

    /**
     * 清除表数据
     *
     * @param db
     * @param tableName
     */
    public void clearTableData(SQLiteDatabase db, String tableName) {
        db.beginTransaction();
        try {
            // A null where clause deletes every row. If the delete throws, success is never marked
            // and endTransaction rolls it back, with the error swallowed.
            db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 删除失败时忽略
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            //首页推荐缓存
            createTableShareRecommendCache(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is only printed; the transaction ends unmarked, so the table is not
            // created.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

    }

    /* (非 Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * 创建首页推荐缓存表
     *
     * @param db 数据库
     */
    private void createTableShareRecommendCache(SQLiteDatabase db) {
        String sql;
        sql = "CREATE TABLE "
                + Tables.SHARE_RECOMMEND_CACHE
                + " ( "
                + TableColumns.RecommendCache.TIME
                + " TEXT PRIMARY KEY,"
                + TableColumns.RecommendCache.DATA_LIST
                + " TEXT "
                + " );";
        db.execSQL(StringUtils.format(sql));
        Logger.log("TAG", new Object[]{"创建首页推荐缓存表"});
    }

}
