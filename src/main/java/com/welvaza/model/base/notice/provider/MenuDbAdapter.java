/*
 * Data access for the menu table in the shared app database: maps NewMenuInfo to and from rows and
 * offers lookups by parent settingsId, settingsId, resource code and the web bill pay flag. A
 * lazily created single instance asks UHomeDBHelper for the writable database on every call. The
 * red-point preferences call querySettingsIdsByResCode once per resource code, both when pushes
 * arrive and when menus are refreshed.
 */
package com.welvaza.model.base.notice.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.db.AbstractDbAdapter;
import com.welvaza.model.base.db.TableColumns.MenuColumns;
import com.welvaza.model.base.db.Tables;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.must.home.model.NewMenuInfo;

/**
 * 菜单表
 */
public class MenuDbAdapter extends AbstractDbAdapter<NewMenuInfo> {

    private static MenuDbAdapter sInstance;

    public static synchronized MenuDbAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new MenuDbAdapter();
        }
        return sInstance;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Fetched per call rather than cached, so it follows a helper reopened after
        // clearSingleInstance.
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return Tables.MENU;
    }

    /**
     * 删除某个父菜单下保存的菜单
     */
    public int deleteMenuByParentMenuSettingsId(String parentSettingsId) {
        // String.valueOf turns a null id into the text "null", so the delete binds a real string
        // instead of null; the result of delete is passed on.
        return delete(MenuColumns.PARENT_SETTINGS_ID + "=?", new String[]{String.valueOf(parentSettingsId)});
    }

    /**
     * 菜单的树路径，未保存时为 ""
     */
    public String queryMenuTreeIdBySettingsId(String settingsId) {
        // String.valueOf again turns a null id into "null".
        NewMenuInfo info = queryOne(MenuColumns.SETTINGS_ID + "=?", new String[]{String.valueOf(settingsId)}, null);
        return info == null ? "" : info.menuTreeIds;
    }

    /**
     * 某个资源编码对应的菜单 settingsId
     */
    public java.util.List<String> querySettingsIdsByResCode(String resCode) {
        // Never returns null: a code that matches no rows gives an empty list.
        java.util.List<String> ids = new java.util.ArrayList<String>();
        Cursor cursor = null;
        try {
            // Reads only the settingsId column, so column 0 in the loop is that column.
            cursor = getSqLiteDatabase().query(getTableName(), new String[]{MenuColumns.SETTINGS_ID},
                    MenuColumns.RES_CODE + "=?", new String[]{String.valueOf(resCode)}, null, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            closeCursor(cursor);
        }
        return ids;
    }

    /**
     * 网页缴费菜单
     */
    public NewMenuInfo queryWebBillPayMenuInfo() {
        // Matches the flag stored as the text "1"; if several menus have it, queryOne returns just
        // one, so a single web bill pay menu is expected.
        return queryOne(MenuColumns.IS_WEB_BILL_PAY + "=?", new String[]{"1"}, null);
    }

    @Override
    protected ContentValues setValues(NewMenuInfo info) {
        // Every column written here must also be read back in parseToModel. _id is not written, so
        // the database assigns it, and isShowRedPoint and childList are not stored, so red points
        // are recomputed from preferences.
        ContentValues values = new ContentValues();
        values.put(MenuColumns.MENU_SID, info.menuSid);
        values.put(MenuColumns.MENU_TREE_IDS, info.menuTreeIds);
        values.put(MenuColumns.IS_BROWSER, info.isBrowser);
        values.put(MenuColumns.PARENT_SETTINGS_ID, info.parentSettingsId);
        values.put(MenuColumns.SETTINGS_ID, info.settingsId);
        values.put(MenuColumns.TYPE, info.type);
        values.put(MenuColumns.DIS_GROUP, info.disGroup);
        values.put(MenuColumns.ANDROID_ICON, info.androidIcon);
        values.put(MenuColumns.RN, info.rn);
        values.put(MenuColumns.USER_TYPE, info.userType);
        values.put(MenuColumns.PARENT_MENU_SID, info.parentMenuSid);
        values.put(MenuColumns.WIDGET_TYPE, info.widgetType);
        values.put(MenuColumns.SERVICE_NAME, info.serviceName);
        values.put(MenuColumns.ACTION, info.action);
        values.put(MenuColumns.INST_CODE, info.instCode);
        values.put(MenuColumns.LINK_URL, info.linkUrl);
        values.put(MenuColumns.RES_CODE, info.resCode);
        values.put(MenuColumns.SERVICE_DESC, info.serviceDesc);
        values.put(MenuColumns.TEMPLATE_INST_ID, info.templateInstId);
        values.put(MenuColumns.IS_WEB_BILL_PAY, info.isWebBillPay);
        values.put(MenuColumns.ROW_COL, info.rowCol);
        values.put(MenuColumns.ANDROID_ICON_PRE, info.androidIconPre);
        return values;
    }

    @Override
    protected NewMenuInfo parseToModel(Cursor cursor) {
        // Mirror of setValues that reads the same columns by name, so adding a field means editing
        // both methods.
        NewMenuInfo info = new NewMenuInfo();
        info.menuSid = getCursorStringValues(cursor, MenuColumns.MENU_SID);
        info.menuTreeIds = getCursorStringValues(cursor, MenuColumns.MENU_TREE_IDS);
        info.isBrowser = getCursorStringValues(cursor, MenuColumns.IS_BROWSER);
        info.parentSettingsId = getCursorStringValues(cursor, MenuColumns.PARENT_SETTINGS_ID);
        info.settingsId = getCursorStringValues(cursor, MenuColumns.SETTINGS_ID);
        info.type = getCursorStringValues(cursor, MenuColumns.TYPE);
        info.disGroup = getCursorStringValues(cursor, MenuColumns.DIS_GROUP);
        info.androidIcon = getCursorStringValues(cursor, MenuColumns.ANDROID_ICON);
        info.rn = getCursorStringValues(cursor, MenuColumns.RN);
        info.userType = getCursorStringValues(cursor, MenuColumns.USER_TYPE);
        info.parentMenuSid = getCursorStringValues(cursor, MenuColumns.PARENT_MENU_SID);
        info.widgetType = getCursorStringValues(cursor, MenuColumns.WIDGET_TYPE);
        info.serviceName = getCursorStringValues(cursor, MenuColumns.SERVICE_NAME);
        info.action = getCursorStringValues(cursor, MenuColumns.ACTION);
        info.instCode = getCursorStringValues(cursor, MenuColumns.INST_CODE);
        info.linkUrl = getCursorStringValues(cursor, MenuColumns.LINK_URL);
        info.resCode = getCursorStringValues(cursor, MenuColumns.RES_CODE);
        info.serviceDesc = getCursorStringValues(cursor, MenuColumns.SERVICE_DESC);
        info.templateInstId = getCursorStringValues(cursor, MenuColumns.TEMPLATE_INST_ID);
        info.isWebBillPay = getCursorStringValues(cursor, MenuColumns.IS_WEB_BILL_PAY);
        info.rowCol = getCursorStringValues(cursor, MenuColumns.ROW_COL);
        info.androidIconPre = getCursorStringValues(cursor, MenuColumns.ANDROID_ICON_PRE);
        return info;
    }
}
