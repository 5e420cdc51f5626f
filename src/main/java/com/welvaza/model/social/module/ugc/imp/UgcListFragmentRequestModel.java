/*
 * Groups the requests made by the neighbourhood feed list: paging the feed, loading a post's
 * comments, commenting, praising and deleting go through UGCProcessor, and removing an idle item
 * goes through IdleProcessor. The feed page parses into UGCInfo and the full comment list into an
 * ArrayList of ChildComment. The write actions return the response data unparsed.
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
public class UgcListFragmentRequestModel extends BaseModel {

    /** 邻里圈列表，分页 */
    public void loadUgcListData(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_NEIGHBORHOOD_LIST, params, callback);
    }

    /** 一条内容的全部评论 */
    public void loadItemMoreComment(Map<String, String> params, Cancelable callback) {
        // The result is a bare ArrayList of ChildComment rather than a paged object, so it carries
        // no page number or total.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_COMMENT_LIST, params, callback);
    }

    /** 评论 */
    public void commitComment(Map params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_ADD_COMMENT, params, callback);
    }

    /** 点赞 */
    public void commitPraise(Map params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_PRAISE, params, callback);
    }

    /** 取消点赞 */
    public void cancelPraise(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_CANCEL_PRAISE, params, callback);
    }

    /** 删除自己的评论 */
    public void deleteMySelfComment(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_DELETE_COMMENT, params, callback);
    }

    /** 删除自己发的内容 */
    public void deleteMySelfUgc(Map<String, String> params, Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_DELETE, params, callback);
    }

    /** 删除自己发的闲置（状态改为 3） */
    public void deleteMyselfIdle(Map<String, String> params, String objType, Cancelable callback) {
        // objType is written into the caller's map before the call. The map must therefore be
        // mutable, it keeps the value afterwards, and any existing objType entry is overwritten.
        params.put("objType", objType);
        processNetAction(IdleProcessor.getInstance(), IdleActionType.IDLE_UPDATE_STATUS, params, callback);
    }
}
