package com.welvaza.model.social.module.topic.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.QuizListInfo;
import com.welvaza.model.social.module.topic.action.TopicActionType;
import com.welvaza.model.social.module.topic.model.TalkSquareInfo;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.model.social.module.topic.model.TopicDetailInfo;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题广场数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class TopicProcessor extends BaseHttpProcessor {

    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(TopicActionType.TOPIC_TOP_LIST, new TypeToken<ArrayList<TalkSquareItemInfo>>() {}.getType());
        TYPES.put(TopicActionType.TOPIC_HOT_LIST, TalkSquareInfo.class);
        TYPES.put(TopicActionType.TOPIC_LIST, TalkSquareInfo.class);
        TYPES.put(TopicActionType.TOPIC_DETAIL, TopicDetailInfo.class);
        TYPES.put(TopicActionType.TOPIC_JOIN_LIST, QuizListInfo.class);
    }

    public static TopicProcessor getInstance() {
        return (TopicProcessor) getInstance(TopicProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return TopicActionType.class;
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
        return AppInitializer.getContext().getSharedPreferences("social_topic_cache", Context.MODE_PRIVATE);
    }
}
