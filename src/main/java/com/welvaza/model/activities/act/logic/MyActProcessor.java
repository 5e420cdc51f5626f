/*
 * Keeps the local act table in step with the server and answers both local and network actions.
 * processBusiness handles the local ids first: it queries the table and sets result code 0 itself.
 * Every other action is parsed only after a successful JSON answer, and list, detail and by-id
 * answers are upserted into the table through save. queryIdVersions and parseIds make up the sync:
 * the stored id/version pairs go out, deleted ids named by the server are removed here, and the
 * ids still to fetch go back in the result. The only state besides the database is groupId, which
 * the my-list answer writes.
 */
package com.welvaza.model.activities.act.logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.model.ActivityInfo;
import com.welvaza.model.base.db.TableColumns.ActColumns;
import com.welvaza.model.base.db.Tables;
import com.welvaza.model.base.db.UHomeDBHelper;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.model.must.im.model.ContactInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣活动数据处理：活动存于本地act表，按id/版本与服务端同步
 */
public class MyActProcessor extends BaseHttpProcessor {

    /** 我的活动所在的活动组，来自最近一次我的活动列表 */
    private String groupId = "";

    public static MyActProcessor getInstance() {
        return (MyActProcessor) getInstance(MyActProcessor.class);
    }

    /**
     * Stays "" until a successful ACT_MY_LIST answer with a data object; a data object without
     * groupId resets it to "" through optString.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Ties this processor to ActActionType, whose build supplies the URLs for the network ids
     * handled below.
     */
    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return ActActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        Object param = request.getRequestData();
        // Local actions come first and return early, because they have no server answer to check.
        if (actionId == ActActionType.ACT_DB_LIST) {
            String top = param == null ? null : param.toString();
            // An empty or null top means no filter; otherwise only rows whose ISTOP equals it are
            // kept, e.g. "2" for recommended.
            local(response, query(TextUtils.isEmpty(top) ? null : ActColumns.ISTOP + "=?", TextUtils.isEmpty(top) ? null : new String[]{top}));
            return;
        } else if (actionId == ActActionType.ACT_MY_DB_LIST || actionId == ActActionType.ACT_OTHER_DB_LIST) {
            String userId = UserInfoPreferences.getInstance().getUserInfo().userId;
            // "Mine" means issued by the user or joined (ISATTEND 1). For user 42 the my list runs
            // with args ["42"], and the other list wraps the same clause in NOT (...) with the
            // same argument.
            String mine = ActColumns.SERVICE_ISSUEPERSON + "=? OR " + ActColumns.SERVICE_ISATTEND + "=1";
            local(response, query(actionId == ActActionType.ACT_MY_DB_LIST ? mine : "NOT (" + mine + ")", new String[]{String.valueOf(userId)}));
            return;
        } else if (actionId == ActActionType.ACT_DB_DETAIL) {
            ArrayList<ActivityInfo> found;
            // A Map request is looked up by its "serviceId" entry and anything else by name
            // through String.valueOf, so a null request searches for the text "null".
            if (param instanceof Map) {
                found = query(ActColumns.SERVICE_ID + "=?", new String[]{String.valueOf(((Map) param).get("serviceId"))});
            } else {
                found = query(ActColumns.SERVICE_NAME + "=?", new String[]{String.valueOf(param)});
            }
            // local sets code 0 first; the result is then replaced by the first match in
            // start-time-descending order, or null when nothing matched.
            local(response, null);
            response.setResultData(found.isEmpty() ? null : found.get(0));
            return;
        }
        // A failed or non-object answer leaves the response as the framework produced it, and
        // nothing is stored or deleted.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response.getNetOriginalData();
        if (actionId == ActActionType.ACT_IDS) {
            parseIds(json.optJSONObject("data"), response);
        } else if (actionId == ActActionType.ACT_LIST_BY_IDS) {
            // Example: ids "3,5,9" with two activities returned gives 1 missing. The result is
            // that count, never below 0, and 0 when no ids were sent.
            ArrayList<ActivityInfo> list = parseList(json.optJSONArray("data"));
            int requested = 0;
            if (param instanceof Map && !TextUtils.isEmpty((CharSequence) ((Map) param).get("ids"))) {
                requested = ((String) ((Map) param).get("ids")).split(",").length;
            }
            response.setResultData(Math.max(requested - list.size(), 0));
        } else if (actionId == ActActionType.ACT_DETAIL) {
            JSONObject data = json.optJSONObject("data");
            // A missing data object sets no result and stores nothing.
            if (data != null) {
                ActivityInfo info = new Gson().fromJson(data.toString(), ActivityInfo.class);
                save(info);
                response.setResultData(info);
            }
        } else if (actionId == ActActionType.ACT_USER_GROUP) {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                ArrayList<ContactInfo> users = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<ContactInfo>>() {
                }.getType());
                response.setResultData(users);
            }
        } else if (actionId == ActActionType.ACT_MY_LIST) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // groupId is replaced before the list is parsed, even when "list" is absent and an
                // empty list results.
                groupId = data.optString("groupId");
                response.setResultData(parseList(data.optJSONArray("list")));
            }
        } else if (actionId == ActActionType.ACT_OTHER_LIST) {
            // Same store-and-return as the by-id answer, without the missing count.
            response.setResultData(parseList(json.optJSONArray("data")));
        }
    }

    /**
     * id 和 version 列表，作同步请求的参数
     */
    public JSONArray queryIdVersions() {
        JSONArray array = new JSONArray();
        for (ActivityInfo info : query(null, null)) {
            try {
                array.put(new JSONObject().put("id", info.serviceId).put("version", info.version));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Gives local answers the success code 0 so callers can treat them like a good server reply.
     */
    private void local(IResponse response, Object data) {
        response.setResultCode(0);
        response.setResultData(data);
    }

    /**
     * Deleted ids are removed from the table at once. The ids to fetch are left unsplit and become
     * IdListResultInfo.ids, or null when empty.
     */
    private void parseIds(JSONObject data, IResponse response) {
        if (data == null) {
            return;
        }
        IdListResultInfo info = new IdListResultInfo();
        String delIds = data.optString("delIds");
        if (!TextUtils.isEmpty(delIds)) {
            for (String id : delIds.split(",")) {
                // Each id is trimmed, so "3, 5" deletes rows 3 and 5. hasDelData is set even when
                // no row matched.
                db().delete(Tables.ACT, ActColumns.SERVICE_ID + "=?", new String[]{id.trim()});
            }
            info.hasDelData = true;
        }
        String ids = data.optString("ids");
        info.ids = TextUtils.isEmpty(ids) ? null : ids;
        response.setResultData(info);
    }

    /**
     * Every activity of the list is also stored, so the local lists follow the server.
     */
    private ArrayList<ActivityInfo> parseList(JSONArray array) {
        ArrayList<ActivityInfo> list = new ArrayList<>();
        if (array != null) {
            // The TypeToken keeps the element type, so Gson builds ActivityInfo objects rather
            // than maps.
            list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<ActivityInfo>>() {
            }.getType());
            for (ActivityInfo info : list) {
                save(info);
            }
        }
        return list;
    }

    /**
     * Upsert keyed on serviceId: it updates first and inserts only when no row changed, so
     * repeated syncs do not duplicate rows.
     */
    private void save(ActivityInfo info) {
        ContentValues values = new ContentValues();
        values.put(ActColumns.SERVICE_ID, info.serviceId);
        values.put(ActColumns.SERVICE_NAME, info.name);
        values.put(ActColumns.SERVICE_STARTTIME, info.startDate);
        values.put(ActColumns.SERVICE_ENDTIME, info.endDate);
        values.put(ActColumns.SERVICE_DESCRIPTION, info.description);
        // playTime is written to the SERVICE_PLACE column and read back from it in query, so the
        // two stay paired.
        values.put(ActColumns.SERVICE_PLACE, info.playTime);
        values.put(ActColumns.SERVICE_PIC1, info.image);
        values.put(ActColumns.SERVICE_STATUS, info.status);
        values.put(ActColumns.SERVICE_ISATTEND, info.isAttend);
        values.put(ActColumns.ISTOP, info.isTop);
        values.put(ActColumns.SERVICE_ISSUEPERSON, info.issuePerson);
        values.put(ActColumns.SERVICE_ISSUEPERSON_NAME, info.contact);
        values.put(ActColumns.SERVICE_ISSUEPERSON_ICO, info.contactImg);
        values.put(ActColumns.SERVICE_NUM, info.activityNum);
        values.put(ActColumns.PERSON_NUM, info.personNum);
        values.put(ActColumns.SERVICE_GROUP, info.activityGroup);
        values.put(ActColumns.VERSION, info.version);
        String[] id = {String.valueOf(info.serviceId)};
        if (db().update(Tables.ACT, values, ActColumns.SERVICE_ID + "=?", id) == 0) {
            db().insert(Tables.ACT, null, values);
        }
    }

    /**
     * A null selection returns every row. Rows always come ordered by the stored start-time value,
     * descending, and the cursor is closed in finally even if a column read fails.
     */
    private ArrayList<ActivityInfo> query(String selection, String[] args) {
        ArrayList<ActivityInfo> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().query(Tables.ACT, null, selection, args, null, null, ActColumns.SERVICE_STARTTIME + " DESC");
            while (c.moveToNext()) {
                ActivityInfo info = new ActivityInfo();
                // Column reads must mirror the puts in save; a column added in only one of the two
                // is lost on the round trip.
                info.serviceId = c.getInt(c.getColumnIndex(ActColumns.SERVICE_ID));
                info.name = c.getString(c.getColumnIndex(ActColumns.SERVICE_NAME));
                info.startDate = c.getString(c.getColumnIndex(ActColumns.SERVICE_STARTTIME));
                info.endDate = c.getString(c.getColumnIndex(ActColumns.SERVICE_ENDTIME));
                info.description = c.getString(c.getColumnIndex(ActColumns.SERVICE_DESCRIPTION));
                info.playTime = c.getString(c.getColumnIndex(ActColumns.SERVICE_PLACE));
                info.image = c.getString(c.getColumnIndex(ActColumns.SERVICE_PIC1));
                info.status = c.getInt(c.getColumnIndex(ActColumns.SERVICE_STATUS));
                info.isAttend = c.getInt(c.getColumnIndex(ActColumns.SERVICE_ISATTEND));
                info.isTop = c.getInt(c.getColumnIndex(ActColumns.ISTOP));
                info.issuePerson = c.getString(c.getColumnIndex(ActColumns.SERVICE_ISSUEPERSON));
                info.contact = c.getString(c.getColumnIndex(ActColumns.SERVICE_ISSUEPERSON_NAME));
                info.contactImg = c.getString(c.getColumnIndex(ActColumns.SERVICE_ISSUEPERSON_ICO));
                info.activityNum = c.getInt(c.getColumnIndex(ActColumns.SERVICE_NUM));
                info.personNum = c.getInt(c.getColumnIndex(ActColumns.PERSON_NUM));
                info.activityGroup = c.getString(c.getColumnIndex(ActColumns.SERVICE_GROUP));
                info.version = c.getInt(c.getColumnIndex(ActColumns.VERSION));
                list.add(info);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Fetched through the helper on each call instead of being held in a field.
     */
    private static SQLiteDatabase db() {
        return UHomeDBHelper.getInstance().getWritableDatabase();
    }
}
