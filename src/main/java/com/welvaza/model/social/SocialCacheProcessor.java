/*
 * Subclasses supply three things: a map from action id to Gson type, a map from each local action
 * to its network action, and the name of a private shared-preferences file. A network answer with
 * code 0 and a JSON object body has its data parsed. When that action is a target in the local
 * map, the raw data text is also saved under its id. A local action skips the network and rebuilds
 * its result from that saved text with the network action's type.
 */
package com.welvaza.model.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.common.BaseHttpProcessor;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The social processors' common handling: on success data is parsed into the type its request names (a request with
 * no type gets data as it is); a *_LOCAL request reads back the last good answer of its network request.
 */
public abstract class SocialCacheProcessor extends BaseHttpProcessor {

    /**
     * Action id to target type; an action without an entry gets its data unparsed.
     */
    private final Map<Integer, Type> types;
    /**
     * Keys are local action ids, and values are the network action ids whose cached data they
     * read.
     */
    private final Map<Integer, Integer> local;
    /**
     * Name of the shared-preferences file that holds the cache.
     */
    private final String cacheName;

    /** @param local each local action id, with the network action id whose answer it reads back */
    protected SocialCacheProcessor(Map<Integer, Type> types, Map<Integer, Integer> local, String cacheName) {
        this.types = types;
        this.local = local;
        this.cacheName = cacheName;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A non-null value means this is a local action, and netAction is the network id whose
        // cache it reads.
        Integer netAction = local.get(request.getActionId());
        if (netAction != null) {
            // Cache keys are network action ids as decimal strings, the same keys used when saving
            // below.
            String cached = cache().getString(String.valueOf(netAction), null);
            // A local read always reports code 0; when nothing is cached the result is null.
            response.setResultCode(0);
            // The type is looked up under the network action, so a local action needs no entry of
            // its own in types. With no type registered, the cached text itself is the result.
            response.setResultData(cached == null || types.get(netAction) == null ? cached : new Gson().fromJson(cached, types.get(netAction)));
            return;
        }
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        // A missing data key and JSON null both give a null result, and nothing is cached.
        if (data == null || data == JSONObject.NULL) {
            response.setResultData(null);
            return;
        }
        Type type = types.get(request.getActionId());
        // Only network actions that some local action points at are saved; apply writes
        // asynchronously.
        if (local.containsValue(request.getActionId())) {
            cache().edit().putString(String.valueOf(request.getActionId()), data.toString()).apply();
        }
        // Untyped actions get the raw value from the JSON object, such as a JSONObject, JSONArray
        // or string.
        response.setResultData(type == null ? data : new Gson().fromJson(data.toString(), type));
    }

    /**
     * Opens the private preferences file named by cacheName each time it is needed.
     */
    private SharedPreferences cache() {
        return AppInitializer.getContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }
}
