/*
 * Binds the idle actions to SocialCacheProcessor. TYPES tells it how to parse each answer, and a
 * private preferences file named social_idle_cache backs the cache.
 */
package com.welvaza.model.social.module.idle.logic;


import com.framework.lib.net.ApiRequest;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.social.SocialCacheProcessor;
import com.welvaza.model.social.base.model.AddTypeDialogInfo;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.model.IdleGoodsTypeVo;
import com.welvaza.model.social.module.idle.model.IdleRentUnit;
import com.welvaza.model.social.module.idle.model.IdleTypeInfo;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.idle.model.IdleVoListInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 闲置（二手、出租、赠送、小生意）数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class IdleProcessor extends SocialCacheProcessor {

    /**
     * Action id to Gson type. IDLE_UPDATE_STATUS, IDLE_ADD and IDLE_ADD_COMMENT have no entry, so
     * their data is returned unparsed. LOCAL gets no entries, so no idle answer is cached.
     */
    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        // Lists use TypeToken because a plain class literal cannot carry the element type Gson
        // needs.
        TYPES.put(IdleActionType.IDLE_TYPE_LIST, new TypeToken<ArrayList<IdleTypeInfo>>() {}.getType());
        // The idle list answer is one object holding the page and its idleList, so its class is
        // used directly.
        TYPES.put(IdleActionType.IDLE_LIST, IdleVoListInfo.class);
        TYPES.put(IdleActionType.IDLE_ADD_TYPE_LIST, new TypeToken<ArrayList<AddTypeDialogInfo>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_GOODS_TYPE_LIST, new TypeToken<ArrayList<IdleGoodsTypeVo>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_RENT_UNIT, new TypeToken<ArrayList<IdleRentUnit>>() {}.getType());
        TYPES.put(IdleActionType.IDLE_DETAIL, IdleVo.class);
    }

    /**
     * Every instance shares the same static TYPES and LOCAL maps.
     */
    public IdleProcessor() {
        super(TYPES, LOCAL, "social_idle_cache");
    }

    public static IdleProcessor getInstance() {
        return (IdleProcessor) getInstance(IdleProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return IdleActionType.class;
    }
}
