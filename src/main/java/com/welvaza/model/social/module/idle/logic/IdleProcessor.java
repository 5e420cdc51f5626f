package com.welvaza.model.social.module.idle.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.model.social.module.idle.model.IdleRentUnit;
import com.welvaza.model.social.module.idle.model.IdleTypeInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.idle.model.IdleVoListInfo;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 闲置（二手、出租、赠送、小生意）数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class IdleProcessor extends BaseHttpProcessor {

    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(IdleActionType.IDLE_TYPE_LIST, new TypeToken<ArrayList<IdleTypeInfo>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_LIST, IdleVoListInfo.class);
        TYPES.put(IdleActionType.IDLE_ADD_TYPE_LIST, new TypeToken<ArrayList<AddTypeDialogInfo>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_GOODS_TYPE_LIST, new TypeToken<ArrayList<IdleGoodsTypeVo>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_RENT_UNIT, new TypeToken<ArrayList<IdleRentUnit>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_DETAIL, IdleVo.class);
    }

    public static IdleProcessor getInstance() {
        return (IdleProcessor) getInstance(IdleProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return IdleActionType.class;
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
        return AppInitializer.getContext().getSharedPreferences("social_idle_cache", Context.MODE_PRIVATE);
    }
}
