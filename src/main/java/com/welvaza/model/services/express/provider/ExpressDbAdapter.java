/*
 * Stores parcel records in the local SQLite table "express" and reads them back through one lazily
 * created instance. setValues maps ExpressInfo fields to columns on the way in. parseToModel and
 * parseToIdVersion map cursor rows back on the way out. Rows are matched on the expressId column,
 * which holds ExpressInfo.id. The list, id-list and bulk-delete queries filter on the type column.
 * getSqLiteDatabase fetches the writable database from UHomeDBHelper on each use, so this class
 * keeps no connection of its own.
 */
package com.welvaza.model.services.express.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.db.BaseDbAdapter;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.common.model.IdVersionInfo;
import com.welvaza.model.services.express.model.ExpressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *         快递的数据库操作适配类
 */
public class ExpressDbAdapter extends BaseDbAdapter<ExpressInfo> {
    private static ExpressDbAdapter sSingleton;

    /**
     * Synchronized so that concurrent first calls cannot each build an instance.
     */
    public static synchronized ExpressDbAdapter getInstance() {
        if (sSingleton == null) {
            sSingleton = new ExpressDbAdapter();
        }
        return sSingleton;
    }

    /**
     * 插入单条快递记录
     *
     * @param info 单条快递model
     * @return 插入结果
     */
    public long insertExpress(ExpressInfo info) {
        return insert(info);
    }

