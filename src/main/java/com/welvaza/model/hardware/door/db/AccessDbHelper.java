/*
 * Caches door-access entries in the local SQLite table "access", one row per door, keyed by the
 * doorid column. Rows are converted to and from AccessInfo only through setValues and
 * parseToModel, so a new column must be added to both. Failures are swallowed: write methods
 * report them as -1, and queries return an empty or partial list or false. Community reads use the
 * community id held in the stored user info.
 */
package com.welvaza.model.hardware.door.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.db.BaseDbHelper;
import com.framework.lib.db.CursorHelper;
import com.framework.lib.util.StringUtils;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：门禁db类
 */
public class AccessDbHelper extends BaseDbHelper<AccessInfo> {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls build only one
     * instance.
     */
    protected static AccessDbHelper sSingleton;

    private AccessDbHelper() {
    }

    public synchronized static AccessDbHelper getInstance() {
        if (sSingleton == null) {
            sSingleton = new AccessDbHelper();
        }

        return sSingleton;
    }

    /**
     * 插入一条数据
     */
    public long insertAccess(AccessInfo accessInfo) {
        // Starts at -1 so that an exception, including one thrown while opening the database,
        // gives the same value SQLiteDatabase.insert returns for a failed insert.
        long insetID = -1;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            insetID = database.insert(getTableName(), null, setValues(accessInfo));
        } catch (Exception e) {
        }
        return insetID;
    }

    /**
     * 修改数据
     */
    public int updateAccess(AccessInfo accessInfo) {
        int updateCount = -1;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            // Every row with this doorid is overwritten with all fields of accessInfo. Returns the
            // number of rows changed, or -1 on an exception.
            updateCount = database.update(getTableName(), setValues(accessInfo), "doorid =? ",
                    new String[]{String.valueOf(accessInfo.doorId)});
        } catch (Exception e) {
        }
        return updateCount;
    }

    /**
     * 批量插入
     */
    public int batchInsertAccess(List<AccessInfo> mList) {
        SQLiteDatabase database = null;
        try {
            database = getSqLiteDatabase();
            // One transaction covers the whole list. endTransaction in finally rolls back unless
            // setTransactionSuccessful was reached. insert returns -1 on a failed row instead of
            // throwing, so that row is skipped without aborting the batch.
            database.beginTransaction();
            for (AccessInfo info : mList) {
                database.insert(getTableName(), null, setValues(info));
            }
            database.setTransactionSuccessful();
            // Returns 1 as a success flag, not as the number of rows inserted.
            return 1;
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return -1;
    }

    /**
     * Returns the number of rows removed for the community, 0 when none match, or -1 on an
     * exception.
     */
    public int deleteAllAccessByCommunityId(String communityId) {
        int delCount = 0;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            delCount = database.delete(getTableName(), "communityId=?",
                    new String[]{communityId});
        } catch (Exception e) {
            return -1;
        }
        return delCount;
    }

    public int deleteAccessByAccessID(String accessID) {
        int delCount = 0;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            delCount = database.delete(getTableName(), "doorid=?", new String[]{accessID});
        } catch (Exception e) {
            return -1;
        }
        return delCount;
    }

    public int deleteAllAccess() {
        int delCount = 0;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            // A null where clause removes every row, in every community.
            delCount = database.delete(getTableName(), null, null);
        } catch (Exception e) {
            return -1;
        }
        return delCount;
    }


    /**
     * 根据ID列表来查询数据，结果按ID列表顺序返回
     */
    public ArrayList<AccessInfo> queryAccessByIds(ArrayList<String> ids) {
        ArrayList<AccessInfo> sorce = new ArrayList<AccessInfo>();
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        // Joins the ids with commas, for example ["7","3"] gives 7,3, and writes them into the IN
        // clause as unquoted values.
        for (int i = 0; i < ids.size(); i++) {
            if (sb.length() == 0) {
                sb.append(ids.get(i));
            } else {
                sb.append("," + ids.get(i));
            }
        }
        // The list cannot be bound as a single parameter, so the table name and the joined ids
        // pass through escapeSql before concatenation.
        String sql = "select * from " + StringUtils.escapeSql(getTableName())
                + " where doorid in (" + StringUtils.escapeSql(sb.toString()) + ")";
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AccessInfo info = parseToModel(cursor);
                    if (info != null)
                        sorce.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        ArrayList<AccessInfo> ret = new ArrayList<AccessInfo>();
        if (sorce.size() == 0) return ret;
        // Reorders the rows to follow ids. For example, ids ["7","3"] with rows read as 3 then 7
        // give [7, 3]. An id with no row is skipped, and an id repeated in ids adds its row again.
        for (int i = 0; i < ids.size(); i++) {
            for (AccessInfo info : sorce) {
                if (("" + info.doorId).equals(ids.get(i))) {
                    ret.add(info);
                }
            }
        }
        return ret;
    }

    /**
     * 查询当前小区所有门禁
     */
    public List<AccessInfo> queryAllAccess() {
        List<AccessInfo> voucherList = new ArrayList<AccessInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            // Returns only rows of the community in the current user info.
            cursor = database.query(getTableName(), null, "communityId=?", new String[]{UserInfoPreferences.getInstance().getUserInfo().communityId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AccessInfo info = parseToModel(cursor);
                    if (info != null)
                        voucherList.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }

        return voucherList;
    }

    /**
     * 查询指定accessID的门禁是否存在
     */
    public boolean isExistAccessById(String AccessID) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            cursor = database.query(getTableName(),
                    new String[]{"doorid"}, "doorid =? ", new String[]{AccessID},
                    null, null, null);

            // Any matching row, however many there are, counts as present.
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * 查询表中是否有数据
     */
    public boolean isExistData() {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            SQLiteDatabase database = getSqLiteDatabase();
            // Checks the whole table across communities, reading only doorid.
            cursor = database.query(getTableName(), new String[]{"doorid"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

    @Override
    protected ContentValues setValues(AccessInfo accessInfo) {
        // Column names here must match those read back in parseToModel.
        ContentValues values = new ContentValues();
        values.put("doorid", accessInfo.doorId);
        values.put("name", accessInfo.name);
        values.put("flag",accessInfo.flag);
        values.put("communityId", accessInfo.communityId);
        values.put("doorIdStr", accessInfo.doorIdStr);
        values.put("description", accessInfo.description);
        values.put("doorType", accessInfo.doorType);
        values.put("ssid", accessInfo.ssid);
        values.put("deviceid", accessInfo.deviceId);
        values.put("deviceType", accessInfo.deviceType);
        values.put("flagName",accessInfo.flagName);
        return values;
    }

    @Override
    protected AccessInfo parseToModel(Cursor cursor) {
        AccessInfo info = new AccessInfo();
        info.doorId = getCursorLongValues(cursor, "doorid");
        info.name = getCursorStringValues(cursor, "name");
        info.flag = getCursorIntValues(cursor,"flag");
        info.communityId = getCursorStringValues(cursor, "communityId");
        info.doorIdStr = getCursorStringValues(cursor, "doorIdStr");
        info.description = getCursorStringValues(cursor, "description");
        info.doorType = getCursorIntValues(cursor, "doorType");
        info.ssid = getCursorStringValues(cursor, "ssid");
        info.deviceId = getCursorStringValues(cursor, "deviceid");
        info.deviceType = CursorHelper.getCursorValue(cursor, "deviceType");
        info.flagName = getCursorStringValues(cursor,"flagName");
        return info;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Reads and writes both use the writable database of the shared UHomeDBHelper.
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }


    @Override
    protected String getTableName() {

        return "access";
    }

}
