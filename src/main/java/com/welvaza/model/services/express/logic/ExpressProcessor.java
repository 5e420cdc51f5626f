/*
 * Parses express replies and syncs received parcels into the local table owned by
 * ExpressDbAdapter. The DB list action is answered from that table and marked successful without
 * looking at any network data. The ids action deletes rows the server reports removed and hands
 * back the ids still to fetch. The list action inserts or updates each fetched parcel and reports
 * how many requested ids are still missing. Detail actions return a single parsed ExpressInfo.
 */
package com.welvaza.model.services.express.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.IdListResultInfo;
import com.welvaza.model.services.express.action.ExpressActionType;
import com.welvaza.model.services.express.model.ExpressInfo;
import com.welvaza.model.services.express.provider.ExpressDbAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快递数据处理：收件快递按id/版本与本地库同步，列表从本地库读
 */
public class ExpressProcessor extends BaseHttpProcessor {

    /** 本地库里收件快递的类型 */
    public static final int TYPE_RECEIVE = 1;

    public static ExpressProcessor getInstance() {
        return (ExpressProcessor) getInstance(ExpressProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return ExpressActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == ExpressActionType.EXPRESS_DB_LIST) {
            // The type is passed as a string to the list query.
            response.setResultData(ExpressDbAdapter.getInstance().queryExpressList(String.valueOf(TYPE_RECEIVE)));
            // Forces success, because this local read has no network result code.
            response.setResultCode(0);
            return;
        }
        // Every branch after this needs a successful reply whose body is an object.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response.getNetOriginalData();
        if (actionId == ExpressActionType.EXPRESS_IDS) {
            parseIds(json.optJSONObject("data"), response);
        } else if (actionId == ExpressActionType.EXPRESS_RECEIVE_LIST) {
            parseReceiveList(json.optJSONArray("data"), request, response);
        } else if (actionId == ExpressActionType.EXPRESS_RECEIVE_DETAIL || actionId == ExpressActionType.EXPRESS_SEND_DETAIL) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Detail replies are returned without being saved locally.
                response.setResultData(parseExpress(data));
            }
        }
    }

    /**
     * Deleted ids are removed from the local table at once; the ids still to fetch are handed on,
     * null when there are none.
     */
    private void parseIds(JSONObject data, IResponse response) {
        // A missing data object sets no result.
        if (data == null) {
            return;
        }
        IdListResultInfo info = new IdListResultInfo();
        String delIds = data.optString("delIds");
        // delIds is comma-separated and each id is trimmed. For example, "3, 5" deletes rows "3"
        // and "5" and sets hasDelData.
        if (!TextUtils.isEmpty(delIds)) {
            for (String id : delIds.split(",")) {
                ExpressDbAdapter.getInstance().deleteExpress(id.trim());
            }
            info.hasDelData = true;
        }
        String ids = data.optString("ids");
        // The ids are kept as the raw comma string, ready to send in the list request.
        info.ids = TextUtils.isEmpty(ids) ? null : ids;
        response.setResultData(info);
    }

    /**
     * Saves each express of the page, then gives the number of requested ids that did not come
     * back (0 once all are stored).
     */
    private void parseReceiveList(JSONArray data, IRequest request, IResponse response) {
        int saved = 0;
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // Each item is parsed the same way as a detail reply.
                ExpressInfo info = parseExpress(data.optJSONObject(i));
                // Overrides any type parsed from the item, so saved rows always show up in the
                // receive-type queries.
                info.type = TYPE_RECEIVE;
                // Updates or inserts by id, so fetching the same parcel twice leaves one row.
                if (ExpressDbAdapter.getInstance().isExistExpress(info.id)) {
                    ExpressDbAdapter.getInstance().updateExc(info);
                } else {
                    ExpressDbAdapter.getInstance().insertExpress(info);
                }
                // Counts every item from the reply, whether it was updated or inserted.
                saved++;
            }
        }
        int requested = 0;
        if (request.getRequestData() instanceof java.util.Map) {
            Object ids = ((java.util.Map) request.getRequestData()).get("ids");
            if (ids != null && !TextUtils.isEmpty(ids.toString())) {
                // Counts the requested ids by splitting on commas. A request for "1,2,3" that gets
                // two items back reports 1.
                requested = ids.toString().split(",").length;
            }
        }
        // Clamped at 0, so a reply with more items than were requested never reports a negative
        // count.
        response.setResultData(Math.max(requested - saved, 0));
    }

    private ExpressInfo parseExpress(JSONObject object) {
        ExpressInfo info = new ExpressInfo();
        // Missing numbers become 0 and missing strings become "".
        info.id = object.optInt("id");
        info.expressCompany = object.optString("expressCompany");
        info.expressNumber = object.optString("expressNumber");
        info.receiver = object.optString("receiver");
        info.address = object.optString("address");
        info.tel = object.optString("tel");
        info.QRCodeContent = object.optString("QRCodeContent");
        info.status = object.optString("status");
        info.sender = object.optString("sender");
        info.imei = object.optString("imei");
        info.boxNumber = object.optString("boxNumber");
        info.issueTime = object.optString("issueTime");
        info.version = object.optInt("version");
        info.type = object.optInt("type");
        return info;
    }
}