    /**
     * 查询快递列表
     *
     * @return 快递列表，查询出错或无数据时可能为null
     */
    public List<ExpressInfo> queryExpressList(String type) {
        Cursor cursor = null;
        // Stays null until a first row is found, so an empty result comes back as null rather than
        // an empty list; callers must check for null.
        List<ExpressInfo> lists = null;
        try {
            // Filters on the type column and orders by issueTime descending.
            cursor = getSqLiteDatabase()
                    .query(getTableName(), null, "type =? ", new String[]{type}, null, null,
                            BaseColumns.ISSUETIME + " " + "DESC");
            if (cursor != null && cursor.moveToFirst()) {
                lists = new ArrayList<ExpressInfo>();
                do {
                    ExpressInfo item = parseToModel(cursor);
                    if (item != null) {
                        lists.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // 出错时返回已读取的部分
        } finally {
            // Runs whether or not the read failed; after an exception, the rows added so far are
            // returned.
            closeCursor(cursor);
        }
        return lists;
    }

    /**
     * 修改快递记录操作状态
     *
     * @param id 快递id
     * @param newStatus 新状态
     * @return 更新个数，出错时为-1
     */
    public int updateExpressStatus(String id, int newStatus) {
        // Starts at -1 so that an exception while opening the database or updating leaves -1,
        // which differs from 0 rows matched.
        int result = -1;
        try {
            SQLiteDatabase db = getSqLiteDatabase();
            String whereClause = BaseColumns.EXPRESSID + "=?";
            String[] whereArgs = new String[]{id};
            // Writes only the newStatus column, so the other columns of the rows matching this
            // expressId keep their values.
            result = db.update(getTableName(), setOnlyStatusValues(newStatus), whereClause, whereArgs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 删除单个快递
     *
     * @param id 快递id
     */
    public int deleteExpress(String id) {
        String where = BaseColumns.EXPRESSID + "=?";
        String[] whereArgs = {id};
        return delete(where, whereArgs);
    }

    /**
     * 根据类型来删除所有快递
     *
     * @param type 类型
     * @return 删除个数
     */
    public int deleteAllExpress(int type) {
        // type is bound as its decimal string, e.g. type 2 binds "2" and removes every row whose
        // type column equals it.
        return delete(BaseColumns.TYPE + "=?", new String[]{Integer.toString(type)});
    }

    /**
     * 更新快递信息
     *
     * @param item item
     * @return 更新个数
     */
    public int updateExc(ExpressInfo item) {
        // Rows are selected by expressId equal to item.id, so item.id must be set before calling.
        return update(item, BaseColumns.EXPRESSID + "=?", new String[]{String.valueOf(item.id)});
    }

    public boolean isExistExpress(int expressId) {
        // expressId is bound as its decimal string.
        return isExist(BaseColumns.EXPRESSID + "=?", new String[]{String.valueOf(expressId)});
    }

    /**
     * 查询 ids 和 isRead 键值对列表
     *
     * @return id 和 version 列表，查询出错或无数据时可能为null
     */
    public ArrayList<IdVersionInfo> queryIdsList(int type) {
        Cursor cursor = null;
        ArrayList<IdVersionInfo> lists = null;
        try {
            // Orders by expressId descending so higher ids come first; like queryExpressList,
            // returns null when no row matches.
            cursor = getSqLiteDatabase()
                    .query(getTableName(), null, "type =? ", new String[]{Integer.toString(type)}, null, null,
                            BaseColumns.EXPRESSID + " " + "DESC");
            if (cursor != null && cursor.moveToFirst()) {
                lists = new ArrayList<IdVersionInfo>();
                do {
                    IdVersionInfo item = parseToIdVersion(cursor);
                    if (item != null) {
                        lists.add(item);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // 出错时返回已读取的部分
        } finally {
            closeCursor(cursor);
        }
        return lists;
    }

    /**
     * 只更新newStatus值
     */
    public ContentValues setOnlyStatusValues(int newStatus) {
        // Holds newStatus as an integer for a partial update that keeps the rest of the row.
        ContentValues values = new ContentValues();
        values.put(BaseColumns.NEWSTATUS, newStatus);

        return values;
    }

    @Override
    protected ContentValues setValues(ExpressInfo item) {
        // expressNumber, address, tel, QRCodeContent, imei and boxNumber get no column here, so
        // they are not kept on a round trip; version goes into the isRead column.
        ContentValues values = new ContentValues();
        values.put(BaseColumns.EXPRESSID, item.id);
        values.put(BaseColumns.EXPRESSCOMPANY, item.expressCompany);
        values.put(BaseColumns.CONTACT, item.receiver);
        values.put(BaseColumns.SENDER, item.sender);
        values.put(BaseColumns.ISSUETIME, item.issueTime);
        values.put(BaseColumns.NEWSTATUS, item.status);
        values.put(BaseColumns.TYPE, item.type);
        values.put(BaseColumns.ISREAD, item.version);
        return values;
    }

    @Override
    protected ExpressInfo parseToModel(Cursor cursor) {
        // Fields without a column, including version, keep their Java defaults of null or 0.
        ExpressInfo express = new ExpressInfo();
        express.id = getCursorIntValues(cursor, BaseColumns.EXPRESSID);
        express.expressCompany = getCursorStringValues(cursor, BaseColumns.EXPRESSCOMPANY);
        express.receiver = getCursorStringValues(cursor, BaseColumns.CONTACT);
        express.sender = getCursorStringValues(cursor, BaseColumns.SENDER);
        express.issueTime = getCursorStringValues(cursor, BaseColumns.ISSUETIME);
        express.status = getCursorStringValues(cursor, BaseColumns.NEWSTATUS);
        express.type = getCursorIntValues(cursor, BaseColumns.TYPE);
        return express;
    }

    private IdVersionInfo parseToIdVersion(Cursor cursor) {
        // Reads only expressId and the isRead column, pairing each id with the version written by
        // setValues.
        IdVersionInfo item = new IdVersionInfo();
        item.id = getCursorIntValues(cursor, BaseColumns.EXPRESSID);
        item.version = getCursorIntValues(cursor, BaseColumns.ISREAD);
        return item;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return BaseColumns.EXPRESS_TABLE;
    }


    /**
     * The same names serve both the ContentValues writes and the cursor reads, so a rename must
     * apply to both sides.
     */
    static class BaseColumns {
        public static final String EXPRESS_TABLE = "express";

        // 快递id
        static final String EXPRESSID = "expressId";
        // 快递公司
        static final String EXPRESSCOMPANY = "expressCompany";
        // 发件人
        static final String SENDER = "sender";
        // 收件人
        static final String CONTACT = "contact";
        // 到件时间
        static final String ISSUETIME = "issueTime";
        // 存放version值
        static final String ISREAD = "isRead";
        // 状态
        static final String NEWSTATUS = "newStatus";
        // 类型
        static final String TYPE = "type";
    }
}
