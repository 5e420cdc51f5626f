/*
 * Fetches one page of comments under a recommended topic. UGCProcessor parses the result into
 * UgcTopicCommentListInfo, whose pageNo and totalPages tell callers whether another page exists.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

/**
 * 
 */
public class UgcRecommendCommentsListRequestModel extends BaseModel {

    /** 主题下的评论，分页 */
    public void loadTopicCommentData(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_COMMENT_LIST, params, callback);
    }
}
