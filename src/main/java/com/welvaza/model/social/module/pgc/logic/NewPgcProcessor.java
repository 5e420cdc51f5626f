package com.welvaza.model.social.module.pgc.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.social.module.pgc.action.NewPgcActionType;
import com.welvaza.model.social.module.pgc.model.PGCV2Model;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享页推荐数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class NewPgcProcessor extends BaseHttpProcessor {

    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(NewPgcActionType.GET_CHANNEL_DETAIL, PGCV2Model.DataBean.class);
        TYPES.put(NewPgcActionType.GET_HOME_RECOMMOND, PGCV2Model.DataBean.class);
        LOCAL.put(NewPgcActionType.GET_HOME_RECOMMOND_LOCAL, NewPgcActionType.GET_HOME_RECOMMOND);
        TYPES.put(NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST, PGCV2Model.DataBean.class);
    }

    public static NewPgcProcessor getInstance() {
        return (NewPgcProcessor) getInstance(NewPgcProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return NewPgcActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        Integer netAction = LOCAL.get(request.getActionId());
        if (netAction != null) {
            String cached = cache().getString(String.valueOf(netAction), null);
            response.setResultCode(0);
            response.setResultData(cached == null ? null : new Gson().fromJson(cached, TYPES.get(netAction)));
            return;
        }
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        if (data == null || data == JSONObject.NULL) {
            response.setResultData(null);
            return;
        }
        Type type = TYPES.get(request.getActionId());
        if (LOCAL.containsValue(request.getActionId())) {
            cache().edit().putString(String.valueOf(request.getActionId()), data.toString()).apply();
        }
        response.setResultData(type == null ? data : new Gson().fromJson(data.toString(), type));
    }

    private static SharedPreferences cache() {
        return AppInitializer.getContext().getSharedPreferences("social_pgc_cache", Context.MODE_PRIVATE);
    }
}
