/*
 * Gives each topic request an id from the inherited id() and maps that id to a relative URL in
 * build. Each constant takes whatever id() returns during class initialization, in declaration
 * order. Reads keep a path ending in "?" with no post call; writes call postForm().
 */
package com.welvaza.model.social.module.topic.action;

import com.framework.lib.net.ApiRequest;

/**
 * 话题广场请求设置
 */
public class TopicActionType extends ApiRequest {
    /** 置顶话题 */
    public static final int TOPIC_TOP_LIST = id();
    /** 热门话题，分页 */
    public static final int TOPIC_HOT_LIST = id();
    /** 可参与的话题，分页 */
    public static final int TOPIC_LIST = id();
    /** 话题详情 */
    public static final int TOPIC_DETAIL = id();
    /** 话题的参与列表 */
    public static final int TOPIC_JOIN_LIST = id();
    /** 参与话题 */
    public static final int TOPIC_JOIN = id();
    /** 点赞 */
    public static final int TOPIC_PRAISE = id();
    /** 取消点赞 */
    public static final int TOPIC_CANCEL_PRAISE = id();
    /** 删除自己的参与 */
    public static final int TOPIC_DELETE_JOIN = id();
    /** 发布话题 */
    public static final int TOPIC_PUBLISH = id();

    /**
     * Passes the id and tag unchanged to ApiRequest.
     */
    public TopicActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // An id that matches no branch leaves build without setting a URL.
        if (actionId == TOPIC_TOP_LIST) {
            url("uhomecp-app/topic/topList.json?");
        } else if (actionId == TOPIC_HOT_LIST) {
            url("uhomecp-app/topic/hotList.json?");
        } else if (actionId == TOPIC_LIST) {
            url("uhomecp-app/topic/list.json?");
        } else if (actionId == TOPIC_DETAIL) {
            url("uhomecp-app/topic/detail.json?");
        } else if (actionId == TOPIC_JOIN_LIST) {
            url("uhomecp-app/topic/joinList.json?");
        } else if (actionId == TOPIC_JOIN) {
            url("uhomecp-app/topic/join.json").postForm();
        } else if (actionId == TOPIC_PRAISE) {
            // Praise and cancel-praise use the same bbs paths as UGC_PRAISE and UGC_CANCEL_PRAISE.
            url("uhomecp-app/bbs/praise.json").postForm();
        } else if (actionId == TOPIC_CANCEL_PRAISE) {
            url("uhomecp-app/bbs/cancelPraise.json").postForm();
        } else if (actionId == TOPIC_DELETE_JOIN) {
            url("uhomecp-app/topic/deleteJoin.json").postForm();
        } else if (actionId == TOPIC_PUBLISH) {
            url("uhomecp-app/topic/save.json").postForm();
        }
    }
}
