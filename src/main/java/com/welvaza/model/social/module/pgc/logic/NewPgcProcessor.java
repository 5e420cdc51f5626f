/*
 * Reads the share-page requests back as typed results. It records which type each request parses
 * into, and which local request reads which network request's cache, then passes both tables and
 * the cache name to SocialCacheProcessor. getInstance returns the instance that the inherited
 * getInstance(Class) keeps for this class. processBusiness lets the parent build the result first
 * and only then rewrites the cached home feed.
 */
package com.welvaza.model.social.module.pgc.logic;


import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.social.SocialCacheProcessor;
import com.welvaza.model.social.module.pgc.action.NewPgcActionType;
import com.welvaza.model.social.module.pgc.model.PGCV2Model;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享页推荐数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class NewPgcProcessor extends SocialCacheProcessor {

    /**
     * Keys are action ids from NewPgcActionType. Values are either plain classes or TypeToken
     * types, because a generic list such as ArrayList<String> cannot carry its element type as a
     * class literal.
     */
    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(NewPgcActionType.GET_CHANNEL_DETAIL, PGCV2Model.DataBean.class);
        TYPES.put(NewPgcActionType.GET_HOME_RECOMMOND, PGCV2Model.DataBean.class);
        // The local home request has no TYPES entry. It is paired with GET_HOME_RECOMMOND, whose
        // type is DataBean, and the cast in processBusiness depends on that.
        LOCAL.put(NewPgcActionType.GET_HOME_RECOMMOND_LOCAL, NewPgcActionType.GET_HOME_RECOMMOND);
        // Unlike the other entries, this request's data parses into a list of id strings, not a
        // DataBean.
        TYPES.put(NewPgcActionType.GET_HOME_RECOMMOND_ADD_IDS, new TypeToken<ArrayList<String>>() {}.getType());
        TYPES.put(NewPgcActionType.GET_HOME_RECOMMOND_ADD_LIST, PGCV2Model.DataBean.class);
    }

    public NewPgcProcessor() {
        // This cache name is the same one PictorialProcessor passes.
        super(TYPES, LOCAL, "social_pgc_cache");
    }

    public static NewPgcProcessor getInstance() {
        return (NewPgcProcessor) getInstance(NewPgcProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // The parent has to run first, because it fills the result data that the next step reads
        // and replaces.
        super.processBusiness(request, response);
        // the share tab reads its cached feed back as groups of items; the cached answer is one group
        if (request.getActionId() == NewPgcActionType.GET_HOME_RECOMMOND_LOCAL && response.getResultData() != null) {
            // For example, a cached DataBean with a 10-item recommend list becomes a one-element
            // list whose only element is that 10-item list. If recommend is null, the single
            // element is null, and the returned list cannot be added to.
            response.setResultData(Collections.singletonList(((PGCV2Model.DataBean) response.getResultData()).getRecommend()));
        }
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Binds this processor to NewPgcActionType, which builds the URLs for these ids.
        return NewPgcActionType.class;
    }
}
