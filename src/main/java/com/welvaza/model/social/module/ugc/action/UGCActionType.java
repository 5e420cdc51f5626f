/*
 * Gives each neighbourhood-circle request an id from the inherited id() and maps that id to a
 * relative URL in build. Reads end their path in "?" with no post call. Writes call postForm(),
 * except the report submit. Praise and cancel-praise share their bbs paths with TopicActionType.
 * UGC_RECOMMEND_LOCAL and UGC_TOP_LINE_LOCAL have no branch, so building them sets no URL.
 */
package com.welvaza.model.social.module.ugc.action;

import com.framework.lib.net.ApiRequest;

/**
 * 邻里圈请求设置
 */
public class UGCActionType extends ApiRequest {
    /** 求助、闲聊详情 */
    public static final int UGC_QUIZ_DETAIL = id();
    /** 分享详情 */
    public static final int UGC_SHARE_DETAIL = id();
    /** 详情的评论，分页 */
    public static final int UGC_DETAIL_COMMENT_LIST = id();
    /** 评论 */
    public static final int UGC_ADD_COMMENT = id();
    /** 点赞 */
    public static final int UGC_PRAISE = id();
    /** 取消点赞 */
    public static final int UGC_CANCEL_PRAISE = id();
    /** 删除评论 */
    public static final int UGC_DELETE_COMMENT = id();
    /** 删除自己发的内容 */
    public static final int UGC_DELETE = id();
    /** 举报类型 */
    public static final int UGC_REPORT_TYPES = id();
    /** 提交举报 */
    public static final int UGC_REPORT = id();
    /** 邻里圈列表，分页 */
    public static final int UGC_NEIGHBORHOOD_LIST = id();
    /** 一条内容的全部评论 */
    public static final int UGC_COMMENT_LIST = id();
    /** 推荐主题，分页 */
    public static final int UGC_RECOMMEND_THEME_LIST = id();
    /** 主题下的评论，分页 */
    public static final int UGC_RECOMMEND_COMMENT_LIST = id();
    /** 个人主页的内容，分页 */
    public static final int UGC_PERSONAL_LIST = id();
    /** 他人的资料 */
    public static final int UGC_USER_INFO = id();
    /** 自己的资料 */
    public static final int UGC_OWNER_INFO = id();
    /** 求助/帮忙的标签 */
    public static final int UGC_HELP_TYPES = id();
    /** 发布求助、闲聊 */
    public static final int UGC_ADD_QUIZ = id();
    /** 推荐话题 */
    public static final int UGC_RECOMMEND = id();
    /** 推荐话题（本地缓存） */
    public static final int UGC_RECOMMEND_LOCAL = id();
    /** 邻里头条 */
    public static final int UGC_TOP_LINE = id();
    /** 邻里头条（本地缓存） */
    public static final int UGC_TOP_LINE_LOCAL = id();

    /**
     * Passes the id and tag unchanged to ApiRequest.
     */
    public UGCActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // The ids are compared by value along one chain, so a new id needs its own branch here or
        // it builds with no URL.
        if (actionId == UGC_QUIZ_DETAIL) {
            url("uhomecp-app/bbs/quizDetail.json?");
        } else if (actionId == UGC_SHARE_DETAIL) {
            url("uhomecp-app/bbs/shareDetail.json?");
        } else if (actionId == UGC_DETAIL_COMMENT_LIST) {
            url("uhomecp-app/bbs/commentList.json?");
        } else if (actionId == UGC_ADD_COMMENT) {
            // Adding a comment posts a form body, as do the praise, delete and add-quiz writes.
            url("uhomecp-app/bbs/addComment.json").postForm();
        } else if (actionId == UGC_PRAISE) {
            // The same path as TopicActionType.TOPIC_PRAISE, so topic and circle likes reach one
            // endpoint.
            url("uhomecp-app/bbs/praise.json").postForm();
        } else if (actionId == UGC_CANCEL_PRAISE) {
            url("uhomecp-app/bbs/cancelPraise.json").postForm();
        } else if (actionId == UGC_DELETE_COMMENT) {
            url("uhomecp-app/bbs/deleteComment.json").postForm();
        } else if (actionId == UGC_DELETE) {
            url("uhomecp-app/bbs/delete.json").postForm();
        } else if (actionId == UGC_REPORT_TYPES) {
            url("uhomecp-app/bbs/reportTypes.json?");
        } else if (actionId == UGC_REPORT) {
            // The only request in either settings class sent as a JSON body instead of a form.
            url("uhomecp-app/bbs/report.json").postJson();
        } else if (actionId == UGC_NEIGHBORHOOD_LIST) {
            url("uhomecp-app/bbs/neighborhoodList.json?");
        } else if (actionId == UGC_COMMENT_LIST) {
            // UGC_COMMENT_LIST reads childCommentList, while UGC_DETAIL_COMMENT_LIST reads
            // commentList.
            url("uhomecp-app/bbs/childCommentList.json?");
        } else if (actionId == UGC_RECOMMEND_THEME_LIST) {
            url("uhomecp-app/bbs/recommendThemeList.json?");
        } else if (actionId == UGC_RECOMMEND_COMMENT_LIST) {
            url("uhomecp-app/bbs/recommendCommentList.json?");
        } else if (actionId == UGC_PERSONAL_LIST) {
            url("uhomecp-app/bbs/personalList.json?");
        } else if (actionId == UGC_USER_INFO) {
            url("uhomecp-app/bbs/userInfo.json?");
        } else if (actionId == UGC_OWNER_INFO) {
            // The own profile and other users' profiles use separate paths, ownerInfo and
            // userInfo.
            url("uhomecp-app/bbs/ownerInfo.json?");
        } else if (actionId == UGC_HELP_TYPES) {
            url("uhomecp-app/bbs/helpTypes.json?");
        } else if (actionId == UGC_ADD_QUIZ) {
            url("uhomecp-app/bbs/addQuiz.json").postForm();
        } else if (actionId == UGC_RECOMMEND) {
            // Only the network form of the recommend request has a URL.
            url("uhomecp-app/bbs/recommendTopics.json?");
        } else if (actionId == UGC_TOP_LINE) {
            // This is the last branch; both _LOCAL ids pass through the whole chain without a
            // match.
            url("uhomecp-app/bbs/topLine.json?");
        }
    }
}
