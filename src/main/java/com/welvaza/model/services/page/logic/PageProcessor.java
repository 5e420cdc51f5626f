/*
 * Keeps a local pages table in step with the server and answers page requests from it.
 * queryIdVersions reports what the table holds as id and version pairs. A PAGE_IDS answer deletes
 * the rows listed in delIds and passes back its ids string. A PAGE_LIST answer upserts each page
 * and returns the whole table. PAGE_DB_LIST skips the network answer and reads the table directly,
 * optionally filtered by category name. Every read and write goes through db().
 */
package com.welvaza.model.services.page.logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.db.TableColumns;
import com.welvaza.model.base.db.Tables;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.services.page.action.PageActionType;
import com.welvaza.model.services.page.model.PageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 便民信息数据处理：按id/版本与本地pages表同步
 */
public class PageProcessor extends BaseHttpProcessor {

    public static PageProcessor getInstance() {
        return (PageProcessor) getInstance(PageProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return PageActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // PAGE_DB_LIST is answered from the local table alone. The request data is taken as the
        // category name, and the result code is forced to 0 whatever the network part reported.
        if (actionId == PageActionType.PAGE_DB_LIST) {
            response.setResultData(queryPages((String) request.getRequestData()));
            response.setResultCode(0);
            return;
        }
        // Network actions are handled only on result code 0 with a JSON object body; otherwise the
        // response is left as the base class filled it.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response.getNetOriginalData();
        if (actionId == PageActionType.PAGE_IDS) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // delIds is a comma-separated id list. A missing key gives an empty string, which
                // deletes nothing.
                String delIds = data.optString("delIds");
                if (!TextUtils.isEmpty(delIds)) {
                    // Each piece is trimmed before matching, so "3, 7" deletes the rows whose
                    // convenientId is 3 or 7; an id with no row deletes nothing.
                    for (String id : delIds.split(",")) {
                        db().delete(Tables.PAGES, TableColumns.PageColumns.CONVENIENTID + "=?", new String[]{id.trim()});
                    }
                }
                // The result is the ids string as sent, or an empty string when the key is absent.
                // With no data object, no result data is set here.
                response.setResultData(data.optString("ids"));
            }
        } else if (actionId == PageActionType.PAGE_LIST) {
            // Each element goes through savePage, so a page seen again replaces its row instead of
            // adding a second one.
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    savePage(data.optJSONObject(i));
                }
            }
            // The result is always the full table ordered by category, even when data is absent or
            // empty.
            response.setResultData(queryPages(null));
        }
    }

    /**
     * id 和 version 列表，作同步请求的参数
     */
    public JSONArray queryIdVersions() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            // Only the id and version columns are read, in that order, which is why getInt(0) and
            // getInt(1) pick them.
            cursor = db().query(Tables.PAGES, new String[]{TableColumns.PageColumns.CONVENIENTID, TableColumns.PageColumns.VERSION},
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                array.put(new JSONObject().put("id", cursor.getInt(0)).put("version", cursor.getInt(1)));
            }
        } catch (Exception e) {
            // A failure is printed, and the pairs gathered so far are returned, so a broken read
            // yields a short or empty array rather than an exception.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * Stores one page keyed by its id. The update runs first and the insert runs only when no row
     * matched, so repeated saves of one id keep a single row. Missing strings are stored as empty
     * strings, and a missing version or isCommonUse is stored as 0.
     */
    private void savePage(JSONObject object) {
        ContentValues values = new ContentValues();
        String id = object.optString("id");
        values.put(TableColumns.PageColumns.CONVENIENTID, id);
        values.put(TableColumns.PageColumns.CATEGORY, object.optString("category"));
        values.put(TableColumns.PageColumns.CATEGORYNAME, object.optString("categoryName"));
        values.put(TableColumns.PageColumns.NAME, object.optString("name"));
        values.put(TableColumns.PageColumns.TEL, object.optString("tel"));
        values.put(TableColumns.PageColumns.ADDRESS, object.optString("address"));
        values.put(TableColumns.PageColumns.VERSION, object.optInt("version"));
        values.put(TableColumns.PageColumns.ISCOMMONUSE, object.optInt("isCommonUse"));
        if (db().update(Tables.PAGES, values, TableColumns.PageColumns.CONVENIENTID + "=?", new String[]{id}) == 0) {
            db().insert(Tables.PAGES, null, values);
        }
    }

    /**
     * 本地便民信息，categoryName 为空时取全部
     */
    private ArrayList<PageBean> queryPages(String categoryName) {
        ArrayList<PageBean> pages = new ArrayList<>();
        Cursor cursor = null;
        // There is no catch here, unlike queryIdVersions, so a query failure reaches the caller
        // after the cursor is closed.
        try {
            // null and "" both select every row; any other name filters on the category name
            // column.
            boolean all = TextUtils.isEmpty(categoryName);
            cursor = db().query(Tables.PAGES, null, all ? null : TableColumns.PageColumns.CATEGORYNAME + "=?",
                    all ? null : new String[]{categoryName}, null, null, TableColumns.PageColumns.CATEGORY);
            while (cursor.moveToNext()) {
                PageBean bean = new PageBean();
                // Columns are looked up by name, so their order in the table does not matter here.
                bean.id = cursor.getInt(cursor.getColumnIndex(TableColumns.PageColumns.CONVENIENTID));
                bean.category = cursor.getString(cursor.getColumnIndex(TableColumns.PageColumns.CATEGORY));
                bean.categoryName = cursor.getString(cursor.getColumnIndex(TableColumns.PageColumns.CATEGORYNAME));
                bean.name = cursor.getString(cursor.getColumnIndex(TableColumns.PageColumns.NAME));
                bean.tel = cursor.getString(cursor.getColumnIndex(TableColumns.PageColumns.TEL));
                bean.address = cursor.getString(cursor.getColumnIndex(TableColumns.PageColumns.ADDRESS));
                bean.version = cursor.getInt(cursor.getColumnIndex(TableColumns.PageColumns.VERSION));
                bean.isCommonUse = cursor.getInt(cursor.getColumnIndex(TableColumns.PageColumns.ISCOMMONUSE));
                pages.add(bean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pages;
    }

    /**
     * Fetches the helper's writable database on each call rather than holding one.
     */
    private static SQLiteDatabase db() {
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }
}
