/*
 * Request settings for pictorial content. Reads use paths under uhomecp-app/pgc ending in "?".
 * Praise, comment and report actions use uhomecp-app/bbs paths. Most writes post a form, while the
 * agree and report actions post JSON.
 */
package com.welvaza.model.social.module.pgc.action;

import com.framework.lib.net.ApiRequest;

/**
 * 画报请求设置
 */
public class PicorialRequestSetting extends ApiRequest {
    /** 画报详情 */
    public static final int PICTORIAL_DETAIL = id();
    /** 点赞的人 */
    public static final int PICTORIAL_PRAISE_LIST = id();
    /** 热门评论 */
    public static final int PICTORIAL_HOT_COMMENTS = id();
    /** 评论，分页 */
    public static final int PICTORIAL_COMMENTS = id();
    /** 评论的回复 */
    public static final int PICTORIAL_CHILD_COMMENTS = id();
    /** 更多推荐 */
    public static final int PICTORIAL_RECOMMEND = id();
    /** 点赞 */
    public static final int PICTORIAL_PRAISE = id();
    /** 取消点赞 */
    public static final int PICTORIAL_CANCEL_PRAISE = id();
    /** 评论 */
    public static final int PICTORIAL_ADD_COMMENT = id();
    /** 删除评论 */
    public static final int PICTORIAL_DELETE_COMMENT = id();
    /** 评论的赞同/反对 */
    public static final int PICTORIAL_COMMENT_AGREE = id();
    /** 收藏 */
    public static final int PICTORIAL_COLLECT = id();
    /** 取消收藏 */
    public static final int PICTORIAL_CANCEL_COLLECT = id();
    /** 举报类型 */
    public static final int PICTORIAL_REPORT_TYPES = id();
    /** 提交举报 */
    public static final int PICTORIAL_REPORT = id();
    /** 画报列表，分页 */
    public static final int PICTORIAL_LIST = id();
    /** 发布入口的问题类型 */
    public static final int LOAD_QUIZ_TYPE = id();
    /** 问题类型（本地缓存） */
    public static final int LOAD_QUIZ_TYPE_LOCAL = id();

    /**
     * Passes the action id and tag to ApiRequest, which drives build.
     */
    public PicorialRequestSetting(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // Each id maps to one path; an id with no branch, such as LOAD_QUIZ_TYPE_LOCAL, gets no
        // URL.
        if (actionId == PICTORIAL_DETAIL) {
            url("uhomecp-app/pgc/detail.json?");
        } else if (actionId == PICTORIAL_PRAISE_LIST) {
            url("uhomecp-app/pgc/praiseList.json?");
        } else if (actionId == PICTORIAL_HOT_COMMENTS) {
            url("uhomecp-app/pgc/hotCommentList.json?");
        } else if (actionId == PICTORIAL_COMMENTS) {
            url("uhomecp-app/pgc/commentList.json?");
        } else if (actionId == PICTORIAL_CHILD_COMMENTS) {
            url("uhomecp-app/pgc/childCommentList.json?");
        } else if (actionId == PICTORIAL_RECOMMEND) {
            url("uhomecp-app/pgc/recommendList.json?");
        } else if (actionId == PICTORIAL_PRAISE) {
            // Praise, cancel praise, comment and delete comment share the bbs endpoints and are
            // posted as forms.
            url("uhomecp-app/bbs/praise.json").postForm();
        } else if (actionId == PICTORIAL_CANCEL_PRAISE) {
            url("uhomecp-app/bbs/cancelPraise.json").postForm();
        } else if (actionId == PICTORIAL_ADD_COMMENT) {
            url("uhomecp-app/bbs/addComment.json").postForm();
        } else if (actionId == PICTORIAL_DELETE_COMMENT) {
            url("uhomecp-app/bbs/deleteComment.json").postForm();
        } else if (actionId == PICTORIAL_COMMENT_AGREE) {
            // Posted as JSON, so its caller passes a JSON string as the request data rather than a
            // parameter map.
            url("uhomecp-app/pgc/commentAgree.json").postJson();
        } else if (actionId == PICTORIAL_COLLECT) {
            url("uhomecp-app/pgc/collect.json").postForm();
        } else if (actionId == PICTORIAL_CANCEL_COLLECT) {
            url("uhomecp-app/pgc/cancelCollect.json").postForm();
        } else if (actionId == PICTORIAL_REPORT_TYPES) {
            url("uhomecp-app/bbs/reportTypes.json?");
        } else if (actionId == PICTORIAL_REPORT) {
            // Also posted as JSON; the report's caller likewise sends a JSON string.
            url("uhomecp-app/bbs/report.json").postJson();
        } else if (actionId == PICTORIAL_LIST) {
            url("uhomecp-app/pgc/list.json?");
        } else if (actionId == LOAD_QUIZ_TYPE) {
            url("uhomecp-app/pgc/quizTypes.json?");
        }
    }
}
