/*
 * Wraps every request a detail page makes. Idle-item actions go through the IdleProcessor
 * singleton, and help, chat and share actions go through the UGCProcessor singleton, each with the
 * caller's params and callback. Per UGCProcessor's type table, the loads parse into
 * QuizDetailInfo, PGCShareModelInfo or CommentInfo. The comment, praise and delete actions have no
 * table entry and yield the response data as is. Only updateIdleStatus alters the params before
 * sending, through withReason.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.idle.action.IdleActionType;
import com.welvaza.model.social.module.idle.logic.IdleProcessor;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

/**
 * 
 */
public class UGCDetailModelImp extends BaseModel {

    /** 闲置详情 */
    public void loadIdleDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_DETAIL, params, callback);
    }

    /** 更新闲置的交易状态 */
    public void updateIdleStatus(Map<String, String> params, String reason, Cancelable callback) {
        // The reason is put into params before the call, so that same map carries it to
        // IDLE_UPDATE_STATUS.
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_UPDATE_STATUS, withReason(params, reason), callback);
    }

    /** 评论闲置 */
    public void addCommentForIdle(Map params, Cancelable callback) {
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_ADD_COMMENT, params, callback);
    }

    /** 求助、闲聊详情 */
    public void loadQuizDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_QUIZ_DETAIL, params, callback);
    }

    /** 分享详情 */
    public void loadPgcShareDetail(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_SHARE_DETAIL, params, callback);
    }

    /** 详情的评论，分页 */
    public void loadCommentList(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_DETAIL_COMMENT_LIST, params, callback);
    }

    /** 评论 */
    public void addCommentForQuiz(Map params, Cancelable callback) {
        // Same action as UgcListFragmentRequestModel.commitComment; the raw Map type lets callers
        // put values of mixed types.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_ADD_COMMENT, params, callback);
    }

    /** 点赞 */
    public void addPraise(Map params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_PRAISE, params, callback);
    }

    /** 取消点赞 */
    public void cancelPraise(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_CANCEL_PRAISE, params, callback);
    }

    /** 删除评论 */
    public void deleteComment(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_DELETE_COMMENT, params, callback);
    }

    /** 删除自己发的内容 */
    public void deleteJoinHistory(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_DELETE, params, callback);
    }

    /**
     * Adds reason under the "reason" key only when it is non-null and non-empty, so null or an
     * empty string leaves the map untouched. It writes into and returns the caller's own map,
     * which must therefore be non-null and mutable whenever a reason is given.
     */
    private static Map<String, String> withReason(Map<String, String> params, String reason) {
        if (reason != null && reason.length() > 0) {
            params.put("reason", reason);
        }
        return params;
    }
}
