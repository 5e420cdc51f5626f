/*
 * Starts express requests and keeps the local receive table in step with the server. The sync runs
 * in two stages. refreshIDSData sends every stored id and version, and ExpressProcessor deletes
 * removed rows and returns the ids still to fetch. The caller then passes those ids to
 * refreshReceiveListData, which stores the fetched items. refreshDBListData reads the table
 * without any network call.
 */
package com.welvaza.model.services.express.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.common.model.IdVersionInfo;
import com.welvaza.model.services.express.action.ExpressActionType;
import com.welvaza.model.services.express.logic.ExpressProcessor;
import com.welvaza.model.services.express.provider.ExpressDbAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递
 */
public class ExpressImp extends BaseModel {

    public void refreshDBListData(CollectionResultCallback callback) {
        // Passes null request data, because the processor reads only receive-type rows from the
        // database.
        processLocalAction(ExpressProcessor.getInstance(), ExpressActionType.EXPRESS_DB_LIST, null, callback);
    }

    /**
     * Sends the id and version of every stored express, so the server answers with what changed.
     */
    public void refreshIDSData(CollectionResultCallback callback) {
        JSONArray idVersions = new JSONArray();
        // Only receive-type rows are sent, the same type that parseReceiveList stamps on saved
        // rows.
        List<IdVersionInfo> stored = ExpressDbAdapter.getInstance().queryIdsList(ExpressProcessor.TYPE_RECEIVE);
        // A null query result leaves the array empty, so "[]" is sent.
        if (stored != null) {
            try {
                for (IdVersionInfo info : stored) {
                    // Each entry looks like {"id":12,"version":3}. The server compares these with
                    // its own copies.
                    idVersions.put(new JSONObject().put("id", info.id).put("version", info.version));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> params = new HashMap<>();
        // The parameter holds the array's JSON text, for example [{"id":12,"version":3}].
        params.put("idVersions", idVersions.toString());
        processNetAction(ExpressProcessor.getInstance(), ExpressActionType.EXPRESS_IDS, params, callback);
    }

    public void refreshReceiveListData(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(ExpressProcessor.getInstance(), ExpressActionType.EXPRESS_RECEIVE_LIST, params, callback);
    }

    public void refreshReceiveDetailData(Object id, CollectionResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text, so a null id becomes "null".
        params.put("id", String.valueOf(id));
        processNetAction(ExpressProcessor.getInstance(), ExpressActionType.EXPRESS_RECEIVE_DETAIL, params, callback);
    }

    public void refreshSendDetailData(Object id, CollectionResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        processNetAction(ExpressProcessor.getInstance(), ExpressActionType.EXPRESS_SEND_DETAIL, params, callback);
    }
}
