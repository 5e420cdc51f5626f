/*
 * Maps the topic reads to their parse types and passes them to SocialCacheProcessor with the cache
 * name "social_topic_cache". LOCAL is never filled, so no topic request is registered as a cached
 * read. getInstance and bindRequestSetting work the same way as in the pgc processors.
 */
package com.welvaza.model.social.module.topic.logic;


import com.framework.lib.net.ApiRequest;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.social.SocialCacheProcessor;
import com.welvaza.model.common.model.QuizListInfo;
import com.welvaza.model.social.module.topic.action.TopicActionType;
import com.welvaza.model.social.module.topic.model.TalkSquareInfo;
import com.welvaza.model.social.module.topic.model.TalkSquareItemInfo;
import com.welvaza.model.social.module.topic.model.TopicDetailInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 话题广场数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class TopicProcessor extends SocialCacheProcessor {

    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        // The pinned list parses as a bare list, while the hot list and the joinable list use the
        // paged TalkSquareInfo wrapper.
        TYPES.put(TopicActionType.TOPIC_TOP_LIST, new TypeToken<ArrayList<TalkSquareItemInfo>>() {}.getType());
        TYPES.put(TopicActionType.TOPIC_HOT_LIST, TalkSquareInfo.class);
        TYPES.put(TopicActionType.TOPIC_LIST, TalkSquareInfo.class);
        TYPES.put(TopicActionType.TOPIC_DETAIL, TopicDetailInfo.class);
        // TOPIC_JOIN, TOPIC_PRAISE, TOPIC_CANCEL_PRAISE, TOPIC_DELETE_JOIN and TOPIC_PUBLISH have
        // no entry.
        TYPES.put(TopicActionType.TOPIC_JOIN_LIST, QuizListInfo.class);
    }

    public TopicProcessor() {
        // Passes the empty LOCAL map along with TYPES.
        super(TYPES, LOCAL, "social_topic_cache");
    }

    public static TopicProcessor getInstance() {
        return (TopicProcessor) getInstance(TopicProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return TopicActionType.class;
    }
}
