/*
 * Configures the shared social cache processor for neighbourhood actions. Two static tables are
 * filled once when the class loads and are handed to the SocialCacheProcessor constructor together
 * with a cache name. TYPES tells the parent which class each successful response becomes. LOCAL
 * links the two cache-read actions to the network actions whose data they read back. Models reach
 * the processor only through getInstance, and bindRequestSetting points the parent at
 * UGCActionType for request settings.
 */
package com.welvaza.model.social.module.ugc.logic;


import com.framework.lib.net.ApiRequest;
import com.google.gson.reflect.TypeToken;
import com.welvaza.model.social.SocialCacheProcessor;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.common.model.ViewDataInfo;
import com.welvaza.model.social.base.model.CommentInfo;
import com.welvaza.model.social.module.pgc.model.PGCShareModelInfo;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.model.ChildComment;
import com.welvaza.model.social.module.ugc.model.HelpTypeListInfo;
import com.welvaza.model.social.module.ugc.model.PersonalUgcInfo;
import com.welvaza.model.social.module.ugc.model.TopLineInfo;
import com.welvaza.model.social.module.ugc.model.TopicInfo;
import com.welvaza.model.social.module.ugc.model.UGCInfo;
import com.welvaza.model.social.module.ugc.model.UgcRecommendListInfo;
import com.welvaza.model.social.module.ugc.model.UgcTopicCommentListInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 邻里圈数据处理：成功时把 data 按各请求的类型解析为结果；没有登记类型的请求（提交类）以 data 原样作结果
 */
public class UGCProcessor extends SocialCacheProcessor {

    /**
     * Actions missing here fall into the unparsed case: UGC_ADD_QUIZ, UGC_ADD_COMMENT, UGC_PRAISE,
     * UGC_CANCEL_PRAISE, UGC_DELETE_COMMENT, UGC_DELETE and UGC_REPORT.
     */
    private static final Map<Integer, Type> TYPES = new HashMap<>();
    /** 本地请求 -> 其网络请求：网络请求成功时缓存 data，本地请求读出缓存 */
    private static final Map<Integer, Integer> LOCAL = new HashMap<>();

    static {
        TYPES.put(UGCActionType.UGC_QUIZ_DETAIL, QuizDetailInfo.class);
        TYPES.put(UGCActionType.UGC_SHARE_DETAIL, PGCShareModelInfo.class);
        TYPES.put(UGCActionType.UGC_DETAIL_COMMENT_LIST, CommentInfo.class);
        // List results use a Gson TypeToken because a plain class literal would lose the
        // ArrayList's element type.
        TYPES.put(UGCActionType.UGC_REPORT_TYPES, new TypeToken<ArrayList<ViewDataInfo>>() {}.getType());
        TYPES.put(UGCActionType.UGC_NEIGHBORHOOD_LIST, UGCInfo.class);
        TYPES.put(UGCActionType.UGC_COMMENT_LIST, new TypeToken<ArrayList<ChildComment>>() {}.getType());
        TYPES.put(UGCActionType.UGC_RECOMMEND_THEME_LIST, UgcRecommendListInfo.class);
        TYPES.put(UGCActionType.UGC_RECOMMEND_COMMENT_LIST, UgcTopicCommentListInfo.class);
        TYPES.put(UGCActionType.UGC_PERSONAL_LIST, PersonalUgcInfo.class);
        TYPES.put(UGCActionType.UGC_USER_INFO, UserInfo.class);
        TYPES.put(UGCActionType.UGC_OWNER_INFO, UserInfo.class);
        TYPES.put(UGCActionType.UGC_HELP_TYPES, HelpTypeListInfo.class);
        TYPES.put(UGCActionType.UGC_RECOMMEND, TopicInfo.class);
        // Only UGC_RECOMMEND and UGC_TOP_LINE have a local counterpart here, and both also have a
        // TYPES entry.
        LOCAL.put(UGCActionType.UGC_RECOMMEND_LOCAL, UGCActionType.UGC_RECOMMEND);
        TYPES.put(UGCActionType.UGC_TOP_LINE, new TypeToken<ArrayList<TopLineInfo>>() {}.getType());
        LOCAL.put(UGCActionType.UGC_TOP_LINE_LOCAL, UGCActionType.UGC_TOP_LINE);
    }

    public UGCProcessor() {
        super(TYPES, LOCAL, "social_ugc_cache");
    }

    public static UGCProcessor getInstance() {
        // Casts the instance returned by the inherited class-keyed getInstance lookup.
        return (UGCProcessor) getInstance(UGCProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return UGCActionType.class;
    }
}
