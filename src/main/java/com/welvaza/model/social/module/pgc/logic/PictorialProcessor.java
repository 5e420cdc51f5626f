/*
 * Maps each pictorial request to the type its data parses into. It registers LOAD_QUIZ_TYPE_LOCAL
 * as the cached read of LOAD_QUIZ_TYPE, then hands both tables to SocialCacheProcessor with the
 * cache name "social_pgc_cache". Unlike NewPgcProcessor it does not override processBusiness, so
 * every result reaches the caller exactly as the parent produces it. Request ids that appear in
 * neither table get no parse type from here.
 */
package com.welvaza.model.social.module.pgc.logic;


import com.framework.lib.net.ApiRequest;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.social.SocialCacheProcessor;
import com.welvaza.model.common.model.PraiseListVo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.base.model.CommentInfo;
import com.welvaza.model.social.module.pgc.action.PicorialRequestSetting;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.social.module.pgc.model.PictorialListInfo;
import com.welvaza.model.social.module.pgc.model.QuizTypeInfo;
import com.welvaza.model.social.module.pgc.model.RecomInfo;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.ParentComment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 画报数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class PictorialProcessor extends SocialCacheProcessor {

    /**
     * Single objects use their class. Lists use a TypeToken type, so the element bean type
     * survives erasure and every list item parses as that bean.
     */
    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(PicorialRequestSetting.PICTORIAL_DETAIL, PictorialInfo.class);
        TYPES.put(PicorialRequestSetting.PICTORIAL_PRAISE_LIST, PraiseListVo.class);
        // Hot comments arrive as a bare list of ParentComment, while PICTORIAL_COMMENTS parses
        // into the CommentInfo wrapper.
        TYPES.put(PicorialRequestSetting.PICTORIAL_HOT_COMMENTS, new TypeToken<ArrayList<ParentComment>>() {}.getType());
        TYPES.put(PicorialRequestSetting.PICTORIAL_COMMENTS, CommentInfo.class);
        // Child comments use ChildComment from the ugc model package, not a pgc type.
        TYPES.put(PicorialRequestSetting.PICTORIAL_CHILD_COMMENTS, new TypeToken<ArrayList<ChildComment>>() {}.getType());
        // Parses a bare list of MoreViewBean, not the RecomInfo wrapper that holds such a list in
        // its list field.
        TYPES.put(PicorialRequestSetting.PICTORIAL_RECOMMEND, new TypeToken<ArrayList<RecomInfo.MoreViewBean>>() {}.getType());
        TYPES.put(PicorialRequestSetting.PICTORIAL_REPORT_TYPES, new TypeToken<ArrayList<ViewDataInfo>>() {}.getType());
        TYPES.put(PicorialRequestSetting.PICTORIAL_LIST, PictorialListInfo.class);
        TYPES.put(PicorialRequestSetting.LOAD_QUIZ_TYPE, new TypeToken<ArrayList<QuizTypeInfo>>() {}.getType());
        // The local quiz-type request has no TYPES entry of its own; what it yields is whatever
        // the parent reads back for LOAD_QUIZ_TYPE.
        LOCAL.put(PicorialRequestSetting.LOAD_QUIZ_TYPE_LOCAL, PicorialRequestSetting.LOAD_QUIZ_TYPE);
    }

    public PictorialProcessor() {
        // Same cache name as NewPgcProcessor.
        super(TYPES, LOCAL, "social_pgc_cache");
    }

    public static PictorialProcessor getInstance() {
        // Returns the instance the parent keeps for this class, cast back to this type.
        return (PictorialProcessor) getInstance(PictorialProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Ties these ids to PicorialRequestSetting, whose build supplies their URLs.
        return PicorialRequestSetting.class;
    }
}
